package app.widget.data

import app.database.SoundboxDatabase
import app.mapping.WidgetMapper
import app.model.WidgetInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Local data source for widget operations.
 *
 * Handles all local database operations related to widgets.
 * Encapsulates DAO calls and mapper usage.
 *
 * @property mapper Mapper for converting between domain and entity models
 * @property database The local database instance
 */
class WidgetLocalDataSource(
    private val mapper: WidgetMapper,
    private val database: SoundboxDatabase
) {
    /**
     * Retrieves a widget by its unique identifier from the local database.
     *
     * @param id The unique identifier of the widget to retrieve
     * @return The widget if found, null otherwise
     */
    suspend fun getWidgetById(id: Int): WidgetInfo? =
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher so the blocking query never touches the caller's thread. A
            // missing row yields null instead of throwing, and the mapper is only called for a row
            // that exists.
            database
                .soundQueries
                .selectWidget(id)
                .executeAsOneOrNull()
                ?.let(mapper::map)
        }

    /**
     * Inserts a new widget into the local database.
     *
     * @param widgetInfo The widget information to insert
     */
    suspend fun insert(widgetInfo: WidgetInfo) =
        withContext(Dispatchers.IO) {
            // The mapper converts the domain model first; the DAO takes the entity's id, sound and
            // columns as separate arguments, so any entity field not passed here is not stored.
            mapper.toEntity(widgetInfo).run {
                database.soundQueries.insertWidget(this.id, this.sound, this.columns)
            }
        }

    /**
     * Updates the number of columns for a specific widget in the local database.
     *
     * @param widgetId The unique identifier of the widget to update
     * @param nbColumns The new number of columns
     */
    suspend fun updateWidgetColumn(
        widgetId: Int,
        nbColumns: Int,
    ) = withContext(Dispatchers.IO) {
        // Only the column count changes; an unknown widget id is passed through to the DAO without
        // any check here.
        database.soundQueries.updateWidgetColumns(nbColumns, widgetId)
    }

    /**
     * Deletes a widget from the local database.
     *
     * @param widgetId The unique identifier of the widget to delete
     */
    suspend fun deleteWidget(widgetId: Int) =
        withContext(Dispatchers.IO) {
            // Like the other writes, this runs on the IO dispatcher and returns whatever the DAO
            // returns.
            database.soundQueries.deleteWidget(widgetId)
        }
}
