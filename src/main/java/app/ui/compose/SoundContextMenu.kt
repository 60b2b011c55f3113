/*
 * Shows a menu card for one sound with its name, description and speakers, and actions to set it
 * as alarm, ringtone or notification, open its link, share it or mark it as a favorite. SoundSheet
 * gets the view model through Hilt and passes it to SoundContextMenu. SoundContextMenu collects
 * the sound info and the write-settings flag as state and draws SoundMenuContent only once a sound
 * is present. A "define as" tap comes back up to SoundContextMenu, which checks the storage
 * permission, asks for it, or offers the app settings page before calling the view model. Two
 * dialogs lead to system settings through the private Context helpers, and a toast confirms a
 * successful assignment.
 */
package app.ui.compose

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.OpenInBrowser
import androidx.compose.material.icons.filled.RingVolume
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.locals.LocalAnalyticsTracker
import app.locals.LocalConfigurationState
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import app.model.Sound
import app.model.Speaker
import app.logging.Logger
import permission.rememberPermissionState
import speakers.RenderSpeakerItem
import fr.lannevo.lexi.ui.sheet.SoundSheetViewModel
import fr.lannevo.south_park.R
import kotlinx.coroutines.delay

/**
 * A round 56dp action button. The clip comes before the background, so the surface colour is
 * painted inside the circle. With the order swapped, a square would show behind the icon.
 */
@Composable
fun SoundIconButton(iconRes: Int, contentDescription: String, onClick: () -> Unit) {
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .clip(CircleShape)
            .background(color = MaterialTheme.colorScheme.surface)
            .size(56.dp)
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = contentDescription,
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}


/**
 * The view model comes from hiltViewModel, so it is scoped to the current ViewModelStoreOwner.
 * onUp is also the dismissal called after a sound is set successfully.
 */
