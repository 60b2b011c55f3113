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
 * Sound use case factories; several names do not match the types built.
 */
internal class SoundsUseCaseModule() {

    fun provideGetSoundsUseCase(
        repository: SoundsRepository
    ) = SoundListUseCase(repository)

    fun provideGetSoundUseCase(
        soundsRepository: SoundsRepository
    ) = GetSpeakerUseCase(soundsRepository)

    fun provideSoundsSpeakersUseCase(
        soundsRepository: SoundsRepository,
        speakersRepository: SpeakersRepository
    ) = GetSoundInfoUseCase(soundsRepository, speakersRepository)

    /**
     * Returns GetSoundsUseCase, not a delete operation.
     */
    fun provideSoundsDeleteUseCase(
        repository: SoundsRepository
    ) = GetSoundsUseCase(repository)

    fun provideSoundsRecordUseCase(
        repository: SoundsRepository
    ) = GetRandomSoundUseCase(repository)

    /**
     * The locale string is passed straight through to the synchronizer along with both
     * repositories.
     */
    fun provideSoundsLocaleUseCase(
        locale: String,
        preferencesRepository: PreferencesRepository,
        soundsRepository: SoundsRepository
    ) = SynchronizeSoundsUseCase(locale, preferencesRepository, soundsRepository)

    /**
     * Returns the favorite-flag updater.
     */
    fun provideSoundsUpdateUseCase(
        repository: SoundsRepository
    ) = UpdateSoundIsFavoriteUseCase(repository)
}
