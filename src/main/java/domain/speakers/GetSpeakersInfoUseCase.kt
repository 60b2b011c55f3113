/*
 * Turns each emitted speaker list into SpeakerListItems, pairing every speaker with a one-time
 * snapshot of its sounds.
 */
package domain.speakers

import app.items.SpeakerListItem
import app.sounds.SoundsRepository
import app.speakers.SpeakersRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class GetSpeakersInfoUseCase(
    private val soundsRepository: SoundsRepository,
    private val speakersRepository: SpeakersRepository
) {
    operator fun invoke(): Flow<List<SpeakerListItem>> =
        speakersRepository.getCachedSpeakers()
            .map {
                // first() suspends per speaker in turn, so a list is emitted only after every
                // sounds flow yields a value, and later sound changes appear only when the speaker
                // list emits again.
                it.map { speaker ->
                    soundsRepository.observeSpeakerSounds(speaker.id.toInt())
                        .map { sounds -> SpeakerListItem(speaker, sounds) }
                        .first()
                }
            }
}
