/*
 * Gson-mapped pair of a category number and a name under the JSON keys category and name, read
 * through getters.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public final class CategoryInfo {

    @SerializedName("category") private int category;
    @SerializedName("name") private String name;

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
