// Stands in for accompanist-navigation-material (an Android-only library): a navigator whose destinations show in
// Material's modal bottom sheet; the top sheet entry opens the sheet, and hiding the sheet pops that entry.
package com.google.accompanist.navigation.material

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.contentColorFor
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.FloatingWindow
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState
import androidx.navigation.compose.LocalOwnersProvider
import kotlinx.coroutines.flow.first

/**
 * Nothing here is marked with this annotation, so these calls need no opt-in, while accompanist
 * marks its bottom-sheet navigator API with it and asks callers to opt in.
 */
@RequiresOptIn
annotation class ExperimentalMaterialNavigationApi

@OptIn(ExperimentalMaterialApi::class)
class BottomSheetNavigator(val sheetState: ModalBottomSheetState) : Navigator<BottomSheetNavigator.Destination>(NAME) {
    class Destination(
        navigator: BottomSheetNavigator,
        val content: @Composable ColumnScope.(NavBackStackEntry) -> Unit,
    ) : NavDestination(navigator), FloatingWindow

    private var attached by mutableStateOf(false)

    override fun onAttach(state: NavigatorState) {
        super.onAttach(state)
        attached = true
    }

    override fun createDestination() = Destination(this) {}

    override fun navigate(entries: List<NavBackStackEntry>, navOptions: NavOptions?, navigatorExtras: Extras?) {
        entries.forEach { state.push(it) }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        state.pop(popUpTo, savedState)
    }

    /** The top sheet entry's content; opening it shows the sheet, and the sheet hidden by the user pops it. */
    val sheetContent: @Composable ColumnScope.() -> Unit = {
        val entry = if (attached) state.backStack.collectAsState().value.lastOrNull() else null
        val holder = rememberSaveableStateHolder()
        LaunchedEffect(entry) {
            if (entry == null) {
                sheetState.hide()
            } else {
                sheetState.show()
                snapshotFlow { sheetState.isVisible }.first { !it }
                state.pop(entry, false)
            }
        }
        Box(Modifier.height(1.dp))
        entry?.LocalOwnersProvider(holder) {
            (entry.destination as Destination).content(this, entry)
        }
    }

    companion object {
        const val NAME = "BottomSheetNavigator"
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberBottomSheetNavigator(): BottomSheetNavigator {
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    return remember(sheetState) { BottomSheetNavigator(sheetState) }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ModalBottomSheetLayout(
    bottomSheetNavigator: BottomSheetNavigator,
    modifier: Modifier = Modifier,
    sheetShape: Shape = MaterialTheme.shapes.large,
    sheetElevation: Dp = ModalBottomSheetDefaults.Elevation,
    sheetBackgroundColor: Color = MaterialTheme.colors.surface,
    sheetContentColor: Color = contentColorFor(sheetBackgroundColor),
    scrimColor: Color = ModalBottomSheetDefaults.scrimColor,
    content: @Composable () -> Unit,
) {
    androidx.compose.material.ModalBottomSheetLayout(
        sheetContent = bottomSheetNavigator.sheetContent,
        modifier = modifier,
        sheetState = bottomSheetNavigator.sheetState,
        sheetShape = sheetShape,
        sheetElevation = sheetElevation,
        sheetBackgroundColor = sheetBackgroundColor,
        sheetContentColor = sheetContentColor,
        scrimColor = scrimColor,
        content = content,
    )
}

/**
 * Takes no deep links, unlike accompanist's bottomSheet, which also accepts a deepLinks list and
 * adds each one to the destination.
 */
fun NavGraphBuilder.bottomSheet(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable ColumnScope.(NavBackStackEntry) -> Unit,
) {
    addDestination(
        BottomSheetNavigator.Destination(provider.getNavigator(BottomSheetNavigator.NAME), content).apply {
            this.route = route
            arguments.forEach { (name, argument) -> addArgument(name, argument) }
        }
    )
}
