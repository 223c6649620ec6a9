/*
 * Runs one of two static helpers on the stored heartbeat controller when called: type 0 picks one
 * helper and any other type picks the other, and IOException or JSONException propagate to the
 * caller.
 */
package app.heartbeat;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

public final class HeartBeatCallable implements Callable {
    public final int type;
    public final DefaultHeartBeatController controller;

    /**
     * The constructor takes the controller first and the type second.
     */
    public HeartBeatCallable(DefaultHeartBeatController controller, int type) {
        this.type = type;
        this.controller = controller;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        int type = this.type;
        DefaultHeartBeatController controller = this.controller;
        switch (type) {
            case 0:
                return DefaultHeartBeatController.a(controller);
            default:
                return DefaultHeartBeatController.d(controller);
        }
    }
}
