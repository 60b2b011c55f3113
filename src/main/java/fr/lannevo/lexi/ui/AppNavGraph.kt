/*
 * Sets up the Compose navigation hosts for the app: a full host with home, explore and settings
 * graphs, a kids host with a single screen, and a single-button host. Each screen is added by a
 * private NavGraphBuilder extension that takes an AppRoute. From that AppRoute it builds both its
 * own route pattern and the routes its callbacks navigate to, through the SubRoute helpers.
 * Screens get plain callbacks that call navigate or navigateUp on the shared controller; they
 * never get the controller itself. Every route a callback navigates to has to be registered in the
 * same host, so screens and sheets that point at each other are added together per graph.
 */
package fr.lannevo.lexi.ui

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navigation
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.bottomSheet
import explore.ui.ExploreView
import sounds.ui.homeScreen
import app.model.Sound
import ui.seasons.SeasonDetailRoute
import ui.seasons.SeasonsRoute
import app.ui2.CommunityScreen
import app.ui2.PlaySettingsScreen
import app.ui2.PrivacySettingsScreen
import app.ui2.SettingsRoute
import app.ui2.SettingsScreen
import app.ui2.GesturesSettingsScreen
import app.ui.compose.SoundSheet
import sound.button.SingleSoundButton
import speakers.SpeakerListRoute
import speakers.SpeakersRoute
import wd.ButtonView
import ui.welcome.WelcomeView

/**
 * Registers the speaker list for one AppRoute. The speakerId argument is declared IntType, so
 * every caller that builds a speakerRoute must pass an Int, which is why callers convert ids with
 * toInt().
 */
private fun NavGraphBuilder.addSpeakerScreen(
    navController: NavController,
    route: AppRoute,
) {
    composable(
        route = SubRoute.SpeakerRoute.routeFrom(route),
        arguments =
        listOf(
            navArgument("speakerId") { type = NavType.IntType },
        ),
    ) {
        // A long click opens the sound sheet under the same AppRoute. This only resolves because
        // every host or graph that calls this function also calls addSoundSheet with the same
        // route.
        SpeakerListRoute(
            onLongClick = { sound ->
                navController.navigate(
                    route = SubRoute.ContextRoute.contextRoute(
                        route = route,
                        soundId = sound.id,
                    ),
                )
            },
            onUp = navController::navigateUp,
        )
    }
}

/**
 * Lists the speakers inside one graph. Picking a speaker pushes that graph's SpeakerRoute, so
 * addSpeakerScreen must be registered alongside this screen with the same AppRoute, as
 * addExploreGraph does.
 */
private fun NavGraphBuilder.addSpeakersScreen(
    navController: NavController,
    route: AppRoute,
) {
    composable(
        route = SubRoute.SubSpeakersRoute.routeFrom(route),
    ) {
        SpeakersRoute(
            navigateToSpeaker = { speaker ->
                navController.navigate(
                    route = SubRoute.SpeakerRoute.speakerRoute(
                        route = route,
                        speakerId = speaker.id.toInt(),
                    ),
                )
            },
            onUp = navController::navigateUp,
        )
    }
}

/**
 * Adds the first-run welcome screen at host level with the argument-free routeFrom(). The soundId
 * parameter is not a sound id: it is a full destination route, the home route in AppNavHost or the
 * single-button route in SingleButtonNavHost.
 */
private fun NavGraphBuilder.addWelcomeScreen(
    navController: NavController,
    soundId: String,
) {
    composable(
        route = SubRoute.SubWelcomeRoute.routeFrom(),
    ) {
        WelcomeView({
            // Leaves the welcome screen for good: it is removed from the back stack
            navController
                .navigate(soundId) {
                    // popUpTo matches the welcome destination through the same routeFrom() used as
                    // the start destination. If the two patterns drifted apart, the pop would find
                    // nothing and welcome would stay on the stack.
                    popUpTo(SubRoute.SubWelcomeRoute.routeFrom()) {
                        inclusive = true
                    }
                }
        })
    }
}

/**
 * Adds a second welcome destination inside the settings graph, built with the settings AppRoute so
 * its route differs from the first-run one. Finishing here only goes back up to the settings
 * screen that opened it; nothing is popped or replaced.
 */
