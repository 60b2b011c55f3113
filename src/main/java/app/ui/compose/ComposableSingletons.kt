package app.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import fr.lannevo.south_park.R

/**
 * Backtick names keep these lambdas addressable; the suppressions cover those names and the unused
 * row scope receiver.
 */
@Suppress("ObjectPropertyName", "UnusedReceiverParameter")
object ComposableSingletons {
    /**
     * The yes and no labels take a row scope receiver, so they fit slots such as button content.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.yes),
        )
    }

    val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.no),
        )
    }

    val `lambda-3`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.need_permission_settings_title),
        )
    }

    val `lambda-4`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.need_permission_settings_message),
        )
    }

    /**
     * Icons pass a null content description because each sits next to a text label (alarm,
     * ringtone, notification, external link) that names it.
     */
    val `lambda-5`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_bell),
            contentDescription = null,
        )
    }

    val `lambda-6`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.alarm),
        )
    }

    val `lambda-7`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_phone_call),
            contentDescription = null,
        )
    }

    val `lambda-8`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.ringtone),
        )
    }

    val `lambda-9`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_message_circle),
            contentDescription = null,
        )
    }

    val `lambda-10`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.notification),
        )
    }

    val `lambda-11`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_youtube),
            contentDescription = null,
        )
    }

    val `lambda-12`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.show_external_link),
        )
    }
}
