/*
 * Builds the app's Compose root: LexiApp applies window insets and the theme from appParameters,
 * then SoundboxApplicationContent sets up navigation and layout. A nav controller backed by a
 * bottom-sheet navigator drives both the modal sheet layout and the chosen nav host, and every new
 * back-stack entry's route is logged. The scaffold's bottom bar appears only when the
 * configuration enables it and the current destination is top-level. The scaffold padding reaches
 * screens through LocalContentPadding. The configuration then picks the nav host that receives the
 * callbacks.
 */
package fr.lannevo.lexi.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import app.locals.LocalConfigurationState
import app.locals.LocalContentPadding
import app.config.AppConfiguration
import wd.ButtonView
import app.logging.Logger
import app.model.Sound
import app.nav.BottomNavWithNavigation
import app.nav.rememberTopLevelState
import app.theme.AppParameters
import app.theme.AppTheme
import app.theme.defaultBackground
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.ui.Scaffold
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.google.accompanist.navigation.material.rememberBottomSheetNavigator

/**
 * Entry composable; the callbacks and startAtWelcome are passed through unchanged to the content
 * below.
 */
@Composable
fun LexiApp(
    appParameters: AppParameters,
    shareSound: (Sound) -> Unit,
    manageConsent: () -> Unit,
    startAtWelcome: Boolean = false,
    setViewTranslatable: (ButtonView) -> Unit
) {
    // Accompanist insets modifiers such as navigationBarsPadding need a ProvideWindowInsets
    // ancestor, so it wraps everything.
    ProvideWindowInsets {
        AppTheme(appParameters) {
            SoundboxApplicationContent(
                shareSound, manageConsent, startAtWelcome, setViewTranslatable
            )
        }
    }
}

/**
 * Opt-in is required because the bottom-sheet navigator and sheet layout come from Accompanist's
 * experimental material navigation API.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun SoundboxApplicationContent(
    shareSound: (Sound) -> Unit,
    manageConsent: () -> Unit,
    startAtWelcome: Boolean = false,
    setViewTranslatable: (ButtonView) -> Unit
) {
    rememberLazyListState()

    val bottomSheetNavigator = rememberBottomSheetNavigator()
    // The controller must be built with the same navigator that ModalBottomSheetLayout receives,
    // so bottom-sheet destinations open in that layout.
    val navController = rememberNavController(bottomSheetNavigator)

    // Keyed on navController, so collection starts once per controller instance and is cancelled
    // when this leaves composition.
    LaunchedEffect(navController) {
        navController.currentBackStackEntryFlow.collect { entry ->
            Logger.log("Current route = ${entry.destination.route}")
        }
    }

    // A transparent, flat, rectangular sheet leaves all styling to the sheet destinations
    // themselves; only the scrim gets a color.
    ModalBottomSheetLayout(
        bottomSheetNavigator,
        sheetShape = RectangleShape,
        sheetElevation = 0.dp,
        sheetBackgroundColor = Color.Transparent,
        scrimColor = defaultBackground
    )
    {
        // The insets are applied on every side except the bottom, which is left to the bottom bar
        // and content padding.
        Scaffold(
            modifier = Modifier.navigationBarsPadding(bottom = false),
            bottomBar = {
                if (LocalConfigurationState.current.showBottomBar)
                {
                    // The bar stays composed but animates in or out as isTopLevel changes; an
                    // offset of `it`, the bar's full height, slides it entirely below the edge.
                    val isTopLevel by navController.rememberTopLevelState()
                    AnimatedVisibility(
                        visible = isTopLevel,
                        enter = slideInVertically(initialOffsetY = { it }),
                        exit = slideOutVertically(targetOffsetY = { it })
                    )
                    {
                        // Shares the app's navController, so tab taps push onto the same back
                        // stack the nav hosts use.
                        BottomNavWithNavigation(navController)
                    }
                }
            },
            backgroundColor = MaterialTheme.colors.background
        )
        { generalPaddingValue ->
            CompositionLocalProvider(LocalContentPadding provides generalPaddingValue)
            {
                // Order matters: the single button wins over the kids-only audience, so a kids-only
                // configuration with the single button still gets the single-button host.
                when
                {
                    // Only the single-button host receives setViewTranslatable.
                    LocalConfigurationState.current.isSingleButton ->
                        SingleButtonNavHost(
                            navController, shareSound, manageConsent, setViewTranslatable, startAtWelcome
                        )
                    // The kids host gets just the controller, with no share, consent or welcome
                    // inputs.
                    LocalConfigurationState.current.audience == AppConfiguration.Audience.KidsOnly ->
                        KidsNavHost(navController)
                    else ->
                        AppNavHost(navController, shareSound, manageConsent, startAtWelcome)
                }
            }
        }

    }
}
