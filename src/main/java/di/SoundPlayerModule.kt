package di

import android.media.AudioManager
import app.media.SoundPlayer
import app.preferences.PreferencesRepository
import app.sounds.SoundsRepository
import app.sounds2.GetRandomSoundUseCase
import app.sounds2.GetSpeakerUseCase
import interactor.GetSoundsUseCase
import interactor.ObserveSoundPlayingUseCase
import interactor.PlayRandomSoundUseCase
import interactor.PlaySoundFromRandomSpeakerUseCase as PlayRandomSpeakerSoundUseCase
import interactor.PlaySoundUseCase

/**
 * Factory methods wiring sound playback use cases; each call builds a new instance.
 */
internal class SoundPlayerModule() {

    fun provideSoundPlayTask(soundPlayer: SoundPlayer) =
        ObserveSoundPlayingUseCase(soundPlayer)

    fun provideSoundPlayBinding(soundPlayer: SoundPlayer) =
        GetSoundsUseCase(soundPlayer)

    /**
     * Combines picking a random sound with playing it through the shared play use case.
     */
    fun provideGetRandomSoundUseCase(
        getRandomSoundUseCase: GetRandomSoundUseCase,
        playSoundUseCase: PlaySoundUseCase
    ) = PlayRandomSoundUseCase(getRandomSoundUseCase, playSoundUseCase)

    /**
     * Same pairing as above but choosing the sound through GetSpeakerUseCase.
     */
    fun provideGetRandomSpeakerSoundUseCase(
        getRandomSoundFromSpeakerUseCase: GetSpeakerUseCase,
        playSoundUseCase: PlaySoundUseCase
    ) = PlayRandomSpeakerSoundUseCase(getRandomSoundFromSpeakerUseCase, playSoundUseCase)

    /**
     * Returns PlaySoundUseCase despite the method name; argument order must match its constructor.
     */
    fun provideSoundPlayer(
        audioManager: AudioManager,
        soundPlayer: SoundPlayer,
        soundsRepository: SoundsRepository,
        preferencesRepository: PreferencesRepository
    ) = PlaySoundUseCase(audioManager, soundPlayer, soundsRepository, preferencesRepository)
}
