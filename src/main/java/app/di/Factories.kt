/*
 * Static factory objects for the application graph, each forwarding its module and inputs to one
 * provider method. They chain: the context yields the configuration, database and preference
 * store. The database feeds the widget, season, sound and speaker local sources, and the HTTP
 * client feeds the remote ones. Each repository factory then takes its sources plus a context, app
 * path or locale. A caller must build each input before the factory that takes it.
 */
package app.di

import android.content.Context
import app.config.AppConfiguration
import app.database.SoundboxDatabase
import app.extapps.ExtAppsRemoteDataSource
import app.network.KmmHttpClient
import app.preferences.PreferencesLocalDataSource
import app.preferences.PreferencesRemoteDataSource
import app.prefs.PreferenceStore
import app.seasons.SeasonsLocalDataSource
import app.seasons.SeasonsRemoteDataSource
import app.sounds.SoundsLocalDataSource
import app.sounds.SoundsRemoteDataSource
import app.speakers.SpeakersLocalDataSource
import app.speakers.SpeakersRemoteDataSource
import app.widget.data.WidgetLocalDataSource

// The application graph's factories: each create(module, ...) calls its module's method.

object AppNameFactory {
    @JvmStatic fun create(m: AppModule) = m.getAppName()
}

object AppConfigurationFactory {
    /**
     * The configuration needs only a context. SoundPlayerFactory takes its result, so the
     * configuration must be built first.
     */
    @JvmStatic fun create(m: AppConfigModule, context: Context) = m.provideAppConfiguration(context)
}

object SoundPlayerFactory {
    @JvmStatic fun create(m: AppModule, context: Context, configuration: AppConfiguration) =
        m.provideSoundPlayer(context, configuration)
}

object AudioManagerFactory {
    @JvmStatic fun create(m: AudioModule, context: Context) = m.provideAudioManager(context)
}

/**
 * One database serves all four local-source factories below.
 */
object SoundboxDatabaseFactory {
    @JvmStatic fun create(m: DatabaseModule, context: Context) = m.provideDatabase(context)
}

/**
 * The store built here is the only input of PreferencesLocalDataSourceFactory.
 */
object PreferenceStoreFactory {
    @JvmStatic fun create(m: DataSourceModule, context: Context) = m.provideSettings(context)
}

object PreferencesLocalDataSourceFactory {
    @JvmStatic fun create(m: DataSourceModule, store: PreferenceStore) = m.provideLocalPreferencesDataSource(store)
}

object PreferencesRemoteDataSourceFactory {
    @JvmStatic fun create(m: DataSourceModule, client: KmmHttpClient) = m.provideRemotePreferencesDataSource(client)
}

/**
 * Besides its two sources, the preferences repository also needs a context.
 */
object PreferencesRepositoryFactory {
    @JvmStatic fun create(
        m: DataSourceModule, context: Context, local: PreferencesLocalDataSource, remote: PreferencesRemoteDataSource,
    ) = m.providePreferencesRepository(context, local, remote)
}

object WidgetLocalDataSourceFactory {
    @JvmStatic fun create(m: DataSourceModule, database: SoundboxDatabase) = m.provideWidgetLocalDataSource(database)
}

object WidgetRepositoryFactory {
    @JvmStatic fun create(m: DataSourceModule, local: WidgetLocalDataSource) = m.provideWidgetRepository(local)
}

object SeasonsLocalDataSourceFactory {
    @JvmStatic fun create(m: DataSourceModule, database: SoundboxDatabase) = m.provideSeasonsLocalDataSource(database)
}

object SeasonsRemoteDataSourceFactory {
    @JvmStatic fun create(m: DataSourceModule, client: KmmHttpClient) = m.provideSeasonsRemoteDataSource(client)
}

/**
 * The seasons repository takes the app path instead of a context.
 */
object SeasonsRepositoryFactory {
    @JvmStatic fun create(
        m: DataSourceModule, appPath: String, local: SeasonsLocalDataSource, remote: SeasonsRemoteDataSource,
    ) = m.provideSeasonsRepository(appPath, local, remote)
}

object SoundsLocalDataSourceFactory {
    @JvmStatic fun create(m: DataSourceModule, database: SoundboxDatabase) = m.provideSoundsLocalDataSource(database)
}

object SoundsRemoteDataSourceFactory {
    /**
     * The sounds remote source takes the app path as well as the client.
     */
    @JvmStatic fun create(m: DataSourceModule, appPath: String, client: KmmHttpClient) =
        m.provideSoundsRemoteDataSource(appPath, client)
}

object SoundsRepositoryFactory {
    @JvmStatic fun create(
        m: DataSourceModule, context: Context, local: SoundsLocalDataSource, remote: SoundsRemoteDataSource,
    ) = m.provideSoundsRepository(context, local, remote)
}

object SpeakersLocalDataSourceFactory {
    @JvmStatic fun create(m: DataSourceModule, database: SoundboxDatabase) = m.provideSpeakersLocalDataSource(database)
}

object SpeakersRemoteDataSourceFactory {
    @JvmStatic fun create(m: DataSourceModule, client: KmmHttpClient) = m.provideSpeakersRemoteDataSource(client)
}

object SpeakersRepositoryFactory {
    /**
     * Unlike the other repository factories, this one takes the remote source before the local
     * one, along with a context, app path and locale.
     */
    @JvmStatic fun create(
        m: DataSourceModule, context: Context, appPath: String, locale: String,
        remote: SpeakersRemoteDataSource, local: SpeakersLocalDataSource,
    ) = m.provideSpeakersRepository(context, appPath, locale, remote, local)
}

/**
 * Passes the HTTP client to provideExtAppsRemoteDataSource. PlayerBindingFactory takes the result.
 */
object AudioPlayerFactory {
    @JvmStatic fun create(m: DataSourceModule, client: KmmHttpClient) = m.provideExtAppsRemoteDataSource(client)
}

/**
 * Wraps an ExtAppsRemoteDataSource in the module's apps repository.
 */
object PlayerBindingFactory {
    @JvmStatic fun create(m: DataSourceModule, remote: ExtAppsRemoteDataSource) = m.provideExtAppsRepository(remote)
}
