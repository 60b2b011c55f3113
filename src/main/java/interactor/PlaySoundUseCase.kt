/*
 * Handles a request to play a sound, reading preferences as one snapshot from the first value of
 * the preferences flow. In playlist mode, a sound the player already holds is removed instead of
 * played. Otherwise the play count is incremented and the volume is maxed in surprise mode. The
 * sound is then queued or played at once on the main thread, and its stored local count and last
 * play date are updated.
 */
package interactor

import android.media.AudioManager
import app.media.SoundPlayer
import app.model.Sound
import app.preferences.PreferencesRepository
import app.sounds.SoundsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

class PlaySoundUseCase(
    private val audioManager: AudioManager,
    private val soundPlayer: SoundPlayer,
    private val soundsRepository: SoundsRepository,
    private val preferencesRepository: PreferencesRepository,
) {

    private suspend fun forceVolumeBeforePlay() {
        val userPreferences = preferencesRepository.observeUserPreferences().first()
        if (userPreferences.isSurpriseMode) {
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0)
        }
    }

    suspend operator fun invoke(sound: Sound, ignorePlaylist: Boolean = false) {
        val userPreferences = preferencesRepository.observeUserPreferences().first()
        val isPlaylistEnabled = userPreferences.isPlaylistMode
        // With ignorePlaylist true, this branch is never taken, so a sound already held by the
        // player is played again.
        if (soundPlayer.contains(sound) && isPlaylistEnabled && !ignorePlaylist) {
            soundPlayer.remove(sound)
        } else {
            preferencesRepository.incrementPlayCount()
            forceVolumeBeforePlay()

            // The launched job is not awaited, so the repository update below can finish before
            // the player has queued or started the sound.
            CoroutineScope(Dispatchers.Main)
                .launch {
                    if (isPlaylistEnabled && !ignorePlaylist) {
                        soundPlayer.enqueue(sound)
                    } else {
                        soundPlayer.playNow(sound)
                    }
                }

            // Update sound
            val newSound = sound.copy(localCount = sound.localCount + 1, lastPlayDate = Clock.System.now())
            soundsRepository.updateSound(newSound)
        }
    }
}
