/*
 * Works out light or dark once per composition and wraps the screens in two nested themes built
 * from one Material 3 color scheme, so components from both Material libraries get the same
 * colors. The dark flag, the tracker and the configuration also reach the screens as composition
 * locals.
 */
package app.theme

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.LocalSystemTheme
import androidx.compose.ui.SystemTheme
import app.locals.LocalAnalyticsTracker
import app.locals.LocalConfigurationState
import app.locals.LocalDarkTheme

/**
 * The app's theme: the night mode chosen in the settings (AppCompatDelegate's default night mode,
 * else the system's) picks the light or dark palette, for Material 3 and the Material components
 * alike, and the parameters become the composition locals the screens read.
 */
@OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
@Composable
fun AppTheme(appParameters: AppParameters, content: @Composable () -> Unit) {
  // Only the explicit yes and no modes force a palette. Follow-system and any other mode, such as
  // unspecified, fall back to the system setting read during composition.
  val darkTheme = when (AppCompatDelegate.getDefaultNightMode()) {
    AppCompatDelegate.MODE_NIGHT_YES -> true
    AppCompatDelegate.MODE_NIGHT_NO -> false
    else -> isSystemInDarkTheme()
  }
  val colorScheme = if (darkTheme) darkScheme else lightScheme
  CompositionLocalProvider(
    LocalSystemTheme provides if (darkTheme) SystemTheme.Dark else SystemTheme.Light,
    LocalDarkTheme provides darkTheme,
    LocalAnalyticsTracker provides appParameters.analyticsUtils,
    LocalConfigurationState provides appParameters.appConfiguration,
  ) {
    // The older Material theme wraps the Material 3 one so components from either library find
    // matching colors, both taken from colorScheme.
    androidx.compose.material.MaterialTheme(colors = colorScheme.toColors(darkTheme)) {
      MaterialTheme(colorScheme = colorScheme, content = content)
    }
  }
}

/**
 * Starts from the library's light or dark defaults, which keep every field not listed, then
 * overrides the shared roles. The container colors fill the two variant slots.
 */
private fun ColorScheme.toColors(darkTheme: Boolean): Colors =
  (if (darkTheme) darkColors() else lightColors()).copy(
    primary = primary, primaryVariant = primaryContainer, secondary = secondary,
    secondaryVariant = secondaryContainer, background = background, surface = surface, error = error,
    onPrimary = onPrimary, onSecondary = onSecondary, onBackground = onBackground,
    onSurface = onSurface, onError = onError,
  )
