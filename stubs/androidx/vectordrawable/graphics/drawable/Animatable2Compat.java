// Stands in for Animatable2Compat of androidx.vectordrawable (an Android-only library): an animatable drawable
// that tells its callbacks when its animation ends.
package androidx.vectordrawable.graphics.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * No unregister, clear or onAnimationStart here.
 */
public interface Animatable2Compat extends Animatable {
    void registerAnimationCallback(AnimationCallback callback);

    abstract class AnimationCallback {
        public void onAnimationEnd(Drawable drawable) {
        }
    }
}
