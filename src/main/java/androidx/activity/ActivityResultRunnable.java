/*
 * Hands a synchronous contract result to the registry under a request code. The request code is
 * mapped to a key, and the value goes to that key's live callback. When no callback is registered
 * for the key, the value is stored in g for later delivery.
 */
package androidx.activity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;

import contract.ActivityResultContract;

public final class ActivityResultRunnable implements Runnable {
    public final ComponentActivity.b registry;
    public final int index;
    public final ActivityResultContract.SynchronousResult result;

    public ActivityResultRunnable(ComponentActivity.b registry, int index, ActivityResultContract.SynchronousResult result) {
        this.registry = registry;
        this.index = index;
        this.result = result;
    }

    @Override
    public final void run() {
        ActivityResultRegistry registry = this.registry;
        int requestCode = this.index;
        Object value = this.result.a;
        // A request code with no key drops the result and changes nothing.
        String key = (String) registry.b.get(requestCode);
        if (key == null) {
            return;
        }
        ActivityResultRegistry.CallbackAndContract entry = (ActivityResultRegistry.CallbackAndContract) registry.f.get(key);
        if (entry != null) {
            ActivityResultCallback callback = entry.a;
            if (callback != null) {
                // The callback fires only if the key is actually removed from e. When that removal
                // fails, the value is neither delivered nor stored, because the method returns
                // either way.
                if (registry.e.remove(key)) {
                    callback.onActivityResult(value);
                }
                return;
            }
        }
        // no live callback: keep the result until one is registered
        registry.h.remove(key);
        registry.g.put(key, value);
    }
}
