/*
 * Sets a widget's cell count by passing nbCells unchanged to the repository's column update.
 */
package domain.widget

import app.widget.data.WidgetRepository

class SetWidgetCellsUseCase(
  private val repository: WidgetRepository,
) {

  suspend operator fun invoke(widgetId: Int, nbCells: Int) {
    repository.updateWidgetColumn(widgetId, nbCells)
  }
}
