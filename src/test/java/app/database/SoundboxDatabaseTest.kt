/*
 * Exercises the SQLDelight database as DatabaseModule and DataSourceModule build it under
 * Robolectric. Rows must survive reopening the file, and a widget update or delete must touch only
 * the given id. Migration callbacks must interleave with the schema steps. A version-14 file in
 * the older table layout must be migrated with its rows kept.
 */
package app.database

import app.di.DataSourceModule
import app.di.DatabaseModule
import app.model.Sound
import app.model.WidgetInfo
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.sqlite.driver.JdbcSqliteDriver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import java.sql.DriverManager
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
        // localCount 3 is saved here and later read back as playCount, through a second data
        // source built independently.
        val first = module.provideSoundsLocalDataSource(DatabaseModule().provideDatabase(context))
        first.save(listOf(Sound(name = "Hello", res = "hello", localCount = 3)))

        val reopened = module.provideSoundsLocalDataSource(DatabaseModule().provideDatabase(context))

        assertEquals(listOf(3), reopened.getSounds().first().map { it.playCount })
    }

    @Test
    fun widgetColumnsChangeOnTheWidgetGiven() = runBlocking {
        val widgets = module.provideWidgetRepository(module.provideWidgetLocalDataSource(DatabaseModule().provideDatabase(context)))
        // Two widgets exist so the test can show that the column update and the delete each touch
        // only the id passed.
        widgets.insertWidget(WidgetInfo(7, "hello", 4))
        widgets.insertWidget(WidgetInfo(8, "bye", 4))

        widgets.updateWidgetColumn(widgetId = 7, nbColumns = 2)
        widgets.deleteWidget(8)

        assertEquals(WidgetInfo(7, "hello", 2), widgets.getWidgetById(7))
        assertNull(widgets.getWidgetById(8))
    }

    @Test
    fun eachCallbackRunsOnceTheSchemaHasLeftItsVersion() {
        val steps = mutableListOf<String>()
        // This schema creates nothing and records each migrate call as "old to new".
        val schema = object : SqlDriver.Schema {
            override val version = 6
            override fun create(driver: SqlDriver) {}
            override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) { steps += "$oldVersion to $newVersion" }
        }
        // The migration runs from 3 to 6 with callbacks at 5 and 3. Migration proceeds to each
        // callback's version plus one and then runs that callback, giving 3 to 4, after 3, 4 to 6,
        // after 5. The callbacks are passed out of order, yet they run in version order.
        schema.migrateWithCallbacks(JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY), 3, 6, MigrationCallback(5) { steps += "after 5" }, MigrationCallback(3) { steps += "after 3" })
        assertEquals(listOf("3 to 4", "after 3", "4 to 6", "after 5"), steps)
    }

    @Test
    fun aVersion14FileFromTheFormerDatabaseIsMigratedWithItsRows() = runBlocking {
        // The file is created under the database name the app's driver uses, so provideDatabase
        // below opens this existing file.
        val file = context.getDatabasePath(DatabaseDriverFactory.DATABASE_NAME).apply { parentFile!!.mkdirs() }
        Class.forName("org.sqlite.JDBC")
        DriverManager.getConnection("jdbc:sqlite:${file.absolutePath}").use { connection ->
            connection.createStatement().use { statement ->
                statement.executeUpdate("CREATE TABLE Speaker (id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL, backgroundColor TEXT, lightColor INTEGER, darkColor INTEGER, cachedImagePath TEXT)")
                statement.executeUpdate("CREATE TABLE sound_table (name TEXT NOT NULL, res TEXT NOT NULL PRIMARY KEY, isFav INTEGER NOT NULL, localCount INTEGER NOT NULL, filePath TEXT, context TEXT, description TEXT, speaker TEXT, frequency INTEGER NOT NULL, ext_link TEXT, lastPlayDate INTEGER)")
                statement.executeUpdate("CREATE TABLE widget_table (id INTEGER NOT NULL PRIMARY KEY, sound TEXT NOT NULL, columns INTEGER NOT NULL)")
                statement.executeUpdate("INSERT INTO Speaker VALUES ('4', 'Grandpa', '#43A047', NULL, NULL, NULL)")
                statement.executeUpdate("INSERT INTO sound_table VALUES ('Hello', 'hello', 1, 5, NULL, 'S01E01', 'Hi.', 'Grandpa', 1, NULL, NULL)")
                statement.executeUpdate("INSERT INTO widget_table VALUES (3, 'hello', 4)")
                // Setting user_version to 14 marks the file as schema 14, so the next open
                // migrates it from that version.
                statement.executeUpdate("PRAGMA user_version = 14")
            }
        }

        val db = DatabaseModule().provideDatabase(context)

        val sound = module.provideSoundsLocalDataSource(db).getSounds().first().single()
        // The old row's res, speaker and description come back as id, speaker and description, and
        // isFav 1 with localCount 5 becomes a favourite with play count 5.
        assertEquals(listOf("hello", "Grandpa", "Hi."), listOf(sound.id, sound.speaker, sound.description))
        assertEquals(true to 5, sound.isFavorite to sound.playCount)
        assertEquals("#43A047", module.provideSpeakersLocalDataSource(db).getByName("Grandpa")!!.color)
        assertEquals(WidgetInfo(3, "hello", 4), module.provideWidgetLocalDataSource(db).getWidgetById(3))
    }
}
