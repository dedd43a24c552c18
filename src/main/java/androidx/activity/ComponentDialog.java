/*
 * A Dialog that is a LifecycleOwner and an OnBackPressedDispatcherOwner. Whichever of
 * getLifecycle, onCreate, onStart or onStop runs first creates the lifecycle registry. onStop
 * reports ON_DESTROY and then discards the registry, so the next showing of the dialog starts with
 * a fresh one. Back presses pass through the dispatcher, which falls back to Dialog's own
 * handling.
 */
package androidx.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class ComponentDialog extends Dialog implements LifecycleOwner, OnBackPressedDispatcherOwner {
    public LifecycleRegistry lifecycleRegistry;
    public final OnBackPressedDispatcher onBackPressedDispatcher;

    public ComponentDialog(int themeResId, Context context) {
        super(context, themeResId);
        // onBackPressed is routed to the dispatcher. When it has no callback that handles the
        // press, the fallback reaches Dialog's own onBackPressed.
        this.onBackPressedDispatcher = new OnBackPressedDispatcher(() -> invokeSuperOnBackPressed(this));
    }

    /**
     * Static bridge so the dispatcher's fallback can reach the private super call.
     */
    public static void invokeSuperOnBackPressed(ComponentDialog componentDialog) {
        componentDialog.superOnBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final Lifecycle getLifecycle() {
        // Lazily creates the registry. After onStop has cleared it, the next call returns a new
        // registry, so observers added to the old one see no later events.
        LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry == null) {
            registry = new LifecycleRegistry(this);
            this.lifecycleRegistry = registry;
        }
        return registry;
    }

    @Override
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.onBackPressedDispatcher;
    }

    @Override
    public final void onBackPressed() {
        this.onBackPressedDispatcher.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry == null) {
            this.lifecycleRegistry = registry = new LifecycleRegistry(this);
        }
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry == null) {
            this.lifecycleRegistry = registry = new LifecycleRegistry(this);
        }
        // Sending ON_RESUME straight from onStart makes LifecycleRegistry step through STARTED to
        // RESUMED, so observers get both ON_START and ON_RESUME.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onStop() {
        LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry == null) {
            this.lifecycleRegistry = registry = new LifecycleRegistry(this);
        }
        // ON_DESTROY leaves this registry in DESTROYED, where it can no longer move up. Clearing
        // the field afterwards lets a later onCreate start over with a new one.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        this.lifecycleRegistry = null;
        super.onStop();
    }
}
