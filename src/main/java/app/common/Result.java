/*
 * Wraps a thrown exception as a Failure so it can sit in a plain Object slot, and exceptionOrNull
 * recovers it from such a slot, giving null for any other value.
 */
package app.common;

import java.io.Serializable;

import util.Checks;

public final class Result<T> implements Serializable {

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public final boolean equals(Object obj) {
            return (obj instanceof Failure) && Checks.areEqual(this.exception, ((Failure) obj).exception);
        }

        public final int hashCode() {
            return this.exception.hashCode();
        }

        public final String toString() {
            return "Failure(" + this.exception + ')';
        }

        public Failure(Throwable exception) {
            // hashCode calls exception.hashCode() with no null guard, so it depends on this check
            // rejecting a null exception.
            Checks.checkParameterNotNull(exception, "exception");
            this.exception = exception;
        }
    }

    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }
}
