/*
 * Plays a random sound with ignorePlaylist set to true. If no sound is returned, nothing plays and
 * the call yields null.
 */
package interactor

import app.sounds2.GetRandomSoundUseCase

class PlayRandomSoundUseCase(
    private val getRandomSoundUseCase: GetRandomSoundUseCase,
    private val playSoundUseCase: PlaySoundUseCase,
) {
    suspend fun playRandomSound() = getRandomSoundUseCase()?.let { sound ->
        playSoundUseCase(sound, ignorePlaylist = true)
    }
}