private fun NavGraphBuilder.addSettingsWelcomeScreen(
    navController: NavController,
    route: AppRoute,
) {
    composable(
        route = SubRoute.SubWelcomeRoute.routeFrom(route),
    ) {
        WelcomeView({ navController.navigateUp() })
    }
}


/**
 * Builds the full app host, with the welcome screen plus the home, explore and settings graphs all
 * at its top level.
 */
@Composable
fun AppNavHost(
    navController: NavHostController,
    onShare: (Sound) -> Unit,
    manageConsent: () -> Unit,
    startAtWelcome: Boolean = false,
) {
    NavHost(
        navController = navController,
        startDestination = if (startAtWelcome) {
            SubRoute.SubWelcomeRoute.routeFrom()
        } else {
            AppRoute.HomeRoute.route
        },
        modifier = Modifier.background(Color.Transparent),
    ) {
        addWelcomeScreen(
            navController = navController,
            soundId = SubRoute.SubHomeRoute.routeFrom(
                route = AppRoute.HomeRoute,
            ),
        )

        addHomeGraph(
            navController = navController,
            onShareSound = onShare,
        )

        addExploreGraph(
            navController = navController,
            onShareSound = onShare,
        )

        // The settings graph must be in this host because the home screen's openSettings navigates
        // straight to the SettingsRoute settings screen.
        addSettingsGraph(
            navController = navController,
            manageConsent = manageConsent,
        )
    }
}

/**
 * Host with the kids screen as its single destination and no navigation out of it.
 */
@Composable
fun KidsNavHost(navController: NavHostController) {
    // Only one destination is registered here, so the start destination must be exactly the route
    // addKidsScreen builds from KidsRoute.
    NavHost(
        navController = navController,
        startDestination = SubRoute.SubKidsRoute.routeFrom(
            route = AppRoute.KidsRoute,
        ),
        modifier = Modifier.background(Color.Transparent),

    ) {
        addKidsScreen(
            route = AppRoute.KidsRoute,
        )
    }
}

/**
 * Builds the host for the single sound button. Instead of nested graphs it registers the button,
 * sound sheet and speaker screen directly at host level under SingleRoute, plus the shared
 * settings graph.
 */
@Composable
fun SingleButtonNavHost(
    navController: NavHostController,
    shareSound: (Sound) -> Unit,
    manageConsent: () -> Unit,
    setViewTranslatable: (ButtonView) -> Unit,
    startAtWelcome: Boolean = false,
) {
    NavHost(
        navController = navController,
        startDestination = if (startAtWelcome) {
            SubRoute.SubWelcomeRoute.routeFrom()
        } else {
            SubRoute.SubSingleRoute.routeFrom()
        },
        modifier = Modifier.background(Color.Transparent),

        ) {
        addWelcomeScreen(
            navController = navController,
            soundId = SubRoute.SubSingleRoute.routeFrom(),
        )

        addSingleButtonScreen(
            navController = navController,
            onTranslatable = setViewTranslatable,
        )

        // Needed because the button's menu callback navigates to the SettingsRoute settings
        // screen.
        addSettingsGraph(
            navController = navController,
            manageConsent = manageConsent,
        )

        // The sheet and speaker screen share SingleRoute with the button's context route. The
        // sheet's speaker click and the speaker list's long click therefore resolve to each other
        // inside this host.
        addSoundSheet(
            navController = navController,
            route = AppRoute.SingleRoute,
            onShareSound = shareSound,
        )

        addSpeakerScreen(
            navController = navController,
            route = AppRoute.SingleRoute,
        )
    }
}

/**
 * bottomSheet is an experimental Accompanist material navigation API, hence the opt-in. The sheet
 * only appears as a modal sheet when the host is shown with Accompanist's bottom sheet navigator.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
private fun NavGraphBuilder.addSoundSheet(
    navController: NavController,
    route: AppRoute,
    onShareSound: (Sound) -> Unit,
) {
    // The sound sheet is registered once per graph with that graph's AppRoute, so each graph has
    // its own context route and sheets opened from a tab stay inside it.
    bottomSheet(
        route = SubRoute.ContextRoute.routeFrom(
            route = route,
        ),
        arguments = listOf(
            navArgument("soundId") { type = NavType.StringType },
        ),
    ) {
        // soundId is declared as a StringType argument, so contextRoute callers pass sound.id as
        // it is. The speaker button leaves the sheet for the SpeakerRoute of the same AppRoute,
        // and sharing is handed back to the host's caller.
        SoundSheet(
            onSpeakerClicked = { speaker ->
                navController.navigate(
                    route = SubRoute.SpeakerRoute.speakerRoute(
                        route = route,
                        speakerId = speaker.id.toInt(),
                    ),
                )
            },
            onShareClicked = { sound -> onShareSound(sound) },
            onUp = navController::navigateUp,
        )
    }
}

/**
 * Adds the community page to the settings graph under the given AppRoute. The settings screen
 * opens it with that same AppRoute.
 */
