/*
 * Builds the privacy settings page in three layers. The screen gets a Hilt SettingsViewModel, the
 * content reads the analytics flag from the user preferences, and the layout draws the page from
 * plain values and callbacks only. The page has a card that calls the caller's privacy-change
 * callback, a card that opens the privacy policy link, and an analytics switch. Analytics changes
 * go through enableAnalytics rather than updateUserPreferences.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.platform.AndroidUtils
import app.ui.TitleDescriptionCard
import app.ui.switchSetting
import fr.lannevo.lexi.ui.settings.SettingsViewModel
import fr.lannevo.south_park.R
import java.net.URLEncoder
import java.nio.charset.Charset

@Composable
fun PrivacySettingsScreen(
    onChangePrivacyClicked: () -> Unit,
    onBack: () -> Unit
) {
    val settingsViewModel = hiltViewModel<SettingsViewModel>()
    PrivacySettingsContent(
        viewModel = settingsViewModel,
        onChangePrivacyClicked = onChangePrivacyClicked,
        onBack = onBack
    )
}

@Composable
fun PrivacySettingsContent(
    viewModel: SettingsViewModel,
    onChangePrivacyClicked: () -> Unit,
    onBack: () -> Unit
) {
    val preferences by viewModel.userPreferences.collectAsState()
    // Only the analytics flag is taken from the view model, so the layout works with any Boolean
    // and callbacks.
    PrivacySettingsLayout(
        preferences.isAnalytics,
        onAnalyticsSwitched = {
            viewModel.enableAnalytics(it)
        },
        onChangePrivacyClicked = onChangePrivacyClicked,
        onBack = onBack
    )
}

@Composable
fun PrivacySettingsLayout(
    analyticsEnabled: Boolean,
    onAnalyticsSwitched: (Boolean) -> Unit,
    onChangePrivacyClicked: () -> Unit,
    onBack: () -> Unit
) {
    // The click handler below runs outside composition, so the context is captured here to read
    // strings, get the package name and open the link.
    val context = LocalContext.current
    SettingSection(title = stringResource(id = R.string.privacy_settings), onBack = onBack) {
        TitleDescriptionCard(
            title = stringResource(id = R.string.ads),
            description = stringResource(id = R.string.tracking_description),
            onClick = onChangePrivacyClicked
        )
        TitleDescriptionCard(
            title = stringResource(id = R.string.policy_privacy_title),
            description = stringResource(id = R.string.policy_privacy_description),
            icon = R.drawable.ic_external_link,
            onClick = {
                val title = context.getString(R.string.app_name)
                val appTitle = URLEncoder.encode(title, Charset.defaultCharset().name())
                val appPackage = context.packageName
                AndroidUtils.openLink(
                    context,
                    "http://soundboard.example/soundboxes/privacy_policy.php?title=$appTitle&package=$appPackage"
                )
            }
        )
        switchSetting(
            title = stringResource(id = R.string.analytics_title),
            description = stringResource(id = R.string.analytics_description),
            checked = analyticsEnabled,
            onCheckedChange = onAnalyticsSwitched,
        )
    }
}
