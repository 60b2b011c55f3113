/*
 * Plays a random sound by the given speaker at once, bypassing playlist mode, and does nothing
 * when the lookup returns null.
 */
package interactor

import app.sounds2.GetSpeakerUseCase

class PlaySoundFromRandomSpeakerUseCase(
    private val getRandomSoundFromSpeakerUseCase: GetSpeakerUseCase,
    private val playSoundUseCase: PlaySoundUseCase,
) {
    suspend operator fun invoke(speakerId: String): Unit =
        getRandomSoundFromSpeakerUseCase.getRandomSpeakerSound(speakerId)
            ?.let { playSoundUseCase(it, true) } ?: Unit
}
