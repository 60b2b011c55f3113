/*
 * Builds a live SpeakerListItem for one id from the speaker flow, with nulls dropped, and that
 * speaker's sounds flow.
 */
package domain.speakers

import app.items.SpeakerListItem
import app.sounds.SoundsRepository
import app.speakers.SpeakersRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

class GetSpeakerInfoByIdUseCase(
    private val speakersRepository: SpeakersRepository,
    private val soundsRepository: SoundsRepository
) {
    /**
     * combine emits nothing until both flows have a value, then re-emits with the latest pair
     * whenever either changes.
     */
    operator fun invoke(id: Int): Flow<SpeakerListItem> =
        speakersRepository.getSpeakerById(id).filterNotNull()
            .combine(soundsRepository.observeSpeakerSounds(id)) { speaker, sounds ->
                SpeakerListItem(speaker, sounds)
            }
}
