package app.locals

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp
import app.config.AppConfiguration
import app.platform.AnalyticsTracker

/**
 * What app.theme.AppTheme hands to every screen: the analytics tracker, the app configuration and
 * whether the dark theme is on; the app's scaffold provides the padding its bars take.
 */
val LocalAnalyticsTracker = staticCompositionLocalOf<AnalyticsTracker> { error("No AnalyticsTracker provided") }

/**
 * The error runs only when a screen reads this with no provider above it, so a missing provider
 * fails at once.
 */
val LocalConfigurationState = staticCompositionLocalOf<AppConfiguration> { error("No AppConfiguration provided") }

val LocalDarkTheme = staticCompositionLocalOf { false }

/**
 * Not static, because the padding changes with the bars. Only the readers recompose when it does.
 */
val LocalContentPadding = compositionLocalOf { PaddingValues(0.dp) }
