package fr.lannevo.lexi.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kids.ui.KidRoute

object ComposableLambdas {
    /**
     * Takes the navigation entry but ignores it and always shows KidRoute.
     */
    val kidRouteContent: @Composable (NavBackStackEntry) -> Unit = {
        KidRoute()
    }
}
