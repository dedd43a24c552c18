/*
 * Supplies a saved-state Bundle on request. Type 0 delegates to ComponentActivity.e with a
 * ComponentActivity target. Any other type calls x.a with an x target.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.lifecycle.x;

import e1.SavedStateRegistry;

public final class SavedStateSaver implements SavedStateRegistry.SavedStateProvider {
    public final int type;
    public final Object target;

    public SavedStateSaver(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Bundle saveState() {
        switch (this.type) {
            case 0: {
                return ComponentActivity.e((ComponentActivity) this.target);
            }
        }
        return x.a((x) this.target);
    }
}