private fun NavGraphBuilder.addCommunityScreen(
    navController: NavController,
    route: AppRoute,
) {
    composable(
        route = SubRoute.SubCommunityRoute.routeFrom(
            route = route,
        ),
    ) {
        CommunityScreen(
            onBack = navController::navigateUp,
        )
    }
}

/**
 * The display entry is registered under SubDisplayRoute but shows SettingsRoute. Back goes up the
 * stack to the settings screen that opened it.
 */
private fun NavGraphBuilder.addDisplayScreen(
    navController: NavController,
    route: AppRoute,
) {
    composable(
        route = SubRoute.SubDisplayRoute.routeFrom(
            route = route,
        ),
    ) {
        SettingsRoute(
            onBack = navController::navigateUp,
        )
    }
}

/**
 * Adds the explore landing screen under the given AppRoute. All five callbacks build their targets
 * from that same route, so seasons, season details, speakers, a speaker and the sound sheet have
 * to be registered in the same graph.
 */
private fun NavGraphBuilder.addExploreScreen(
    navController: NavController,
    route: AppRoute,
) {
    composable(
        route = SubRoute.SubExploreRoute.routeFrom(
            route = route,
        ),
    ) {
        ExploreView(
            navigateToSeason = { season ->
                navController.navigate(
                    route = SubRoute.SeasonRoute.seasonRoute(
                        route = route,
                        seasonId = season.id,
                    ),
                )
            },
            navigateToSeasons = {
                navController.navigate(
                    route = SubRoute.SubSeasonsRoute.routeFrom(
                        route = route,
                    ),
                )
            },
            navigateToSpeakers = {
                navController.navigate(
                    route = SubRoute.SubSpeakersRoute.routeFrom(
                        route = route,
                    ),
                )
            },
            navigateToSpeaker = { speaker ->
                navController.navigate(
                    route = SubRoute.SpeakerRoute.speakerRoute(
                        route = route,
                        speakerId = speaker.id.toInt(),
                    ),
                )
            },
            showContextMenu = { sound ->
                navController.navigate(
                    route = SubRoute.ContextRoute.contextRoute(
                        route = route,
                        soundId = sound.id,
                    ),
                )
            },
        )
    }
}

/**
 * Nests the explore screens under ExploreRoute.route. Navigating to that route opens the
 * SubExploreRoute screen first. Every screen in the graph gets ExploreRoute, so each target built
 * from it resolves inside this graph.
 */
private fun NavGraphBuilder.addExploreGraph(
    navController: NavController,
    onShareSound: (Sound) -> Unit,
) {
    navigation(
        startDestination = SubRoute.SubExploreRoute.routeFrom(
            route = AppRoute.ExploreRoute,
        ),
        route = AppRoute.ExploreRoute.route,
    ) {
        addExploreScreen(
            navController = navController,
            route = AppRoute.ExploreRoute,
        )

        addSpeakersScreen(
            navController = navController,
            route = AppRoute.ExploreRoute,
        )

        addSpeakerScreen(
            navController = navController,
            route = AppRoute.ExploreRoute,
        )

        addSeasonsScreen(
            navController = navController,
            route = AppRoute.ExploreRoute,
        )

        addSeasonDetailScreen(
            navController = navController,
            route = AppRoute.ExploreRoute,
        )

        addSoundSheet(
            navController = navController,
            route = AppRoute.ExploreRoute,
            onShareSound = onShareSound,
        )
    }
}

/**
 * Adds the gestures settings page under the given AppRoute. Its only action is going back up.
 */
