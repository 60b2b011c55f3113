/*
 * Places a Material 3 top app bar inside a Surface whose colour follows the bar's scroll state.
 * The bar's own window insets are switched off, so its offset comes only from contentPadding.
 */
package app.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp

/**
 * A top app bar on a surface that reaches under the status bar: the surface takes the bar's
 * container colour for the current scroll, and the bar itself sits inside contentPadding.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InsetAwareTopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // overlappedFraction runs from 0 to 1. With no scroll behaviour it is 0, so the surface keeps
    // containerColor.
    val scrollFraction = scrollBehavior?.state?.overlappedFraction ?: 0f
    // lerp blends the two colours by the fraction. At 0.5 the surface is halfway between
    // containerColor and scrolledContainerColor, so the area behind contentPadding tracks the
    // bar's scrolled shade.
    Surface(modifier = modifier, color = lerp(colors.containerColor, colors.scrolledContainerColor, scrollFraction)) {
        // The zero WindowInsets stop the bar from adding insets itself. Removing this line would
        // offset it again on top of any inset the caller puts into contentPadding.
        TopAppBar(
            title = title,
            modifier = Modifier.padding(contentPadding),
            navigationIcon = navigationIcon,
            actions = actions,
            windowInsets = WindowInsets(0, 0, 0, 0),
            colors = colors,
            scrollBehavior = scrollBehavior,
        )
    }
}
