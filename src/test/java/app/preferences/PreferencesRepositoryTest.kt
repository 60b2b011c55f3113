/*
 * Checks PreferencesRepository as DataSourceModule assembles it under Robolectric, with a remote
 * source whose calls fail. Settings, birth date, last sync and play count must read back what was
 * written. The database must never count as up to date when no catalogue version can be read.
 */
package app.preferences

import app.di.DataSourceModule
import app.model.UserPreferences
import app.network.KmmHttpClient
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val module = DataSourceModule()
    private val repository = module.providePreferencesRepository(
        context,
        module.provideLocalPreferencesDataSource(module.provideSettings(context)),
        // Nothing listens there: the version check fails as when offline.
        module.provideRemotePreferencesDataSource(KmmHttpClient("http://127.0.0.1:9/")),
    )

    @Test
    fun settingsRoundTripAndEachPlayCountsWithoutLosingThem() = runBlocking {
        // A fresh store yields the default UserPreferences.
        assertEquals(UserPreferences(), repository.observeUserPreferences().first())
        val chosen = UserPreferences(isMaracasMode = true, isParallaxMode = true, isPlaylistMode = false, darkMode = 2, isAnalytics = false)
        repository.setUserPreferences(chosen)
        // 1_000_000_000_000 ms after the epoch falls in 2001, which the year assertion below
        // checks.
        repository.setBirthDate(1_000_000_000_000L)
        repository.setLastSync(lastSync = Instant.fromEpochMilliseconds(1234))

        // What the play use case calls before every play.
        repository.incrementPlayCount()
        repository.incrementPlayCount()

        assertEquals(chosen, repository.observeUserPreferences().first())
        assertEquals(2, repository.observePlayCount().first())
        assertEquals(2001, repository.observeBirthDate().first()!!.year)
        assertEquals(1234L, repository.observeLastSync().first().toEpochMilliseconds())
    }

    @Test
    fun databaseIsNotUpToDateBeforeAnyCatalogueNorWhenTheVersionCannotBeRead() = runBlocking {
        assertEquals(false, repository.isDatabaseUpToDate())
        // Recording the database version while the remote version cannot be read still leaves the
        // database not up to date.
        repository.updateDatabaseVersion()
        assertEquals(false, repository.isDatabaseUpToDate())
    }
}
