package fr.lannevo.lexi.ui

import androidx.compose.runtime.Composable
import h4.i_2
import kids.KidRoute

object ComposableLambdas {
    /**
     * Takes an i_2 argument but ignores it and always shows KidRoute.
     */
    val lambda: @Composable (i_2) -> Unit = {
        KidRoute()
    }
}
