package app.widget.data

import app.model.WidgetInfo

/**
 * Widget repository for managing widget operations.
 *
 * Delegates local operations to WidgetLocalDataSource.
 *
 * @property localDataSource Local data source for widget database operations
 */
class WidgetRepository(
    private val localDataSource: WidgetLocalDataSource
) {
    /**
     * Returns null when no widget has this id.
     */
    suspend fun getWidgetById(id: Int) =
        localDataSource.getWidgetById(id)

    /**
     * Each method passes straight through to the local data source, which already switches to the
     * IO dispatcher.
     */
    suspend fun insertWidget(widgetInfo: WidgetInfo) =
        localDataSource.insert(widgetInfo)

    suspend fun updateWidgetColumn(
        widgetId: Int,
        nbColumns: Int,
    ) = localDataSource.updateWidgetColumn(widgetId, nbColumns)

    suspend fun deleteWidget(widgetId: Int) =
        localDataSource.deleteWidget(widgetId)
}
