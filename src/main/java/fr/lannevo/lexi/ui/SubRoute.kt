/*
 * Child route patterns joined under a parent AppRoute segment, plus helpers that build concrete
 * paths for parameterized routes.
 */
package fr.lannevo.lexi.ui

sealed class SubRoute(private val route: String)
{
    /**
     * SubKidsRoute.routeFrom() gives "/kids"; routeFrom(AppRoute.HomeRoute) gives "home/kids".
     */
    fun routeFrom(route: AppRoute = AppRoute.RootRoute): String = "${route.route}/${this.route}"

    object SubKidsRoute : SubRoute("kids")
    object SubSingleRoute : SubRoute("single")
    object SubHomeRoute : SubRoute("home")
    object SubExploreRoute : SubRoute("explore")
    object SubSettingsRoute : SubRoute("settings")

    object SubPrivacyRoute : SubRoute("privacy")
    object SubCommunityRoute : SubRoute("community")
    object SubPlaybackRoute : SubRoute("playback")
    object SubGesturesRoute : SubRoute("gestures")
    object SubDisplayRoute : SubRoute("display")

    object SubSpeakersRoute : SubRoute("speakers")
    object SubSeasonsRoute : SubRoute("seasons")

    object SubWelcomeRoute : SubRoute("welcome")

    /**
     * routeFrom(HomeRoute) yields the pattern "home/season/{seasonId}", and seasonRoute(HomeRoute,
     * 3) yields "home/season/3", which matches it.
     */
    object SeasonRoute : SubRoute("season/{seasonId}") {
        fun seasonRoute(route: AppRoute, seasonId: Int) = route.route + "/season/" + seasonId
    }

    object SpeakerRoute : SubRoute("speaker/{speakerId}") {
        fun speakerRoute(route: AppRoute, speakerId: Int) = route.route + "/speaker/" + speakerId
    }

    /**
     * soundId is appended as given, with no encoding.
     */
    object ContextRoute : SubRoute("context/{soundId}") {
        fun contextRoute(route: AppRoute, soundId: String) = route.route + "/context/" + soundId
    }
}
