package app.reflect;

import app.meta.FieldName;

/**
 * Holds a package name and a class name as two public fields.
 */
public final class ClassRef {
    @FieldName("pkg")
    public String packageName;
    
    @FieldName("className")
    public String className;

    /**
     * The no-argument constructor leaves both names null.
     */
    public ClassRef() {
    }

    public ClassRef(final String packageName, final String className) {
        this.packageName = packageName;
        this.className = className;
    }
}
