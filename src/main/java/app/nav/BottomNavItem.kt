/*
 * Pairs a route with the drawable and string resource ids that the bottom bar shows for it.
 */
package app.nav

import fr.lannevo.lexi.ui.AppRoute

data class BottomNavItem(
    val screen: AppRoute,
    val animatedIconId: Int,
    val labelId: Int
)
