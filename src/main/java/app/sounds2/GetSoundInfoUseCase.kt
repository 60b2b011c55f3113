/*
 * Builds a live stream of a sound together with its speakers. Each non-null sound emission
 * triggers a speaker lookup by name, and the latest sound and speaker list are paired into a
 * SoundInfo.
 */
package app.sounds2

import app.info.SoundInfo
import app.sounds.SoundsRepository
import app.speakers.SpeakersRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow

class GetSoundInfoUseCase(
    private val soundsRepository: SoundsRepository,
    private val speakersRepository: SpeakersRepository
) {

    operator fun invoke(soundId: String): Flow<SoundInfo?> {
        // Null emissions are dropped, so nothing is emitted while the sound is absent.
        val sound = soundsRepository.observeSound(soundId).filterNotNull()
        val speakers = flow {
            // A missing speakerNames list is looked up as an empty list.
            sound.collect { emit(speakersRepository.getSpeakersByNames(it.speakerNames.orEmpty())) }
        }
        // combine emits only after both flows have produced a value, and equal consecutive
        // SoundInfo values are suppressed.
        return combine(sound, speakers) { s, sp -> SoundInfo(s, sp) }.distinctUntilChanged()
    }

}
