/*
 * Static pass-through helpers that build window-insets animation objects and set values on insets
 * and keystore key builders. They keep no state, and the setters change the given builder in
 * place.
 */
package compat;

import android.graphics.Insets;
import android.security.keystore.KeyGenParameterSpec;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowApis {

    public static WindowInsetsAnimation.Bounds newBounds(final Insets lowerBound, final Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation newAnimation(final int typeMask, final Interpolator interpolator, final long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void noOp() {
    }

    /**
     * A timeout of zero makes the key require authentication for every use; type is a bit mask of
     * the allowed authenticator kinds.
     */
    public static void setUserAuthParameters(final KeyGenParameterSpec.Builder builder, final int timeout, final int type) {
        builder.setUserAuthenticationParameters(timeout, type);
    }

    public static void setInset(final WindowInsets.Builder builder, final int typeMask, final Insets insets) {
        builder.setInsets(typeMask, insets);
    }

}