private fun NavGraphBuilder.addGesturesScreen(
    navController: NavController,
    route: AppRoute,
) {
    composable(
        route = SubRoute.SubGesturesRoute.routeFrom(
            route = route,
        ),
    ) {
        GesturesSettingsScreen(
            onBack = navController::navigateUp,
        )
    }
}

/**
 * Adds the home screen under the given AppRoute. Its context menus stay in the home graph.
 * Settings, however, is always reached through the fixed SettingsRoute, whatever AppRoute this
 * screen was given.
 */
private fun NavGraphBuilder.addHomeScreen(
    navController: NavController,
    route: AppRoute,
) {
    composable(
        route = SubRoute.SubHomeRoute.routeFrom(
            route = route,
        ),
    ) {
        homeScreen(
            showContextuals = { sound ->
                navController.navigate(
                    SubRoute.ContextRoute.contextRoute(
                        route = route,
                        soundId = sound.id,
                    ),
                )
            },
            openSettings = {
                navController.navigate(
                    SubRoute.SubSettingsRoute.routeFrom(
                        route = AppRoute.SettingsRoute,
                    ),
                )
            },
        )
    }
}

/**
 * Nests home under HomeRoute.route with the sound sheet and speaker screen, so home opens the
 * sheet and the sheet opens speakers without leaving the graph.
 */
private fun NavGraphBuilder.addHomeGraph(
    navController: NavController,
    onShareSound: (Sound) -> Unit,
) {
    navigation(
        startDestination = SubRoute.SubHomeRoute.routeFrom(
            route = AppRoute.HomeRoute,
        ),
        route = AppRoute.HomeRoute.route,
    ) {
        addHomeScreen(
            navController = navController,
            route = AppRoute.HomeRoute,
        )

        addSoundSheet(
            navController = navController,
            route = AppRoute.HomeRoute,
            onShareSound = onShareSound,
        )

        addSpeakerScreen(
            navController = navController,
            route = AppRoute.HomeRoute,
        )
    }
}

/**
 * Shows the kids screen, the host's only destination, so it never navigates on its own.
 */
private fun NavGraphBuilder.addKidsScreen(
    route: AppRoute,
) {
    // Passes the current back stack entry through to the kids content unchanged.
    composable(
        route = SubRoute.SubKidsRoute.routeFrom(
            route = route,
        ),
    ) {
        ComposableLambdas.kidRouteContent(it)
    }
}

/**
 * Adds the playback settings page under the given AppRoute. Its only action is going back up.
 */
private fun NavGraphBuilder.addPlaybackScreen(
    navController: NavController,
    route: AppRoute,
) {
    composable(
        route = SubRoute.SubPlaybackRoute.routeFrom(
            route = route,
        ),
    ) {
        PlaySettingsScreen(
            onBack = navController::navigateUp,
        )
    }
}

/**
 * manageConsent comes unchanged from the host's caller. The privacy screen triggers it without
 * navigating anywhere.
 */
private fun NavGraphBuilder.addPrivacyScreen(
    navController: NavController,
    route: AppRoute,
    manageConsent: () -> Unit,
) {
    composable(
        route = SubRoute.SubPrivacyRoute.routeFrom(
            route = route,
        ),
    ) {
        PrivacySettingsScreen(
            onChangePrivacyClicked = manageConsent,
            onBack = navController::navigateUp,
        )
    }
}

/**
 * Registers season details with an IntType seasonId argument, so seasonRoute must be given an Int
 * id. Contextual actions open the sound sheet under the same AppRoute.
 */
private fun NavGraphBuilder.addSeasonDetailScreen(
    navController: NavController,
    route: AppRoute,
) {
    composable(
        route = SubRoute.SeasonRoute.routeFrom(
            route = route,
        ),
        arguments =
        listOf(
            navArgument("seasonId") { type = NavType.IntType },
        ),
    ) {
        SeasonDetailRoute(
            showContextuals = { sound ->
                navController.navigate(
                    SubRoute.ContextRoute.contextRoute(
                        route = route,
                        soundId = sound.id,
                    ),
                )
            },
            onUp = navController::navigateUp,
        )
    }
}

/**
 * Lists seasons under the given AppRoute. Its callback already receives an id, which goes straight
 * into seasonRoute.
 */
