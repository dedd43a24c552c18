/*
 * Adds nothing to GridItem except a four-cell width.
 */
package app.model;

public final class SpacerItem extends GridItem {
    public SpacerItem(String label) {
        super(4, System.currentTimeMillis(), label);
    }
}
