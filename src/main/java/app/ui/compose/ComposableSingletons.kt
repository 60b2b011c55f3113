/*
 * Holds composable lambdas as fixed values on one object, so callers reuse the same instance
 * instead of building a new lambda on each recomposition. Text slots read string resources; icon
 * slots load drawables.
 */
package app.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import fr.lannevo.south_park.R

/**
 * The suppression covers the unused row scope receiver.
 */
@Suppress("UnusedReceiverParameter")
object ComposableSingletons {
    /**
     * The RowScope receiver lets this be passed where a row-scoped content lambda is expected; the
     * scope is never used.
     */
    val yesLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.yes),
        )
    }

    /**
     * Same row-scoped form as yesLabel.
     */
    val noLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.no),
        )
    }

    val permissionSettingsTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.need_permission_settings_title),
        )
    }

    val permissionSettingsMessage: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.need_permission_settings_message),
        )
    }

    /**
     * contentDescription is null, so screen readers skip the icon; the matching label carries the
     * text.
     */
    val alarmIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_bell),
            contentDescription = null,
        )
    }

    /**
     * Label paired with alarmIcon; ringtone, notification and external-link follow the same
     * icon-then-label pattern.
     */
    val alarmLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.alarm),
        )
    }

    val ringtoneIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_phone_call),
            contentDescription = null,
        )
    }

    val ringtoneLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.ringtone),
        )
    }

    val notificationIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_message_circle),
            contentDescription = null,
        )
    }

    val notificationLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.notification),
        )
    }

    /**
     * Uses the ic_youtube drawable as the icon for the external-link action.
     */
    val externalLinkIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_youtube),
            contentDescription = null,
        )
    }

    val externalLinkLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.show_external_link),
        )
    }
}
