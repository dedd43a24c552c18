/*
 * The text constructor always yields a ComponentName, and the other takes one as given.
 */
package app.prediction;

import android.content.ComponentName;

/**
 * An app's launch component, from a ComponentName or its flattened text "package/class".
 */
public final class ComponentKey {
    public final ComponentName componentName;

    public ComponentKey(String flattened) {
        // "com.example/.Main" unflattens to package com.example and class com.example.Main.
        // "com.example" has no slash, so this returns null and the whole text becomes the package.
        ComponentName name = ComponentName.unflattenFromString(flattened);
        // A bare package name has no class part.
        this.componentName = name != null ? name : new ComponentName(flattened, "");
    }

    public ComponentKey(ComponentName componentName) {
        this.componentName = componentName;
    }

    @Override
    public String toString() {
        return componentName.toString();
    }
}
