/*
 * Drives the whole app under Robolectric and Compose testing. Each test starts the main activity,
 * taps "Validate", long-presses a sound to open its sheet and then acts on it. It checks the
 * screen, the intents the activity started, media-store inserts and the system default sounds. The
 * dispatcher rule is ordered outside the Compose rule so it is in force before anything launches.
 * Permissions and app ops are set on the shadows before the app starts.
 */
package app.ui.compose

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import fr.lannevo.lexi.ui.AppRun
import fr.lannevo.lexi.ui.MainDispatcherRule
import fr.lannevo.lexi.ui.MainNavigationActivity
import fr.lannevo.lexi.ui.shows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The sound sheet as a long press opens it from the app's start: details, favourite, set as, link and share. */
@RunWith(RobolectricTestRunner::class)
class SoundSheetTest {
    @get:Rule(order = 0)
    val main = MainDispatcherRule()

    @get:Rule(order = 1)
    val compose = AppRun.composeRule()

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainNavigationActivity


    /**
     * Every test calls this first. Tapping "Validate" leaves the first screen, so the home list is
     * shown.
     */
    private fun startAtHome() {
        activity = AppRun.start(compose)
        AppRun.waitForText(compose, "Validate")
        compose.onNodeWithText("Validate").performClick()
    }

    private fun longPress(name: String, description: String) {
        AppRun.waitForText(compose, name)
        // The first matching node is pressed because a name can appear more than once on screen.
        compose.onAllNodesWithText(name)[0].performTouchInput { longClick() }
        // Waiting for the description confirms the sheet opened for that sound.
        AppRun.waitForText(compose, description)
    }

    /** A tap on the scrim above the sheet. */
    private fun closeSheet() = compose.onNodeWithContentDescription("Close sheet").performTouchInput { click(Offset(centerX, 10f)) }

    /**
     * Each call consumes the next started activity the shadow recorded, in order.
     */
    private fun nextIntent(): Intent = shadowOf(activity).nextStartedActivity

