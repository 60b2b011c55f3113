/*
 * Reads and writes app settings through a PreferenceStore, one key per setting. Getters return
 * flows that re-emit on every store change. Nullable settings are cleared by passing null, which
 * removes the key.
 */
package app.preferences

import app.prefs.PreferenceStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant

/**
 * The app's settings and bookkeeping values in the preference store. Defaults follow
 * UserPreferences; a database version of 0 means that no catalogue has been stored yet.
 */
class PreferencesLocalDataSource(private val store: PreferenceStore) {

    fun getAnalytics(): Flow<Boolean> = store.observeBooleanWithDefault(ANALYTICS, true)

    suspend fun setAnalytics(enabled: Boolean) = store.putBoolean(ANALYTICS, enabled)

    fun getParallaxMode(): Flow<Boolean> = store.observeBooleanWithDefault(PARALLAX_MODE, false)

    suspend fun setParallaxMode(enabled: Boolean) = store.putBoolean(PARALLAX_MODE, enabled)

    fun getMaracasMode(): Flow<Boolean> = store.observeBooleanWithDefault(MARACAS_MODE, false)

    suspend fun setMaracasMode(enabled: Boolean) = store.putBoolean(MARACAS_MODE, enabled)

    fun getSurpriseMode(): Flow<Boolean> = store.observeBooleanWithDefault(SURPRISE_MODE, false)

    suspend fun setSurpriseMode(enabled: Boolean) = store.putBoolean(SURPRISE_MODE, enabled)

    fun getPlaylistMode(): Flow<Boolean> = store.observeBooleanWithDefault(PLAYLIST_MODE, true)

    suspend fun setPlaylistMode(enabled: Boolean) = store.putBoolean(PLAYLIST_MODE, enabled)

    fun getProximityMode(): Flow<Boolean> = store.observeBooleanWithDefault(PROXIMITY_MODE, false)

    suspend fun setProximityMode(enabled: Boolean) = store.putBoolean(PROXIMITY_MODE, enabled)

    /**
     * This one has no default: it emits null until a mode is set.
     */
    fun getDarkMode(): Flow<Int?> = store.observeInt(DARK_MODE)

    /**
     * Passing null removes the key, so observers of getDarkMode see null again.
     */
    suspend fun setDarkMode(mode: Int?) {
        if (mode == null) store.remove(DARK_MODE) else store.putInt(DARK_MODE, mode)
    }

    /** The birth date in epoch milliseconds, null until the user gives it. */
    fun getBirthDate(): Flow<Long?> = store.observeLong(BIRTH_DATE)

    /**
     * Passing null removes the key, so getBirthDate emits null again.
     */
    suspend fun setBirthDate(birthDate: Long?) {
        if (birthDate == null) store.remove(BIRTH_DATE) else store.putLong(BIRTH_DATE, birthDate)
    }

    /**
     * An unset value becomes the Unix epoch, so an app that has never synced reports a last sync
     * in 1970.
     */
    fun getLastSync(): Flow<Instant> = store.observeLongWithDefault(LAST_SYNC, 0L)
        .map { Instant.fromEpochMilliseconds(it ?: 0L) }

    suspend fun setLastSync(instant: Instant) = store.putLong(LAST_SYNC, instant.toEpochMilliseconds())

    /** How many sounds have been played. */
    fun getPlayCount(): Flow<Int> = store.observeIntWithDefault(VERSION, 0).map { it ?: 0 }

    /**
     * Reads the current count, which defaults to 0, and writes it back plus one, so the first play
     * stores 1.
     */
    suspend fun incrementPlayCount() = store.putInt(VERSION, (store.getInt(VERSION, 0) ?: 0) + 1)

    /**
     * Stays 0 until setDatabaseVersion stores a catalogue version.
     */
    fun getDatabaseVersion(): Flow<Long> = store.observeLongWithDefault(DATABASE_VERSION, 0L)
        .map { it ?: 0L }

    suspend fun setDatabaseVersion(version: Long) = store.putLong(DATABASE_VERSION, version)

    /**
     * These strings are the stored key names. Renaming one would leave its saved value under the
     * old name.
     */
    private companion object {
        const val ANALYTICS = "analytics"
        const val PARALLAX_MODE = "parallax_mode"
        const val MARACAS_MODE = "maracas_mode"
        const val SURPRISE_MODE = "surprise_mode"
        const val PLAYLIST_MODE = "playlist_mode"
        const val PROXIMITY_MODE = "proximity_mode"
        const val DARK_MODE = "dark_mode"
        const val BIRTH_DATE = "birth_date"
        const val LAST_SYNC = "last_sync"
        const val VERSION = "version"
        const val DATABASE_VERSION = "database_version"
    }
}
