/*
 * Passes the sound player's playing flow straight through to callers as a Flow of Boolean.
 */
package interactor

import app.media.SoundPlayer
import kotlinx.coroutines.flow.Flow

class ObserveSoundPlayingUseCase(
    private val soundPlayer: SoundPlayer
) {
    fun observePlaybackState(): Flow<Boolean> {
        return soundPlayer.playing
    }
}
