package app.ui2

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.locals.LocalContentPadding

import app.ui.TitledScaffold

/**
 * A null onClick is passed to the scaffold as is, which is distinct from the empty default.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingView(
    title: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = {},
    children: @Composable ColumnScope.() -> Unit
) {
    Column(modifier = modifier) {
        // TitledScaffold adds an up button only for a non-null onClick. With the empty default,
        // the button still shows but does nothing.
        TitledScaffold(
            title = title,
            onUp = onClick
        )
        // Only the bottom edge of the ambient padding is used. Its top and sides are ignored, and
        // the top is fixed at 16dp.
        val contentPadding = LocalContentPadding.current
        // Bottom padding comes from the ambient content padding, so the last child is not hidden
        // behind bars or overlays.
        val padding = PaddingValues(top = 16.dp, bottom = contentPadding.calculateBottomPadding())
        LazyColumn(contentPadding = padding) {
            // All children share a single lazy item, so they are composed together rather than one
            // by one, in a column.
            item { Column { children() } }
        }
    }
}

/**
 * A settings page: its title bar goes back with onBack, its content is listed below it.
 */
@Composable
fun SettingSection(title: String, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) =
    SettingView(title = title, onClick = onBack, children = content)

/**
 * A row of the settings hub that opens a page: its icon and title.
 */
@Composable
fun SettingItem(@DrawableRes icon: Int, title: String, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded row takes the tap and shows the ripple.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 24.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The null description marks the icon as decorative, and screen readers get no label from
        // it.
        Icon(painterResource(icon), contentDescription = null, tint = MaterialTheme.colorScheme.onSurface)
        Text(
            text = title,
            modifier = Modifier.padding(start = 24.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
