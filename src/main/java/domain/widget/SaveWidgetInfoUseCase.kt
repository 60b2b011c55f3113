/*
 * Saves a widget's info by handing it unchanged to the repository's insert.
 */
package domain.widget

import app.model.WidgetInfo

import app.widget.data.WidgetRepository

class SaveWidgetInfoUseCase(
  private val repository: WidgetRepository,
) {

  suspend operator fun invoke(widgetInfo: WidgetInfo) {
    repository.insertWidget(widgetInfo)
  }
}
