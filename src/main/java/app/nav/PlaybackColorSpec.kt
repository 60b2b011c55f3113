/*
 * Supplies a 200 ms color tween for SoundButton's card background as the playback state changes.
 */
package app.nav

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color

object PlaybackColorSpec {
    fun createSpec(): FiniteAnimationSpec<Color> = tween(durationMillis = 200)
}
