/*
 * Tests playback the way the view models reach it. Home, as returned by graph.sync(), is used to
 * pick sounds, SettingsViewModel to set preferences, SingleSoundViewModel for random play, and the
 * graph's player to check state. Counts are read through stored(), which looks up the sound in the
 * current home.allSounds. They are compared with the values in sounds, captured once right after
 * the sync. The last test builds a TtsSoundPlayer directly around a SoundPlayerImpl to check that
 * speech follows the file.
 */
package interactor

import android.content.Context
import android.media.AudioManager
import app.ads.TestGraph
import app.media.SoundPlayerImpl
import app.media.TtsSoundPlayer
import app.model.UserPreferences
import fr.lannevo.lexi.ui.button.SingleSoundViewModel
import fr.lannevo.lexi.ui.settings.SettingsViewModel
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** Playing sounds through PlaySoundUseCase as the view models reach it, on the app's MediaPlayer. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private val graph = TestGraph()
    private val home = graph.sync()
    private val sounds = home.allSounds.value

    @After
    fun tearDown() = graph.close()

    /**
     * first throws NoSuchElementException when no sound in the current list has the id.
     */
    private fun stored(id: String) = home.allSounds.value.first { it.id == id }

    @Test
    fun aPickedSoundIsQueuedPlayedAndCounted() {
        val sound = sounds.first()
        home.soundClicked(sound)
        // Each pick counts exactly one play, for example a count of 0 becomes 1.
        graph.awaitTrue { stored(sound.id).localCount == sound.localCount + 1 }
        assertEquals(listOf(sound.id), home.playlists.value.map { it.id })
        assertTrue(graph.player.isPlaying)
        assertTrue(stored(sound.id).lastPlayDate != null)

        // In playlist mode a second sound waits behind the first, and a queued sound picked again leaves.
        home.soundClicked(sounds[1])
        // The second pick joins the queue behind the first. Its count reaching 1 assumes it was 0
        // after the sync.
        graph.awaitTrue { home.playlists.value.size == 2 && stored(sounds[1].id).localCount == 1 }
        // Picking the queued sound again removes it from the queue without counting another play,
        // so its count stays 1.
        home.soundClicked(sounds[1])
        graph.awaitTrue { home.playlists.value.map { it.id } == listOf(sound.id) }
        assertEquals(1, stored(sounds[1].id).localCount)
    }

    @Test
    fun withoutPlaylistASoundPlaysAtOnceAndSurpriseModeRaisesTheVolume() {
        val settings = graph.viewModel<SettingsViewModel>()
        // Turns playlist mode off and surprise mode on. Waiting for the stored flag ensures the
        // picks below see both preferences.
        settings.updateUserPreferences(UserPreferences(isPlaylistMode = false, isSurpriseMode = true))
        graph.awaitTrue { settings.userPreferences.value.isSurpriseMode }
        val audio = graph.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The volume is first lowered to 1, so reaching the stream maximum can only come from
        // surprise mode.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0)

        home.soundClicked(sounds[0])
        graph.awaitTrue { home.playlists.value.map { it.id } == listOf(sounds[0].id) }
        // Without playlist mode, the new pick replaces the queue instead of joining it.
        home.soundClicked(sounds[1])
        graph.awaitTrue { home.playlists.value.map { it.id } == listOf(sounds[1].id) }
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun randomPlayPicksOnlyAPlayableSound() {
        val kept = sounds.last()
        // Only the last sound keeps its file, so every random pick must land on it. Three picks
        // bring its count to 1, 2 and then 3, assuming it started at 0.
        sounds.filter { it.id != kept.id }.forEach { File(it.path!!).delete() }
        val button = graph.viewModel<SingleSoundViewModel>()
        repeat(3) {
            button.playRandomSound()
            graph.awaitTrue { stored(kept.id).localCount == it + 1 }
        }
        assertEquals(listOf(kept.id), home.playlists.value.map { it.id })
        assertTrue(graph.player.isPlaying)
    }

    @Test
    fun anUnplayableSoundLeavesTheQueueAndTheNextOnePlays() {
        // The sound whose file was deleted still has its play counted. It then leaves the queue,
        // so the next pick is alone in the queue and playing.
        File(sounds[0].path!!).delete()
        home.soundClicked(sounds[0])
        graph.awaitTrue { stored(sounds[0].id).localCount == sounds[0].localCount + 1 }
        home.soundClicked(sounds[1])
        graph.awaitTrue { home.playlists.value.map { it.id } == listOf(sounds[1].id) }
        assertTrue(graph.player.isPlaying)
    }

    @Test
    fun aSpeakingPlayerSaysTheSoundsTextOnceItsFileHasPlayed() {
        val files = SoundPlayerImpl()
        val player = TtsSoundPlayer(graph.app, files)
        val sound = sounds.first()
        player.playNow(sound)
        graph.awaitTrue { files.isPlaying }
        // Simulates the end of the file on the inner player. Only after that is the text expected
        // to be spoken.
        shadowOf(files).invokeCompletionListener()
        val speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        graph.awaitTrue { speech.lastSpokenText == sound.text }
        // Reporting the utterance as done, with the sound's id as utterance id, is expected to
        // empty the queue.
        speech.utteranceProgressListener.onDone(sound.id)
        assertTrue(player.queue.value.isEmpty())
    }
}
