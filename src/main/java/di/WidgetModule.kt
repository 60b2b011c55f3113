/*
 * Builds widget use cases over WidgetRepository: three take only that repository, while the sound
 * and speaker lookups also take SoundsRepository and, for speakers, SpeakersRepository. Each call
 * creates a new instance and the module holds no state, so sharing one repository between them is
 * up to the caller.
 */
package di

import app.sounds.SoundsRepository
import app.speakers.SpeakersRepository
import app.widget.data.WidgetRepository
import domain.widget.DeleteWidgetUseCase
import domain.widget.GetSoundForWidgetUseCase
import domain.widget.GetSpeakerForWidgetUseCase
import domain.widget.SaveWidgetInfoUseCase
import domain.widget.SetWidgetCellsUseCase

/**
 * Widget factories, each named after the type it returns.
 */
internal class WidgetModule() {

    fun provideGetSoundForWidgetUseCase(
        widgetsRepository: WidgetRepository,
        soundsRepository: SoundsRepository
    ) = GetSoundForWidgetUseCase(widgetsRepository, soundsRepository)

    /**
     * Arguments go through as widgets, sounds, speakers, matching the parameter order here.
     */
    fun provideGetSpeakerForWidgetUseCase(
        widgetsRepository: WidgetRepository,
        soundsRepository: SoundsRepository,
        speakersRepository: SpeakersRepository
    ) = GetSpeakerForWidgetUseCase(widgetsRepository, soundsRepository, speakersRepository)

    fun provideSaveWidgetInfoUseCase(
        repository: WidgetRepository
    ) = SaveWidgetInfoUseCase(repository)

    fun provideSetWidgetCellsUseCase(widgetsRepository: WidgetRepository) =
        SetWidgetCellsUseCase(widgetsRepository)

    fun provideDeleteWidgetUseCase(
        widgetsRepository: WidgetRepository
    ) = DeleteWidgetUseCase(widgetsRepository)
}
