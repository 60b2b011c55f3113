/*
 * Builds a top app bar with a title, an optional back button and caller-supplied actions, padded
 * below the status bar. Padding, colors and the navigation slot are computed first. They are then
 * passed to InsetAwareTopAppBar together with the optional scroll behavior.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.compose.InsetAwareTopAppBar
import com.google.accompanist.insets.Insets
import com.google.accompanist.insets.plus
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TitledScaffold(
    title: String,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    topBar: @Composable RowScope.() -> Unit = {},
    onUp: (() -> Unit)? = null,
) {
    // Status bar insets plus an extra 16dp at the top
    val topPadding = with(LocalDensity.current) { 16.dp.toPx() }.toInt()
    // The 16dp becomes whole pixels through the current density, for example 32 px at density 2.
    // It is added to the status bar insets before being turned into padding values.
    val contentPadding = rememberInsetsPaddingValues(
        LocalWindowInsets.current.statusBars + Insets.Insets(top = topPadding)
    )
    // Using surface for both states keeps the bar one color when content scrolls beneath it.
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = MaterialTheme.colorScheme.surface,
        scrolledContainerColor = MaterialTheme.colorScheme.surface,
    )
    // With no onUp no back button is made, and an empty slot is passed in its place.
    val navigationIcon: (@Composable () -> Unit)? = onUp?.let { click ->
        @Composable {
            // enabled is left at its default, so the back arrow uses the onSurface tint.
            ActionButton(onClick = { click() })
        }
    }
    InsetAwareTopAppBar(
        title = {
            Text(title, style = MaterialTheme.typography.titleLarge)
        },
        navigationIcon = navigationIcon ?: {},
        actions = topBar,
        colors = colors,
        contentPadding = contentPadding,
        scrollBehavior = scrollBehavior,
    )
}
