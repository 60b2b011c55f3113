/*
 * Supplies a FavSoundWidgetProvider's dependencies after the instance already exists. There is one
 * static setter per dependency, and each one assigns its argument straight to a mutable property
 * of the provider.
 */
package widgets

import app.media.SoundPlayer
import domain.widget.DeleteWidgetUseCase
import domain.widget.GetSoundForWidgetUseCase
import domain.widget.GetSpeakerForWidgetUseCase
import domain.widget.SetWidgetCellsUseCase
import fr.lannevo.lexi.utils.FavSoundWidgetProvider

object FavSoundWidgetInjector {
    @JvmStatic
    fun injectGetSpeakerForWidget(instance: FavSoundWidgetProvider, useCase: GetSpeakerForWidgetUseCase) {
        instance.getSpeakerForWidgetUseCase = useCase
    }

    @JvmStatic
    fun injectGetSoundForWidget(instance: FavSoundWidgetProvider, useCase: GetSoundForWidgetUseCase) {
        instance.getSoundForWidgetUseCase = useCase
    }

    /**
     * The delete use case is stored in removeWidgetUseCase.
     */
    @JvmStatic
    fun injectDeleteWidget(instance: FavSoundWidgetProvider, useCase: DeleteWidgetUseCase) {
        instance.removeWidgetUseCase = useCase
    }

    /**
     * The cell-setting use case is stored in updateWidgetColumnsUseCase.
     */
    @JvmStatic
    fun injectSetWidgetCells(instance: FavSoundWidgetProvider, useCase: SetWidgetCellsUseCase) {
        instance.updateWidgetColumnsUseCase = useCase
    }

    @JvmStatic
    fun injectSoundPlayer(instance: FavSoundWidgetProvider, soundPlayer: SoundPlayer) {
        instance.soundPlayer = soundPlayer
    }
}
