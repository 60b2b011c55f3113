/*
 * Puts the PreferenceStore interface on top of a preferences DataStore. Typed keys are built from
 * plain string names. Observers map DataStore's data flow, which re-emits on every update without
 * dropping repeats. Writes go through edit.
 */
package app.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * A [PreferenceStore] over a preferences DataStore.
 */
class DataStorePreferenceStore(private val dataStore: DataStore<Preferences>) : PreferenceStore {

    /**
     * Emits null while the key is absent.
     */
    override fun observeLong(key: String): Flow<Long?> =
        dataStore.data.map { it[longPreferencesKey(key)] }

    /**
     * Despite the nullable type, this flow never emits null, because the default fills any gap.
     */
    override fun observeLongWithDefault(key: String, defaultValue: Long): Flow<Long?> =
        dataStore.data.map { it[longPreferencesKey(key)] ?: defaultValue }

    /**
     * DataStore's edit runs as an atomic transaction and suspends until the change is written.
     */
    override suspend fun putLong(key: String, value: Long) {
        dataStore.edit { it[longPreferencesKey(key)] = value }
    }

    override fun observeInt(key: String): Flow<Int?> =
        dataStore.data.map { it[intPreferencesKey(key)] }

    override fun observeIntWithDefault(key: String, defaultValue: Int): Flow<Int?> =
        dataStore.data.map { it[intPreferencesKey(key)] ?: defaultValue }

    override suspend fun putInt(key: String, value: Int) {
        dataStore.edit { it[intPreferencesKey(key)] = value }
    }

    /**
     * Takes one current value from the flow rather than observing it, and falls back to
     * defaultValue when the key is absent.
     */
    override suspend fun getInt(key: String, defaultValue: Int): Int? =
        observeIntWithDefault(key, defaultValue).first()

    override suspend fun remove(key: String) {
        // Keys are equal by name, so a key of any type removes the entry.
        dataStore.edit { it.remove(longPreferencesKey(key)) }
    }

    /**
     * Each emission reflects the whole preferences set as it stands, so unrelated writes also
     * re-emit the same value here.
     */
    override fun observeBooleanWithDefault(key: String, defaultValue: Boolean): Flow<Boolean> =
        dataStore.data.map { it[booleanPreferencesKey(key)] ?: defaultValue }

    override suspend fun putBoolean(key: String, value: Boolean) {
        dataStore.edit { it[booleanPreferencesKey(key)] = value }
    }
}
