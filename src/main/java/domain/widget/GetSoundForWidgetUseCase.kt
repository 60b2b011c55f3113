/*
 * Resolves a widget id to its sound and returns null when no widget is stored. Otherwise it
 * suspends for the sound flow's first emission and ignores any later ones.
 */
package domain.widget

import app.model.Sound

import app.sounds.SoundsRepository

import app.widget.data.WidgetRepository

import kotlinx.coroutines.flow.first

class GetSoundForWidgetUseCase(
  private val widgetRepository: WidgetRepository,
  private val soundsRepository: SoundsRepository,
) {
  suspend operator fun invoke(widgetId: Int): Sound? {
    val widgetInfo = widgetRepository.getWidgetById(widgetId) ?: return null
    return soundsRepository.observeSound(widgetInfo.soundId).first()
  }
}
