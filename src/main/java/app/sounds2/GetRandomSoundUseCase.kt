package app.sounds2

import app.model.Sound
import app.sounds.SoundsRepository
import app.sounds.isPlayable
import kotlinx.coroutines.flow.first

/**
 *   Pick a random playable sound, weighted by each sound's weight.
 */
class GetRandomSoundUseCase(private val repository: SoundsRepository) {

    suspend operator fun invoke(): Sound? {
        // Takes one snapshot of the sounds; returns null when no playable sound exists.
        return repository.observeAllSounds().first()
                .filter(Sound::isPlayable)
                .flatMap { sound -> // Scale the likelihood of sounds being picked by the Sound::weight value
                    val result = mutableListOf<Sound>()
                    // A sound with weight 3 appears three times in the pool; weight zero or
                    // negative leaves it out entirely.
                    repeat(sound.weight) {
                        result += sound
                    }
                    result
                }
                .randomOrNull()
    }

}