@Composable
fun SoundSheet(onSpeakerClicked: (Speaker) -> Unit, onShareClicked: (Sound) -> Unit, onUp: () -> Unit) {
    val viewModel: SoundSheetViewModel = hiltViewModel()

    SoundContextMenu(viewModel = viewModel, onSpeakerClicked = onSpeakerClicked, onShareClicked = onShareClicked, onShouldDismiss = onUp);
}
@Composable
fun SoundContextMenu(viewModel: SoundSheetViewModel, onSpeakerClicked: (Speaker) -> Unit = {}, onShareClicked: (Sound) -> Unit, onShouldDismiss: () -> Unit) {
    // Starts true and is set to false once by the delayed effect below. While it is true, the
    // function draws nothing.
    var holdingBack by remember { mutableStateOf(true) }
    // Set when a define-as tap finds the permission refused after an earlier request with no
    // rationale to show. Each button of the dialog and an outside tap clear it.
    var showPermissionSettings by remember { mutableStateOf(false) }

    val context = LocalContext.current

    // While soundInfo is null, sound is null too: nothing below sound?.let is drawn and speakers
    // falls back to an empty list.
    val soundInfo by viewModel.soundInfo.collectAsState()

    val sound = soundInfo?.sound
    val speakers = soundInfo?.speakers ?: emptyList()
    // Starts as false until the flow emits. The view model exposes a writable value, which the
    // dialog below resets.
    val writeSettingsNeeded by viewModel.writeSettingsNeeded.collectAsState(false)
    val analytics = LocalAnalyticsTracker.current

    var permission = rememberPermissionState(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    // Hold the content back for a short moment before it is shown
    LaunchedEffect(key1 = Unit) {
        delay(50)
        holdingBack = false;
    }
    // The early return comes after the LaunchedEffect, so the effect is still registered on the
    // first pass. If the return came first, holdingBack would never become false and the menu
    // would never appear.
    if (holdingBack) return;

    sound?.let {
        // The define-as callback receives a RingtoneManager type constant and ignores the Sound
        // argument, using the outer sound instead. The trailing lambda likewise ignores its Sound
        // and calls toggleFavorite on the view model.
        SoundMenuContent(sound = it, speakers = speakers, onShareClicked = onShareClicked, {id, _ ->
            if (permission.isPermissionGranted) {
                // Analytics is logged before setAs runs, so the attempt is counted even when setAs
                // returns false.
                analytics.logSetAs(it, id)
                // Only a true result shows the confirmation toast and closes the sheet. On false,
                // the sheet stays open with no message from this code.
                if (viewModel.setAs(context, id)) {
                    context.showDefineAsToast(it, id);
                    onShouldDismiss();
                }
            } else if (!permission.shouldShowRationale && permission.hasRequested) {
                Logger.log("HELLO EROOR")
                showPermissionSettings = true

            } else {
                // Every other refused case, such as the first attempt when hasRequested is still
                // false, opens the system permission request. The user must then tap the action
                // again.
                permission.launchRequest()
            }

        }, onSpeakerClicked) { viewModel.toggleFavorite() }
        // The storage permission was refused for good: only the app's settings page can grant it now.
        if (showPermissionSettings) {
            // Confirming opens the app's details page and closes the dialog. Cancelling or tapping
            // outside only closes it.
            AlertDialog(
                onDismissRequest = { showPermissionSettings = false },
                confirmButton = {
                    TextButton(onClick = {
                        context.openAppSettings()
                        showPermissionSettings = false
                    }, content = ComposableSingletons.yesLabel)
                },
                dismissButton = {
                    TextButton(onClick = { showPermissionSettings = false }, content = ComposableSingletons.noLabel)
                },
                title = ComposableSingletons.permissionSettingsTitle,
                text = ComposableSingletons.permissionSettingsMessage,
            )
        }
        // writeSettingsNeeded drives this dialog; each button and an outside dismissal reset it to false,
        // otherwise the dialog would reappear on every recomposition.
        if(writeSettingsNeeded) {
            AlertDialog(
                onDismissRequest = { viewModel.writeSettingsNeeded.value = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                           context.openWriteSettings()
                           viewModel.writeSettingsNeeded.value = false
                        }
                    ){
                        // Uses the platform's own OK and Cancel strings, while the title and
                        // message come from the app's resources.
                        Text(stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = {
                        viewModel.writeSettingsNeeded.value = false
                    }) {
                        Text(stringResource(android.R.string.cancel))
                    }
                },
                title = {
                    Text(stringResource(R.string.write_settings_title))
                },
                text = {
                    Text(stringResource(R.string.write_settings_message))
                }
            )
        }

    }
}
/**
 * Stateless content for one sound. All actions go out through callbacks, except the link item,
 * which starts its own intent. onDefineAs receives one of the RingtoneManager TYPE_ constants
 * together with the sound.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SoundMenuContent(
    sound: Sound,
    speakers: List<Speaker> = emptyList(),
    onShareClicked: (Sound) -> Unit,
    onDefineAs: (Int, Sound) -> Unit,
    onSpeakerClicked: (Speaker) -> Unit = {},
    onToggleFavorite: (Sound) -> Unit
) {
    val context = LocalContext.current
    // The Box stacks the card and the button row. The row is drawn second, so it sits on top. The
    // card starts 32dp down, so each 56dp button hangs 24dp above the card's top edge, which
    // leaves 32dp overlapping the card.
    Box(
        modifier = Modifier
            .padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
            .composed {
                // Keep the sheet above the navigation bar
                padding(
                    rememberInsetsPaddingValues(
                        LocalWindowInsets.current.navigationBars,
                        applyStart = false,
                        applyEnd = false,
                        applyBottom = true
                    )
                )
            }
    ) {
        // The 32dp top padding is the room the overlapping buttons need above the card.
        Surface(
            modifier = Modifier.padding(top = 32.dp),
            shape = RoundedCornerShape(24.dp),
            tonalElevation = 5.dp
        ) {
            Column (
                Modifier.padding(start = 32.dp, top = 32.dp, end = 32.dp, bottom = 24.dp)
            ) {
                // The extra 16dp above the title, added to the column's 32dp top padding, keeps
                // the title below the buttons that overlap the card.
                Text(sound.name, modifier = Modifier.padding(top = 16.dp), style = MaterialTheme.typography.headlineLarge)
                // The description is shown only when it is non-null and not blank. Empty or
                // whitespace-only text adds no line.
                sound.description?.let {
                    if(it.isNotBlank()) {
                        Text(text = it, style = MaterialTheme.typography.bodySmall)
                    }
                }
                // The speaker row is left out entirely when the list is empty, so its 32dp top gap
                // does not appear.
                if(speakers.isNotEmpty()) {
                    LazyRow(
                        modifier = Modifier.padding(top = 32.dp)
                    ) {

                        items(speakers) {speaker ->
                            RenderSpeakerItem(speaker, modifier = Modifier.padding(end = 8.dp), onClick =  {onSpeakerClicked(speaker)})
                        }
                    }
                }
                // The three items pass TYPE_ALARM, TYPE_RINGTONE and TYPE_NOTIFICATION in that
                // order. Only this first one carries the 32dp gap that separates the actions from
                // the content above.
                ListItem(
                    modifier = Modifier
                        .padding(top = 32.dp)
                        .clickable { onDefineAs(RingtoneManager.TYPE_ALARM, sound) },
                    icon = { Icon(Icons.Default.Alarm, contentDescription = null) },
                    text = {
                        Text(
                            stringResource(R.string.define_as_alarm)
                        )
                    }
                )
                ListItem(
                    modifier = Modifier.clickable { onDefineAs(RingtoneManager.TYPE_RINGTONE, sound) },
                    icon = { Icon(Icons.Default.RingVolume, contentDescription = null) },
                    text = {
                        Text(
                            text = stringResource(R.string.define_as_ringtone)
                        )
                    }
                )
                ListItem(
                    modifier = Modifier.clickable { onDefineAs(RingtoneManager.TYPE_NOTIFICATION, sound) },
                    icon = { Icon(Icons.Default.Notifications, contentDescription = null) },
                    text = {
                        Text(
                            text = stringResource(R.string.define_as_notif)
                        )
                    }
                )
                // The link item appears only for a non-null, non-blank url. Its tap starts
                // ACTION_VIEW on the parsed URI from the composition's context, with no extra
                // flags.
                sound.url?.let {
                    if(it.isNotBlank()) {
                        ListItem(
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .clickable {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                                    context.startActivity(intent)
                                },
                            icon = { Icon(Icons.Default.OpenInBrowser, contentDescription = null) },
                            text = {
                                Text(
                                    stringResource(R.string.open_url)
                                )
                            }
                        )
                    }
                }
            }
        }
        // Right-aligned with a 16dp end inset, so the buttons sit at the card's upper-right
        // corner.
        Row(modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(end = 16.dp), horizontalArrangement = Arrangement.End)
        {
            SoundIconButton(R.drawable.ic_share_2, stringResource(R.string.share_sound)){
                onShareClicked(sound)
            }

            // The spacer is inside the check, so hiding favorites also removes the 16dp gap and
            // leaves the share button alone.
            if(!LocalConfigurationState.current.favoritesDisabled) {
                Spacer(modifier = Modifier.size(16.dp))
                // Both the icon and its content description switch on sound.favorite, so the
                // button shows the action that a tap would take.
                SoundIconButton(if (sound.favorite) R.drawable.ic_heart_2 else  R.drawable.ic_heart,  stringResource(if(sound.favorite) R.string.removeFav else R.string.addFav)){
                    onToggleFavorite(sound)
                }
            }
        }
    }
}

/**
 * Opens the system page where this package can be allowed to modify system settings. The
 * "package:" URI selects the app, and FLAG_ACTIVITY_NEW_TASK lets the start work from a Context
 * that is not an Activity.
 */
private fun Context.openWriteSettings() {
    val intent = Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
        data = Uri.parse("package:" + packageName)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}

/** The app's details page in the system settings, where a permission refused for good is granted. */
private fun Context.openAppSettings() {
    // FLAG_ACTIVITY_NEW_TASK is added for the same reason as in openWriteSettings: the receiver
    // may be any Context.
    startActivity(
        Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/**
 * Chooses the confirmation text from the type constant and formats it with sound.name. For
 * example, TYPE_NOTIFICATION gives define_as_notif_ok. TYPE_ALARM and any other unmatched value
 * fall through to the alarm message.
 */
fun Context.showDefineAsToast(
    sound: Sound,
    id: Int
) {
    Toast.makeText(
        this,
        getString(
            when (id) {
                RingtoneManager.TYPE_RINGTONE -> R.string.define_as_ringtone_ok
                RingtoneManager.TYPE_NOTIFICATION -> R.string.define_as_notif_ok
                else -> R.string.define_as_alarm_ok
            }, sound.name
        ), Toast.LENGTH_LONG
    ).show()
}
