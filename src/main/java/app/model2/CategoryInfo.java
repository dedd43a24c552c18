package app.model2;

import app.meta.FieldName;

/**
 * Holds a category number and its name. Only getters are exposed.
 */
public final class CategoryInfo {

    @FieldName("category") private int category;
    @FieldName("name") private String name;

    public CategoryInfo(int category, String str) {
        this.category = category;
        this.name = str;
    }

    public final int getCategory() {
        return this.category;
    }

    public final String getName() {
        return this.name;
    }
}
