/*
 * Builds the list, lookup, random pick, sync and favorite use cases over SoundsRepository, with
 * sound info also taking SpeakersRepository and sync also taking PreferencesRepository and a
 * locale. Nothing is cached: each call returns a new instance, so a caller that wants one shared
 * instance has to hold on to it.
 */
package di

import app.preferences.PreferencesRepository
import app.sounds.SoundsRepository
import app.sounds2.GetRandomSoundUseCase
import app.sounds2.GetSoundInfoUseCase
import app.sounds2.GetSoundsUseCase
import app.sounds2.GetSpeakerUseCase
import app.sounds2.SoundListUseCase
import app.sounds2.SynchronizeSoundsUseCase
import app.sounds2.UpdateSoundIsFavoriteUseCase
import app.speakers.SpeakersRepository

/**
 * Sound use case factories, each named after the type it builds.
 */
internal class SoundsUseCaseModule() {

    fun provideSoundListUseCase(
        repository: SoundsRepository
    ) = SoundListUseCase(repository)

    fun provideGetSpeakerUseCase(
        soundsRepository: SoundsRepository
    ) = GetSpeakerUseCase(soundsRepository)

    fun provideGetSoundInfoUseCase(
        soundsRepository: SoundsRepository,
        speakersRepository: SpeakersRepository
    ) = GetSoundInfoUseCase(soundsRepository, speakersRepository)

    /**
     * This GetSoundsUseCase is the app.sounds2 type; SoundPlayerModule returns a different,
     * same-named interactor type built from a SoundPlayer.
     */
    fun provideGetSoundsUseCase(
        repository: SoundsRepository
    ) = GetSoundsUseCase(repository)

    fun provideGetRandomSoundUseCase(
        repository: SoundsRepository
    ) = GetRandomSoundUseCase(repository)

    /**
     * The locale is a plain String passed straight through, with no format check here.
     */
    fun provideSynchronizeSoundsUseCase(
        locale: String,
        preferencesRepository: PreferencesRepository,
        soundsRepository: SoundsRepository
    ) = SynchronizeSoundsUseCase(locale, preferencesRepository, soundsRepository)

    fun provideUpdateSoundIsFavoriteUseCase(
        repository: SoundsRepository
    ) = UpdateSoundIsFavoriteUseCase(repository)
}
