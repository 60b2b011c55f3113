/*
 * Builds the data layer: remote data sources around a passed KmmHttpClient, local data sources
 * that pair a new mapper with the SoundboxDatabase, and repositories that combine the two with
 * identifiers. Every provider constructs a new instance on each call, so sharing is decided by
 * whoever calls them. The Context's package name serves as applicationId, while appPath and locale
 * arrive as plain strings. Settings come from a DataStore tied to the Context, which migrates the
 * SharedPreferences file of the same name before its first read.
 */
package app.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import app.database.SoundboxDatabase
import app.extapps.ExtAppsRemoteDataSource
import app.extapps.ExtAppsRepository
import app.mapping.SoundMapper
import app.mapping.SpeakerMapper
import app.mapping.WidgetMapper
import app.network.KmmHttpClient
import app.prefs.DataStorePreferenceStore
import app.prefs.PreferenceStore
import app.preferences.PreferencesLocalDataSource
import app.preferences.PreferencesRemoteDataSource
import app.preferences.PreferencesRepository
import app.seasons.SeasonsLocalDataSource
import app.seasons.SeasonsRemoteDataSource
import app.seasons.SeasonsRepository
import app.sounds.RemoteSoundMapper
import app.sounds.SoundsLocalDataSource
import app.sounds.SoundsRemoteDataSource
import app.sounds.SoundsRepository
import app.speakers.SpeakersLocalDataSource
import app.speakers.SpeakersRemoteDataSource
import app.speakers.SpeakersRepository
import app.widget.data.WidgetLocalDataSource
import app.widget.data.WidgetRepository

class DataSourceModule {

    /**
     * Remote data sources here take only the HTTP client, except the sounds source, which also
     * needs appPath and a mapper.
     */
    fun provideExtAppsRemoteDataSource(kmmHttpClient: KmmHttpClient): ExtAppsRemoteDataSource {
        return ExtAppsRemoteDataSource(kmmHttpClient)
    }

    /**
     * The return type is inferred from the constructor, and this repository is built from the
     * remote source alone.
     */
    fun provideExtAppsRepository(
        extAppsRemoteDataSource: ExtAppsRemoteDataSource
    ) = ExtAppsRepository(extAppsRemoteDataSource)

    fun provideLocalPreferencesDataSource(settings: PreferenceStore): PreferencesLocalDataSource {
        return PreferencesLocalDataSource(settings)
    }

    fun provideRemotePreferencesDataSource(
        kmmHttpClient: KmmHttpClient
    ): PreferencesRemoteDataSource {
        return PreferencesRemoteDataSource(kmmHttpClient)
    }

    fun providePreferencesRepository(
        context: Context,
        preferencesLocalDataSource: PreferencesLocalDataSource,
        preferencesRemoteDataSource: PreferencesRemoteDataSource,
    ): PreferencesRepository {
        // applicationId is named while the two sources follow positionally, so they fill the next
        // constructor parameters in order; Kotlin accepts this mix only while the named argument
        // stays at its own position.
        return PreferencesRepository(
            applicationId = context.packageName,
            preferencesLocalDataSource,
            preferencesRemoteDataSource,
        )
    }

    // Widget dependencies
    fun provideWidgetLocalDataSource(database: SoundboxDatabase): WidgetLocalDataSource {
        // Each local data source pairs a freshly created mapper with the database argument.
        return WidgetLocalDataSource(WidgetMapper(), database)
    }

    fun provideWidgetRepository(
        widgetLocalDataSource: WidgetLocalDataSource
    ) = WidgetRepository(widgetLocalDataSource)

    // Sounds main dependencies
    fun provideSeasonsLocalDataSource(database: SoundboxDatabase): SeasonsLocalDataSource {
        // Seasons use the same SoundMapper type as sounds, but each call constructs its own
        // instance.
        return SeasonsLocalDataSource(SoundMapper(), database)
    }

    fun provideSeasonsRemoteDataSource(kmmHttpClient: KmmHttpClient): SeasonsRemoteDataSource {
        return SeasonsRemoteDataSource(kmmHttpClient)
    }

    /**
     * appPath must be the same value that is passed to provideSoundsRemoteDataSource and
     * provideSpeakersRepository so all repositories address the same app.
     */
    fun provideSeasonsRepository(
        appPath: String,
        localDataSource: SeasonsLocalDataSource,
        remoteDataSource: SeasonsRemoteDataSource,
    ): SeasonsRepository {
        return SeasonsRepository(
            appPath = appPath,
            localDataSource = localDataSource,
            remoteDataSource = remoteDataSource,
        )
    }

    // Datastore (settings)
    private val Context.datastore: DataStore<Preferences> by preferencesDataStore(
        name = "LexiSettings",
        produceMigrations = { context ->
            listOf(SharedPreferencesMigration(context, "LexiSettings"))
        }
    )

    fun provideSettings(context: Context): PreferenceStore {
        // Reading context.datastore goes through the delegate, which creates the DataStore on
        // first access and returns that same instance on later reads through this module instance.
        return DataStorePreferenceStore(context.datastore)
    }

    /**
     * The repository is keyed by the app's package name.
     */
    fun provideSoundsRepository(
        context: Context,
        localDataSource: SoundsLocalDataSource,
        remoteDataSource: SoundsRemoteDataSource,
    ): SoundsRepository {
        // This repository gets the package name rather than appPath; appPath reaches the sounds
        // layer only through the remote data source.
        return SoundsRepository(
            applicationId = context.packageName,
            localDataSource = localDataSource,
            remoteDataSource = remoteDataSource,
        )
    }

    fun provideSoundsLocalDataSource(database: SoundboxDatabase): SoundsLocalDataSource {
        return SoundsLocalDataSource(SoundMapper(), database)
    }

    fun provideSoundsRemoteDataSource(
        appPath: String,
        kmmHttpClient: KmmHttpClient,
    ): SoundsRemoteDataSource {
        // A new RemoteSoundMapper is created for each remote source built here.
        return SoundsRemoteDataSource(
            appPath = appPath,
            mapper = RemoteSoundMapper(),
            kmmHttpClient = kmmHttpClient
        )
    }

    fun provideSpeakersLocalDataSource(database: SoundboxDatabase): SpeakersLocalDataSource {
        return SpeakersLocalDataSource(SpeakerMapper(), database)
    }

    fun provideSpeakersRemoteDataSource(kmmHttpClient: KmmHttpClient): SpeakersRemoteDataSource {
        return SpeakersRemoteDataSource(kmmHttpClient)
    }

    /**
     * The remote source comes before the local one in these parameters, the reverse of the other
     * providers, so positional callers must follow this order.
     */
    fun provideSpeakersRepository(
        context: Context,
        appPath: String,
        locale: String,
        remoteDataSource: SpeakersRemoteDataSource,
        localDataSource: SpeakersLocalDataSource
    ): SpeakersRepository {
        return SpeakersRepository(
            appPath = appPath,
            applicationId = context.packageName,
            locale = locale,
            speakersRemoteDataSource = remoteDataSource,
            speakersLocalDataSource = localDataSource,
        )
    }
}
