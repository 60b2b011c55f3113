package app.nav

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween

/**
 * Contains static helpers to create the animation used for the [SoundButton]
 */
object PlaybackScaleSpec {
    /**
     * 200ms change of the button scale between playback states.
     */
    fun createSpec(): FiniteAnimationSpec<Float> = tween(durationMillis = 200)
}
