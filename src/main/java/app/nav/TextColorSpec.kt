package app.nav

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color

/**
 * 200ms change of the title and position text colors.
 */
object TextColorSpec {
    fun createSpec(): FiniteAnimationSpec<Color> = tween(durationMillis = 200)
}