private fun NavGraphBuilder.addSeasonsScreen(
    navController: NavController,
    route: AppRoute,
) {
    composable(
        route = SubRoute.SubSeasonsRoute.routeFrom(
            route = route,
        ),
    ) {
        SeasonsRoute(
            navigateToSeason = { seasonId ->
                navController.navigate(
                    SubRoute.SeasonRoute.seasonRoute(
                        route = route,
                        seasonId = seasonId,
                    ),
                )
            },
            onUp = navController::navigateUp,
        )
    }
}

/**
 * Adds the main settings screen. Each of its six entries navigates to a SubRoute built from this
 * screen's AppRoute. That works because addSettingsGraph registers all six destinations under the
 * same SettingsRoute.
 */
private fun NavGraphBuilder.addFullScreenSettings(
    navController: NavController,
    route: AppRoute,
) {
    composable(
        route = SubRoute.SubSettingsRoute.routeFrom(
            route = route,
        ),
    ) {
        SettingsScreen(
            onBack = navController::navigateUp,
            openGestures = {
                navController.navigate(
                    SubRoute.SubGesturesRoute.routeFrom(
                        route = route,
                    ),
                )
            },
            openDisplay = {
                navController.navigate(
                    SubRoute.SubDisplayRoute.routeFrom(
                        route = route,
                    ),
                )
            },
            openCommunity = {
                navController.navigate(
                    SubRoute.SubCommunityRoute.routeFrom(
                        route = route,
                    ),
                )
            },
            openPlayback = {
                navController.navigate(
                    SubRoute.SubPlaybackRoute.routeFrom(
                        route = route,
                    ),
                )
            },
            openPrivacy = {
                navController.navigate(
                    SubRoute.SubPrivacyRoute.routeFrom(
                        route = route,
                    ),
                )
            },
            openWelcome = {
                navController.navigate(
                    SubRoute.SubWelcomeRoute.routeFrom(
                        route = route,
                    ),
                )
            },
        )
    }
}

/**
 * Nests the settings screens under SettingsRoute.route, starting at the main settings screen. Both
 * AppNavHost and SingleButtonNavHost add it, so the fixed SettingsRoute targets used by home and
 * the button resolve in either host.
 */
private fun NavGraphBuilder.addSettingsGraph(
    navController: NavController,
    manageConsent: () -> Unit,
) {
    navigation(
        startDestination = SubRoute.SubSettingsRoute.routeFrom(
            route = AppRoute.SettingsRoute,
        ),
        route = AppRoute.SettingsRoute.route,
    ) {
        addSettingsWelcomeScreen(
            navController = navController,
            route = AppRoute.SettingsRoute,
        )

        addFullScreenSettings(
            navController = navController,
            route = AppRoute.SettingsRoute,
        )

        addCommunityScreen(
            navController = navController,
            route = AppRoute.SettingsRoute,
        )

        addDisplayScreen(
            navController = navController,
            route = AppRoute.SettingsRoute,
        )

        addPlaybackScreen(
            navController = navController,
            route = AppRoute.SettingsRoute,
        )

        addGesturesScreen(
            navController = navController,
            route = AppRoute.SettingsRoute,
        )

        addPrivacyScreen(
            navController = navController,
            route = AppRoute.SettingsRoute,
            manageConsent = manageConsent,
        )
    }
}

/**
 * The sound button screen builds its context route from SingleRoute, matching the sheet registered
 * in SingleButtonNavHost; with another route the navigate call would find no destination.
 */
private fun NavGraphBuilder.addSingleButtonScreen(
    navController: NavController,
    onTranslatable: (ButtonView) -> Unit,
) {
    // Registers the button with the argument-free routeFrom(), matching the start destination and
    // welcome target in SingleButtonNavHost.
    composable(
        route = SubRoute.SubSingleRoute.routeFrom(),
    ) {
        SingleSoundButton(
            showContextuals = { sound ->
                navController.navigate(
                    SubRoute.ContextRoute.contextRoute(
                        AppRoute.SingleRoute,
                        sound.id,
                    ),
                )
            },
            setViewTranslatable = onTranslatable,
            onMenuClicked = {
                navController.navigate(
                    SubRoute.SubSettingsRoute.routeFrom(
                        route = AppRoute.SettingsRoute,
                    ),
                )
            },
        )
    }
}
