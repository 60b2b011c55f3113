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
 * Widget factories; names and returned types differ in meaning, so check the type when wiring.
 */
internal class WidgetModule() {

    fun provideWidgetSoundsUseCase(
        widgetsRepository: WidgetRepository,
        soundsRepository: SoundsRepository
    ) = GetSoundForWidgetUseCase(widgetsRepository, soundsRepository)

    fun provideWidgetSpeakersUseCase(
        widgetsRepository: WidgetRepository,
        soundsRepository: SoundsRepository,
        speakersRepository: SpeakersRepository
    ) = GetSpeakerForWidgetUseCase(widgetsRepository, soundsRepository, speakersRepository)

    /**
     * Returns SaveWidgetInfoUseCase although named remove.
     */
    fun provideWidgetRemoveUseCase(
        repository: WidgetRepository
    ) = SaveWidgetInfoUseCase(repository)

    fun provideWidgetAddUseCase(widgetsRepository: WidgetRepository) =
        SetWidgetCellsUseCase(widgetsRepository)

    /**
     * Returns DeleteWidgetUseCase although named update.
     */
    fun provideWidgetUpdateUseCase(
        widgetsRepository: WidgetRepository
    ) = DeleteWidgetUseCase(widgetsRepository)
}
