/*
 * Renders a three-tab bottom navigation bar and wires it to a NavController. BottomNavBar draws
 * each entry of navItems, asks the caller whether a route is selected and reports taps.
 * BottomNavWithNavigation derives both callbacks from the current back stack entry and navigates
 * with saved and restored tab state. rememberTopLevelState separately exposes a Boolean that a
 * destination listener keeps current while the composable stays in composition.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.nav

import app.logging.Logger
import app.ui.TransparentButtonStyle

import android.widget.CheckBox

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

import fr.lannevo.lexi.ui.AppRoute
import fr.lannevo.south_park.R

/**
 * Tab order follows this list, and rememberTopLevelState uses the same list as its set of
 * top-level routes.
 */
private val navItems = listOf(
    BottomNavItem(AppRoute.HomeRoute, R.drawable.asl_home, R.string.home),
    BottomNavItem(AppRoute.ExploreRoute, R.drawable.asl_explore, R.string.discover),
    BottomNavItem(AppRoute.SettingsRoute, R.drawable.asl_settings, R.string.settings),
)

@Composable
fun BottomNavBar(
    isSelected: (AppRoute) -> Boolean,
    onClick: (AppRoute) -> Unit,
) {
    // Everything inside, including each bar item, uses TransparentButtonStyle as its ripple theme.
    CompositionLocalProvider(LocalRippleTheme provides TransparentButtonStyle) {
        val isDarkTheme = isSystemInDarkTheme()
        Surface(tonalElevation = 0.dp) {
            // Insets padding keeps the items clear of the system navigation bar, and the
            // transparent container lets the Surface show through.
            NavigationBar(
                modifier = Modifier.padding(
                    rememberInsetsPaddingValues(LocalWindowInsets.current.navigationBars)
                ),
                containerColor = Color.Transparent
            ) {
                navItems.forEach { item ->
                    val selected = isSelected(item.screen)
                    // Selected icons use onSecondaryContainer in dark theme and onSurface in light
                    // theme. Unselected icons use onSurface at 0.7 alpha, so the last two branches
                    // give the same color.
                    val iconColor = when {
                        selected && isDarkTheme -> MaterialTheme.colorScheme.onSecondaryContainer
                        selected && !isDarkTheme -> MaterialTheme.colorScheme.onSurface
                        !selected && isDarkTheme -> MaterialTheme.colorScheme.onSurface.copy(
                            alpha = 0.7f
                        )
                        else -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
                    }

                    // The icon's update block re-applies the drawable, checked state and tint on
                    // each recomposition. A change in selected flips isChecked, which drives the
                    // state-list drawable.
                    NavigationBarItem(
                        selected = selected,
                        onClick = { onClick(item.screen) },
                        icon = {
                            val context = LocalContext.current
                            val drawable = ContextCompat.getDrawable(context, item.animatedIconId)
                            // A non-interactive CheckBox plays the animated state-list icon on check changes.
                            val iconCheckBox = remember {
                                // Built once per item by remember; it is neither focusable nor
                                // clickable, so taps reach the item's onClick and do not toggle
                                // the box.
                                CheckBox(context).apply {
                                    isFocusable = false
                                    isClickable = false
                                }
                            }
                            AndroidView(
                                factory = { iconCheckBox },
                                update = { checkBox ->
                                    checkBox.buttonDrawable = drawable
                                    checkBox.isChecked = selected
                                    checkBox.buttonTintList =
                                        android.content.res.ColorStateList.valueOf(iconColor.toArgb())
                                }
                            )
                        },
                        label = {
                            Text(
                                text = stringResource(item.labelId),
                                color = if (selected) {
                                    MaterialTheme.colorScheme.onSurface
                                } else {
                                    MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
                                }
                            )
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun BottomNavWithNavigation(navController: NavController) {
    // Reading the back stack as State recomposes this function on each navigation, so isSelected
    // always sees the latest destination.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination
    BottomNavBar(
        isSelected = { screen ->
            currentDestination?.hierarchy?.any {
                // The check walks the destination and all its parent graphs, so a screen nested
                // inside the home graph still highlights Home.
                it.route == screen.route
            } == true
        },
        onClick = { screen ->
            navController.navigate(screen.route) {
                // Popping to the home graph with saveState keeps the back stack one tab
                // deep, and each tab's own stack is saved for restoreState to bring back.
                popUpTo(AppRoute.HomeRoute.route) {
                    saveState = true
                }
                // launchSingleTop stops a second copy when the tapped tab is already on top.
                // restoreState brings back the stack that popUpTo saved.
                launchSingleTop = true
                restoreState = true
            }
        }
    )
}

@Composable
fun NavController.rememberTopLevelState(): State<Boolean> {
    // Starts as true, so callers treat the screen as top level until the first destination event.
    val inTopLevel = remember { mutableStateOf(true) }

    // Keyed on the NavController: a different controller disposes the old listener before a new
    // one is registered.
    DisposableEffect(this) {
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            val current = destination.route
            Logger.log("item = $current")
            // Compares against fullPath, while selection and navigation use route.
            val topLevelRoutes = navItems.map { it.screen.fullPath() }
            // A destination with a null route is not in the list, so it sets false.
            inTopLevel.value = current in topLevelRoutes
        }
        // Navigation calls a newly added listener at once with the current destination if one
        // exists, so the state corrects itself without waiting for a navigation.
        this@rememberTopLevelState.addOnDestinationChangedListener(listener)
        onDispose { this@rememberTopLevelState.removeOnDestinationChangedListener(listener) }
    }

    return inTopLevel
}
