/*
 * Exposes the repository's sound lookup for a given speaker id.
 */
package app.sounds2

import app.sounds.SoundsRepository

class GetSpeakerUseCase(private val repository: SoundsRepository) {

    suspend fun getRandomSpeakerSound(speakerId: String) = repository.getSpeakerSound(speakerId)

}
