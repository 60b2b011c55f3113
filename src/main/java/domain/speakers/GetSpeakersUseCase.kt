/*
 * Passes the repository's getSpeakers flow through unchanged.
 */
package domain.speakers

import app.model.Speaker
import app.speakers.SpeakersRepository
import kotlinx.coroutines.flow.Flow

class GetSpeakersUseCase(
    private val speakersRepository: SpeakersRepository
) {
    fun execute(): Flow<List<Speaker>> = speakersRepository.getSpeakers()
}
