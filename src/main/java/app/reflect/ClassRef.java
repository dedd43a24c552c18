/*
 * A package and class name pair mapped by Gson, where the JSON key "pkg" fills packageName. The
 * empty constructor lets Gson create instances.
 */
package app.reflect;

import com.google.gson.annotations.SerializedName;

public final class ClassRef {
    @SerializedName("pkg")
    public String packageName;
    
    @SerializedName("className")
    public String className;

    public ClassRef() {
    }

    public ClassRef(final String packageName, final String className) {
        this.packageName = packageName;
        this.className = className;
    }
}
