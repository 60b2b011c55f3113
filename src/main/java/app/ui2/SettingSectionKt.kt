package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import locals.LocalContentPadding

import app.ui.TitledScaffold

/**
 * A null onClick is passed to the scaffold as is, which is distinct from the empty default.
 */
@Composable
fun SettingView(
    title: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = {},
    children: @Composable ColumnScope.() -> Unit
) {
    Column(modifier = modifier) {
        TitledScaffold(
            title = title,
            onClick = onClick
        )
        val contentPadding = LocalContentPadding.current
        // Bottom padding comes from the ambient content padding, so the last child is not hidden
        // behind bars or overlays.
        val padding = PaddingValues(top = 16.dp, bottom = contentPadding.a())
        LazyColumn(contentPadding = padding) {
            // All children share a single lazy item, so they are composed together rather than one
            // by one.
            item { children() }
        }
    }
}
