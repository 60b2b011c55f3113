/*
 * Closed set of singleton top-level navigation routes, each holding one route segment string.
 */
package fr.lannevo.lexi.ui

sealed class AppRoute(val route: String)
{
    /**
     * HomeRoute yields "home/home".
     */
    fun fullPath(): String = "$route/$route"

    object RootRoute : AppRoute("")
    object HomeRoute : AppRoute("home")
    object ExploreRoute : AppRoute("explore")
    object SingleRoute : AppRoute("single")
    object KidsRoute : AppRoute("kids")
    object SettingsRoute : AppRoute("settings")
}
