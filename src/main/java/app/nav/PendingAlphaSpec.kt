/*
 * Supplies a 200 ms float tween that fades SoundButton's pending-position number.
 */
package app.nav

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween

object PendingAlphaSpec {
    fun createSpec(): FiniteAnimationSpec<Float> = tween(durationMillis = 200)
}
