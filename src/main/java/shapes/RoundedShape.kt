/*
 * Keeps one RoundedCornerShape across recompositions and builds a new one only when the radius
 * changes.
 */
package shapes

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp

@Composable
fun rememberRoundedShape(radius: Dp) = remember(radius) { RoundedCornerShape(radius) }
