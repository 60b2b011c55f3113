/*
 * Follows the widget id to its sound, then to the sound's first speaker name, then to that
 * speaker. It returns null as soon as any step finds nothing.
 */
package domain.widget

import app.model.Speaker

import app.speakers.SpeakersRepository

import app.sounds.SoundsRepository

import app.widget.data.WidgetRepository

import kotlinx.coroutines.flow.first

class GetSpeakerForWidgetUseCase(
  private val widgetRepository: WidgetRepository,
  private val soundsRepository: SoundsRepository,
  private val speakersRepository: SpeakersRepository,
) {
  suspend operator fun invoke(widgetId: Int): Speaker? {
    val widgetInfo = widgetRepository.getWidgetById(widgetId) ?: return null

    val sound = soundsRepository
      .observeSound(widgetInfo.soundId)
      .first() ?: return null

    val speakerNames = sound.speakerNames ?: return null

    // Only the first name counts: an empty list gives null, and any other speakers of the sound
    // are ignored.
    val speakerName = speakerNames.firstOrNull() ?: return null
    return speakersRepository.getSpeakerByName(speakerName)
  }
}
