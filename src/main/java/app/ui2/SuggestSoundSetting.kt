/*
 * Supplies the community section's content: four cards for suggesting a sound, rating the app,
 * sharing it and opening a Facebook page. Each card's click goes through a small function object
 * that logs one analytics event and then starts the matching action with the composition's
 * Context. The outer singleton exposes a composable lambda that runs the inner content in the
 * caller's ColumnScope, and CommunityScreen passes that lambda to SettingSection as its content.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.locals.LocalAnalyticsTracker
import app.platform.AndroidUtils
import app.platform.AnalyticsTracker
import app.ui.TitleDescriptionCard
import fr.lannevo.south_park.R
import androidx.compose.foundation.layout.ColumnScope

/**
 * The private constructor leaves the companion's instance as the only way to reach
 * settingsContent.
 */
class SuggestSoundSetting private constructor() {
    /**
     * Runs setting() with the caller's ColumnScope receiver, so the cards are laid out in its scope.
     */
    val settingsContent: @Composable (ColumnScope.() -> Unit) = {
        with(SuggestSoundSettingsContent.instance) { setting() }
    }

    private class SuggestSoundSettingsContent {
        @Composable
        fun ColumnScope.setting() {
            // Both values are read during composition because the click actions run later, outside
            // any composable, and need them captured.
            val context = LocalContext.current
            val analyticsTracker = LocalAnalyticsTracker.current

            TitleDescriptionCard(
                title = stringResource(R.string.suggest_sound),
                description = stringResource(R.string.suggest_sound_description),
                onClick = SuggestSoundClickAction(analyticsTracker, context),
            )
            TitleDescriptionCard(
                title = stringResource(R.string.rate_app),
                description = stringResource(R.string.rate_app_description),
                onClick = RateAppClickAction(analyticsTracker, context),
            )
            // Only the share and Facebook cards set an icon; the first two leave that parameter at
            // its default.
            TitleDescriptionCard(
                title = stringResource(R.string.share_settings),
                description = stringResource(R.string.share_description),
                icon = R.drawable.ic_external_link,
                onClick = ShareAppClickAction(analyticsTracker, context),
            )
            TitleDescriptionCard(
                title = stringResource(R.string.facebook_open),
                description = stringResource(R.string.facebook_desc),
                icon = R.drawable.ic_facebook,
                onClick = OpenFacebookClickAction(analyticsTracker, context),
            )
        }

        /**
         * Each card's onClick is a plain () -> Unit implemented by a class; invoke only forwards
         * to onClick, which logs the event before acting.
         */
        private class SuggestSoundClickAction(private val analytics: AnalyticsTracker, private val context: Context) : () -> Unit {
            override fun invoke() {
                onClick()
            }

            fun onClick() {
                analytics.logEvent("suggest_sound")
                suggestSound(context)
            }
        }

        private class RateAppClickAction(private val analytics: AnalyticsTracker, private val context: Context) : () -> Unit {
            override fun invoke() {
                onClick()
            }

            fun onClick() {
                analytics.logEvent("rate_app")
                AndroidUtils.openPlayStore(context)
            }
        }

        private class ShareAppClickAction(private val analytics: AnalyticsTracker, private val context: Context) : () -> Unit {
            override fun invoke() {
                onClick()
            }

            fun onClick() {
                analytics.logEvent("share_app")
                // Appends the store listing address for the running package, so the shared text
                // points to whichever app id is installed.
                val msg = context.getString(R.string.share_app_message) + " http://play.google.com/store/apps/details?id=" + context.packageName
                val title = context.getString(R.string.app_name)
                AndroidUtils.shareText(context, msg, title)
            }
        }

        private class OpenFacebookClickAction(private val analytics: AnalyticsTracker, private val context: Context) : () -> Unit {
            override fun invoke() {
                onClick()
            }

            fun onClick() {
                analytics.logEvent("open_facebook")
                AndroidUtils.openLink(context, "https://www.facebook.com/example.page")
            }
        }

        /**
         * A single shared holder is enough because the class keeps no state, so every composition
         * can use this one instance.
         */
        companion object {
            val instance: SuggestSoundSettingsContent = SuggestSoundSettingsContent()
        }
    }

    companion object {
        val instance: SuggestSoundSetting = SuggestSoundSetting()
    }
}
