// Stands in for AnimatedVectorDrawableCompat of androidx.vectordrawable (an Android-only library): the app's
// animated drawables are single-frame placeholder images here, so this draws the drawable the resource id names
// and its animation ends as soon as it starts.
package androidx.vectordrawable.graphics.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import java.util.List;

public class AnimatedVectorDrawableCompat extends Drawable implements Animatable2Compat {
    private final Drawable frame;
    private final List<AnimationCallback> callbacks = new ArrayList<>();

    private AnimatedVectorDrawableCompat(Drawable frame) {
        this.frame = frame;
    }

    public static AnimatedVectorDrawableCompat create(Context context, int resId) {
        try {
            return new AnimatedVectorDrawableCompat(context.getDrawable(resId));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    @Override
    public void registerAnimationCallback(AnimationCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void start() {
        for (AnimationCallback callback : new ArrayList<>(callbacks)) {
            callback.onAnimationEnd(this);
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean isRunning() {
        // The stub reports false even right after start, while the library's drawable reports true
        // until its animation ends.
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        frame.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        frame.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        frame.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        frame.setColorFilter(colorFilter);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        frame.setTintList(tint);
    }

    @Override
    public int getOpacity() {
        return frame.getOpacity();
    }
}
