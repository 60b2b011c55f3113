/*
 * Wraps a local and a remote preferences source behind one repository. Reads come from local
 * flows, some reshaped: the play count drops repeats, the birth date turns from epoch milliseconds
 * into a calendar date, and seven settings merge into one UserPreferences. Writes go straight to
 * the local source. Version checks compare the stored local database version with the one the
 * remote source reports for applicationId, and updateDatabaseVersion copies the remote value into
 * local storage.
 */
package app.preferences

import app.model.UserPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class PreferencesRepository(
    private val applicationId: String,
    private val preferencesLocalDataSource: PreferencesLocalDataSource,
    private val preferencesRemoteDataSource: PreferencesRemoteDataSource
) {
    private suspend fun loadLocalDatabaseVersion(): Long {
        // Takes only the first emitted value, so this suspends until the local version flow emits
        // and then stops collecting.
        return preferencesLocalDataSource.getDatabaseVersion().first()
    }

    private suspend fun loadRemoteDatabaseVersion(): Long {
        return preferencesRemoteDataSource.getDbVersion(applicationId)
    }

    fun observeLastSync(): Flow<Instant> {
        return preferencesLocalDataSource.getLastSync()
    }

    fun observePlayCount(): Flow<Int> {
        // Consecutive equal counts are dropped, so emissions 3, 3, 4 reach collectors as 3, 4.
        return preferencesLocalDataSource.getPlayCount()
            .distinctUntilChanged()
    }

    fun observeBirthDate(): Flow<LocalDate?> {
        return preferencesLocalDataSource.getBirthDate()
            .map { date -> date?.let { Instant.fromEpochMilliseconds(it).toLocalDateTime(TimeZone.currentSystemDefault()).date } }
    }

    fun observeUserPreferences(): Flow<UserPreferences> {
        val local = preferencesLocalDataSource

        // Settings are paired because the top-level combine takes four flows; each pair emits once
        // both members have emitted, then again whenever either changes.
        val displayPreferences = local.getParallaxMode().combine(
            local.getDarkMode()
        ) { first, second -> first to second }

        val audioPreferences = local.getMaracasMode().combine(
            local.getSurpriseMode()
        ) { first, second -> first to second }

        val gesturePreferences = local.getPlaylistMode().combine(
            local.getProximityMode()
        ) { first, second -> first to second }

        // Nothing is emitted until all seven underlying flows have emitted at least once.
        return combine(
            local.getAnalytics(),
            displayPreferences,
            audioPreferences,
            gesturePreferences
        ) { isAnalytics, display, audio, gestures ->
            UserPreferences(
                isParallaxMode = display.first,
                darkMode = display.second,
                isMaracasMode = audio.first,
                isSurpriseMode = audio.second,
                isPlaylistMode = gestures.first,
                isProximityMode = gestures.second,
                isAnalytics = isAnalytics
            )
        }
    }

    /**
     * Runs before every play: it counts the play (the counter that observePlayCount gives), and the
     * user's settings stay.
     */
    suspend fun incrementPlayCount() {
        preferencesLocalDataSource.incrementPlayCount()
    }

    suspend fun isDatabaseUpToDate(): Boolean {
        val localVersion = loadLocalDatabaseVersion()
        val remoteVersion = loadRemoteDatabaseVersion()

        // A local version of 0 counts as outdated whatever the remote says; otherwise local must
        // be at least remote, e.g. local 3 and remote 5 gives false, while 5 and 5 gives true.
        return !(localVersion.toInt() == 0 || localVersion < remoteVersion)
    }

    suspend fun setLastSync(lastSync: Instant) {
        preferencesLocalDataSource.setLastSync(lastSync)
    }

    suspend fun setBirthDate(birthDate: Long?) {
        preferencesLocalDataSource.setBirthDate(birthDate)
    }

    suspend fun setUserPreferences(userPreferences: UserPreferences) {
        preferencesLocalDataSource.run {
            // Settings are written one call at a time in this order, so if a call throws, the
            // earlier settings stay stored and the later ones are skipped.
            setAnalytics(userPreferences.isAnalytics)

            setParallaxMode(userPreferences.isParallaxMode)
            setMaracasMode(userPreferences.isMaracasMode)
            setDarkMode(userPreferences.darkMode)

            setPlaylistMode(userPreferences.isPlaylistMode)
            setSurpriseMode(userPreferences.isSurpriseMode)
            setProximityMode(userPreferences.isProximityMode)
        }
    }

    suspend fun updateDatabaseVersion() {
        // Asks the remote source again instead of reusing a value from isDatabaseUpToDate.
        val remoteVersion = loadRemoteDatabaseVersion()
        preferencesLocalDataSource.setDatabaseVersion(remoteVersion)
    }
}
