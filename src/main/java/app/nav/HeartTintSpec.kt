/*
 * Supplies a 200 ms color tween, used by SoundButton for the heart tint.
 */
package app.nav

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color

object HeartTintSpec {
    fun createSpec(): FiniteAnimationSpec<Color> = tween(durationMillis = 200)
}
