/*
 * Plain mutable pair of a text label and an integer weight.
 */
package app.model2;

public final class LabeledValue {

    public String label;
    public int weight;

    public LabeledValue(String label, int weight) {
        this.label = label;
        this.weight = weight;
    }
}
