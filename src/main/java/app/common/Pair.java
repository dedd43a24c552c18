/*
 * Immutable two-value holder whose equality, hash and text form are built from both components,
 * with null allowed in either.
 */
package app.common;

import java.io.Serializable;

import util.Checks;

public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public final boolean equals(Object obj) {
        // The same reference returns true before any component is compared.
        if (this != obj) {
            if (obj instanceof Pair) {
                Pair pair = (Pair) obj;
                if (Checks.areEqual(this.first, pair.first) && Checks.areEqual(this.second, pair.second)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        A a = this.first;
        int hashCode = a == null ? 0 : a.hashCode();
        B b = this.second;
        // Standard 31-multiplier combination with null counted as 0, so (null, null) hashes to 0
        // and equal pairs hash alike.
        return (hashCode * 31) + (b != null ? b.hashCode() : 0);
    }

    public final String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
