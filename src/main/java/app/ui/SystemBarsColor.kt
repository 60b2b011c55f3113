package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Applies a color to the system bars after every composition.
 * 
 * @param color Color for the system bars
 * @param darkIcons Whether dark icons are used on the system bars
 */
@Composable
fun SystemBarsColor(
    color: Color = Color.Transparent,
    darkIcons: Boolean = true
) {
    // The controller is remembered across recompositions so the same instance receives every
    // update.
    val systemUiController = rememberSystemUiController()

    // Writing to the window during composition could apply values from a composition that is later
    // discarded. SideEffect applies them only once a composition is committed.
    SideEffect {
        // Runs after each successful composition, so the bars are reapplied whenever color or
        // darkIcons changes.
        systemUiController.setSystemBarsColor(color, darkIcons)
    }
}
