package di

import app.sounds.SoundsRepository
import app.speakers.SpeakersRepository
import domain.speakers.GetSpeakerInfoByIdUseCase
import domain.speakers.GetSpeakerListUseCase
import domain.speakers.GetSpeakersInfoUseCase
import domain.speakers.GetSpeakersUseCase

/**
 * Speaker use case factories; method names do not match the types they return.
 */
internal class SpeakerModule() {

    fun provideSpeakerListUseCase(
        speakersRepository: SpeakersRepository
    ) = GetSpeakersUseCase(speakersRepository)

    /**
     * Repositories are passed speakers first here but sounds first in the next method.
     */
    fun provideSpeakerSoundUseCase(
        soundsRepository: SoundsRepository,
        speakersRepository: SpeakersRepository
    ) = GetSpeakerInfoByIdUseCase(speakersRepository, soundsRepository)

    fun provideSpeakerSoundsUseCase(
        soundsRepository: SoundsRepository,
        speakersRepository: SpeakersRepository
    ) = GetSpeakersInfoUseCase(soundsRepository, speakersRepository)

    /**
     * Returns GetSpeakerListUseCase, not a delete operation.
     */
    fun provideSpeakerDeleteUseCase(
        speakersRepository: SpeakersRepository
    ) = GetSpeakerListUseCase(speakersRepository)
}
