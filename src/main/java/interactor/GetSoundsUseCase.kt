/*
 * Hands callers the sound player's queue StateFlow directly, so they always see its latest list.
 */
package interactor

import app.media.SoundPlayer
import app.model.Sound
import kotlinx.coroutines.flow.StateFlow

class GetSoundsUseCase(
    private val soundPlayer: SoundPlayer
) {
    fun getSounds(): StateFlow<List<Sound>> {
        return soundPlayer.queue
    }
}
