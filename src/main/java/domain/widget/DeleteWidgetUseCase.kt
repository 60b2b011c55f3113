/*
 * Removes the stored widget record with the given id through the repository.
 */
package domain.widget

import app.widget.data.WidgetRepository

class DeleteWidgetUseCase(
  private val repository: WidgetRepository,
) {

  suspend operator fun invoke(widgetId: Int) {
    repository.deleteWidget(widgetId)
  }
}
