/*
 * Chooses a bouncy spring (damping ratio 0.2) when the target is true, otherwise a plain 200 ms
 * tween.
 */
package app.nav

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

object BoolFloatSpec {
    fun createSpec(value: Boolean): FiniteAnimationSpec<Float> {
        return if (value)
            spring(dampingRatio = 0.2f)
        else tween(durationMillis = 200)
    }
}
