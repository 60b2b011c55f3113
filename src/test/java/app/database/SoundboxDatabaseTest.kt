package app.database

import app.di.DataSourceModule
import app.di.DatabaseModule
import app.model.Sound
import app.model.WidgetInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SoundboxDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()
    private val module = DataSourceModule()

    @Test
    fun reopeningTheDatabaseFileKeepsItsRows() = runBlocking {
        val first = module.provideFavoritesLocalDataSource(DatabaseModule().provideDatabase(context))
        first.save(listOf(Sound(name = "Hello", res = "hello", localCount = 3)))

        val reopened = module.provideFavoritesLocalDataSource(DatabaseModule().provideDatabase(context))

        assertEquals(listOf(3), reopened.getSounds().first().map { it.playCount })
    }

    @Test
    fun widgetColumnsChangeOnTheWidgetGiven() = runBlocking {
        val widgets = module.provideWidgetRepository(module.provideWidgetLocalDataSource(DatabaseModule().provideDatabase(context)))
        widgets.insertWidget(WidgetInfo(7, "hello", 4))
        widgets.insertWidget(WidgetInfo(8, "bye", 4))

        widgets.updateWidgetColumn(widgetId = 7, nbColumns = 2)
        widgets.deleteWidget(8)

        assertEquals(WidgetInfo(7, "hello", 2), widgets.getWidgetById(7))
        assertNull(widgets.getWidgetById(8))
    }
}
