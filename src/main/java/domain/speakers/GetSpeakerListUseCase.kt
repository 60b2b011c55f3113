/*
 * Passes the repository's cached speaker list flow through unchanged.
 */
package domain.speakers

import app.model.Speaker
import app.speakers.SpeakersRepository
import kotlinx.coroutines.flow.Flow

class GetSpeakerListUseCase(
    private val speakersRepository: SpeakersRepository
) {
    fun execute(): Flow<List<Speaker>> = speakersRepository.getCachedSpeakers()
}
