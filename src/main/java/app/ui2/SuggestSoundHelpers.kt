/*
 * Shows the community settings section and builds the suggestion mail, a send intent with a fixed
 * recipient and a subject prefixed by the last segment of the package name.
 */
package app.ui2

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import fr.lannevo.south_park.R

@Composable
fun CommunityScreen(onBack: () -> Unit) {
    SettingSection(
        title = stringResource(R.string.community),
        onBack = onBack,
        content = SuggestSoundSetting.instance.settingsContent
    )
}

fun suggestSound(context: Context) {
    sendSuggestionMail(context)
}

private fun sendSuggestionMail(context: Context) {
    val subject = context.getString(R.string.suggest_sound_title)
    // Takes the text after the last dot, so a.b.c gives c; a name with no dot is used whole.
    val appName = context.packageName?.split(".")?.last()
    val mailMessage = Intent(Intent.ACTION_SEND).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
        putExtra(Intent.EXTRA_SUBJECT, "[$appName] $subject")
        type = "message/rfc822"
    }
    // The chooser lets the user pick which app sends the message, and the message/rfc822 type asks
    // for apps that handle mail.
    context.startActivity(Intent.createChooser(mailMessage, context.getString(R.string.mail_choose)))
}
