// Stand-in for DataStore's Android-only part (androidx.datastore:datastore-preferences):
// preferencesDataStore and SharedPreferencesMigration, handing on to datastore-preferences-core.
package androidx.datastore.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import java.io.File
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// DataStore allows one instance per file in a process.
private val dataStores = mutableMapOf<String, DataStore<Preferences>>()

/** A Context's preferences DataStore in files/datastore/<name>.preferences_pb. */
fun preferencesDataStore(
    name: String,
    produceMigrations: (Context) -> List<DataMigration<Preferences>> = { listOf() },
): ReadOnlyProperty<Context, DataStore<Preferences>> = object : ReadOnlyProperty<Context, DataStore<Preferences>> {
    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        val context = thisRef.applicationContext ?: thisRef
        val file = File(context.filesDir, "datastore/$name.preferences_pb")
        return synchronized(dataStores) {
            dataStores.getOrPut(file.absolutePath) {
                PreferenceDataStoreFactory.create(migrations = produceMigrations(context)) { file }
            }
        }
    }
}

/** Moves the entries of the SharedPreferences file [name] into the DataStore, then empties it. */
class SharedPreferencesMigration(context: Context, name: String) : DataMigration<Preferences> {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override suspend fun shouldMigrate(currentData: Preferences): Boolean = sharedPreferences.all.isNotEmpty()

    override suspend fun migrate(currentData: Preferences): Preferences {
        val preferences = currentData.toMutablePreferences()
        // Every entry overwrites any value the DataStore already holds under the same key, unlike
        // the library, which copies only the keys the DataStore does not yet have.
        for ((key, value) in sharedPreferences.all) {
            when (value) {
                is Boolean -> preferences[booleanPreferencesKey(key)] = value
                is Int -> preferences[intPreferencesKey(key)] = value
                is Long -> preferences[longPreferencesKey(key)] = value
                is Float -> preferences[floatPreferencesKey(key)] = value
                is String -> preferences[stringPreferencesKey(key)] = value
                is Set<*> -> preferences[stringSetPreferencesKey(key)] = value.filterIsInstance<String>().toSet()
            }
        }
        return preferences.toPreferences()
    }

    override suspend fun cleanUp() {
        sharedPreferences.edit().clear().commit()
    }
}