    /**
     * Checks that no default sound of the type was set and that no media-store row was inserted.
     */
    private fun nothingSetAs(type: Int) {
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, type))
        assertTrue(shadowOf(activity.contentResolver).insertStatements.isEmpty())
    }

    @Test
    fun aLongPressShowsTheSoundAndItsSpeakerOpensTheSpeakersPage() {
        startAtHome()
        // The speakers are synced once a screen first asks for them: explore's row shows them.
        compose.onNodeWithText("Discover").performClick()
        AppRun.waitForText(compose, "Teacher")
        compose.onNodeWithText("Home").performClick()
        longPress("Homework", "Hand in your homework.")
        AppRun.waitForText(compose, "Teacher", 10_000)
        compose.onNodeWithText("Teacher").performClick()
        // Tapping the speaker closes the sheet and shows that speaker's page, which lists Homework
        // and not Hello.
        AppRun.await("The sheet stayed open", 10_000, compose::waitForIdle) { !compose.shows("Hand in your homework.") }
        AppRun.waitForText(compose, "Homework")
        assertFalse(compose.shows("Hello"))
    }

    @Test
    fun theFavouriteTogglePersistsAndShowsInTheFavouritesFilter() {
        startAtHome()
        longPress("Homework", "Hand in your homework.")
        // onLast picks one node among several carrying the same description.
        compose.onAllNodes(hasContentDescription("Add to favourites")).onLast().performClick()
        // The description flips once the favourite state has changed.
        AppRun.await("No \"Remove from favourites\"", 10_000, compose::waitForIdle) { compose.onAllNodes(hasContentDescription("Remove from favourites")).fetchSemanticsNodes().isNotEmpty() }
        closeSheet()
        AppRun.await("The sheet stayed open", 10_000, compose::waitForIdle) { !compose.shows("Hand in your homework.") }
        // The Favoris chip shows only favourites, so Hello leaves the screen and Homework stays.
        compose.onNodeWithText("Favoris").performClick()
        AppRun.await("\"Hello\" stayed on the screen", 10_000, compose::waitForIdle) { !compose.shows("Hello") }
        assertTrue(compose.shows("Homework"))
    }

    @Test
    fun withBothPermissionsTheSoundBecomesTheRingtone() {
        // Only storage is granted explicitly, because write settings is denied only where a test
        // sets its app op to MODE_ERRORED.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        startAtHome()
        longPress("Homework", "Hand in your homework.")
        compose.onNodeWithText("Set as ringtone").performClick()
        AppRun.await("\"Set as ringtone\" stayed on the screen", 10_000, compose::waitForIdle) { !compose.shows("Set as ringtone") }

        // Exactly one media-store row must exist, titled with the sound's name and flagged as a
        // ringtone.
        val row = shadowOf(activity.contentResolver).insertStatements.single()
        assertEquals("Homework", row.contentValues.getAsString(MediaStore.MediaColumns.TITLE))
        assertEquals(true, row.contentValues.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE))
        val default = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)
        // The default ringtone points into external audio media and matches the value stored in
        // system settings.
        assertTrue(default.toString().startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()))
        assertEquals(default.toString(), Settings.System.getString(app.contentResolver, Settings.System.RINGTONE))
        assertEquals("Sound set as ringtone", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSoundFileThatCannotBeReadIsNotSetAndTheSheetStays() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        startAtHome()
        longPress("Homework", "Hand in your homework.")
        // The cached mp3 is deleted after the sheet opens, so the file cannot be read when the
        // action runs. The ringtone must stay unset and the sheet open.
        app.cacheDir.walk().single { it.name == "snd_homework.mp3" }.delete()
        compose.onNodeWithText("Set as ringtone").performClick()
        compose.waitForIdle()
        assertTrue(compose.shows("Set as ringtone"))
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
    }

    @Test
    fun withoutWriteSettingsTheDialogLeadsToItsSettingsAndNothingIsSet() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val ops = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // MODE_ERRORED on the write-settings app op denies that permission, so the action shows
        // the dialog instead of setting the alarm.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        startAtHome()
        longPress("Homework", "Hand in your homework.")
        compose.onNodeWithText("Set as alarm").performClick()
        AppRun.waitForText(compose, "Allow the app to modify system settings")
        compose.onNodeWithText("OK").performClick()
        // "OK" must open the system screen for the write-settings permission.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextIntent().action)
        nothingSetAs(RingtoneManager.TYPE_ALARM)
    }

    @Test
    fun storageRefusedIsAskedForThenRefusedForGoodPointsToTheAppSettings() {
        startAtHome()
        longPress("Homework", "Hand in your homework.")
        compose.onNodeWithText("Set as notification").performClick()
        compose.waitForIdle()
        // The first tap without storage permission only requests it and shows no refusal dialog.
        assertTrue(Manifest.permission.WRITE_EXTERNAL_STORAGE in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        assertFalse(compose.shows("This permission was refused"))

        // A second tap, with the permission still not granted, shows the refusal dialog. Its "Yes"
        // opens this app's details settings.
        compose.onNodeWithText("Set as notification").performClick()
        AppRun.waitForText(compose, "This permission was refused")
        compose.onNodeWithText("Yes").performClick()
        val settings = nextIntent()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
        nothingSetAs(RingtoneManager.TYPE_NOTIFICATION)
    }

    @Test
    fun theLinkAndShareStartTheirIntentsAndASoundWithoutLinkHasNone() {
        startAtHome()
        longPress("Homework", "Hand in your homework.")
        compose.onNodeWithText("Open link").performClick()
        nextIntent().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://example.org/homework", it.dataString)
        }
        // Share starts a chooser that wraps an ACTION_SEND intent.
        compose.onAllNodes(hasContentDescription("Share")).onLast().performClick()
        nextIntent().let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            @Suppress("DEPRECATION")
            assertEquals(Intent.ACTION_SEND, (it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        }

        closeSheet()
        AppRun.await("The sheet stayed open", 10_000, compose::waitForIdle) { !compose.shows("Hand in your homework.") }
        // Hello has no link, so its sheet offers the set-as actions but no "Open link".
        longPress("Hello", "Hello there, children.")
        assertTrue(compose.shows("Set as ringtone") && !compose.shows("Open link"))
    }



    /**
     * AppRun.backend is touched before the first test, so the backend exists before any activity
     * starts.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            AppRun.backend
        }
    }
}
