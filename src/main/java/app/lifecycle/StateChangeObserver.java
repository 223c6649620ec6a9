package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavController;
import androidx.savedstate.SavedStateRegistry;

/**
 * A {@link LifecycleEventObserver} that delegates to one of several lambda helper methods,
 * selected at construction time via the {@code action} integer.
 *
 * <p>Calling {@link #onStateChanged(LifecycleOwner, Lifecycle.Event)} unconditionally
 * invokes the selected helper with the captured target, the source and the event.
 */
public final class StateChangeObserver implements LifecycleEventObserver {

    /**
     * 0 selects the NavController helper; any other value selects SavedStateRegistry.
     */
    public final int action;
    public final Object target;

    /**
     * The target must match the chosen action, or the first state change throws
     * ClassCastException.
     */
    public StateChangeObserver(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    /**
     * Handles a lifecycle state transition.
     *
     * @param source the lifecycle owner whose state has changed
     * @param event  the event that occurred
     */
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Source and event are passed through untouched, so the helper sees every event this
        // observer is registered for.
        switch (action) {
            case 0:
                NavController.a((NavController) target, source, event);
                return;
            default:
                SavedStateRegistry.a((SavedStateRegistry) target, source, event);
                return;
        }
    }
}
