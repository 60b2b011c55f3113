/*
 * Builds speaker use cases from SpeakersRepository, two of them also taking SoundsRepository; each
 * call returns a new instance and the module holds no state.
 */
package di

import app.sounds.SoundsRepository
import app.speakers.SpeakersRepository
import domain.speakers.GetSpeakerInfoByIdUseCase
import domain.speakers.GetSpeakerListUseCase
import domain.speakers.GetSpeakersInfoUseCase
import domain.speakers.GetSpeakersUseCase

/**
 * Speaker use case factories, each named after the type it returns.
 */
internal class SpeakerModule() {

    fun provideGetSpeakersUseCase(
        speakersRepository: SpeakersRepository
    ) = GetSpeakersUseCase(speakersRepository)

    /**
     * Parameters arrive sounds first but are passed speakers first, so changing either signature
     * means checking this order; GetSpeakersInfoUseCase below keeps sounds first.
     */
    fun provideGetSpeakerInfoByIdUseCase(
        soundsRepository: SoundsRepository,
        speakersRepository: SpeakersRepository
    ) = GetSpeakerInfoByIdUseCase(speakersRepository, soundsRepository)

    fun provideGetSpeakersInfoUseCase(
        soundsRepository: SoundsRepository,
        speakersRepository: SpeakersRepository
    ) = GetSpeakersInfoUseCase(soundsRepository, speakersRepository)

    fun provideGetSpeakerListUseCase(
        speakersRepository: SpeakersRepository
    ) = GetSpeakerListUseCase(speakersRepository)
}
