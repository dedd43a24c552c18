/*
 * Pairs an int kind with any object; toString gives String.valueOf(value), so a null value prints
 * "null" and the kind never appears in the text.
 */
package app.common;

/**
 * A value with a kind; its text is the value's own key text. Kind 8 wraps a prediction's
 * ComponentKey.
 */
public final class TaggedValue {
    public final int kind;
    public final Object value;

    public TaggedValue(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
