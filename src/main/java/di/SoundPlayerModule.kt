/*
 * Assembles playback use cases: two read from a SoundPlayer, one builds PlaySoundUseCase from
 * audio, player and repository dependencies, and two combine a sound-choosing use case with that
 * PlaySoundUseCase. The two combined factories take an already built PlaySoundUseCase, so
 * providePlaySoundUseCase has to produce one before either is called.
 */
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

internal class SoundPlayerModule() {

    fun provideObserveSoundPlayingUseCase(soundPlayer: SoundPlayer) =
        ObserveSoundPlayingUseCase(soundPlayer)

    /**
     * Returns interactor.GetSoundsUseCase, which takes a SoundPlayer, not the same-named
     * app.sounds2 type that takes a SoundsRepository.
     */
    fun provideGetSoundsInteractor(soundPlayer: SoundPlayer) =
        GetSoundsUseCase(soundPlayer)

    fun providePlayRandomSoundUseCase(
        getRandomSoundUseCase: GetRandomSoundUseCase,
        playSoundUseCase: PlaySoundUseCase
    ) = PlayRandomSoundUseCase(getRandomSoundUseCase, playSoundUseCase)

    /**
     * The GetSpeakerUseCase argument fills the chooser slot of the aliased
     * PlaySoundFromRandomSpeakerUseCase.
     */
    fun providePlaySoundFromRandomSpeakerUseCase(
        getRandomSoundFromSpeakerUseCase: GetSpeakerUseCase,
        playSoundUseCase: PlaySoundUseCase
    ) = PlayRandomSpeakerSoundUseCase(getRandomSoundFromSpeakerUseCase, playSoundUseCase)

    /**
     * Argument order must match the PlaySoundUseCase constructor.
     */
    fun providePlaySoundUseCase(
        audioManager: AudioManager,
        soundPlayer: SoundPlayer,
        soundsRepository: SoundsRepository,
        preferencesRepository: PreferencesRepository
    ) = PlaySoundUseCase(audioManager, soundPlayer, soundsRepository, preferencesRepository)
}
