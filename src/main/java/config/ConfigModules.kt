package config

import app.network.KmmHttpClient
import java.util.Locale

/** The language the catalogue is asked for: the device's. */
class ConfigModule {
    /**
     * Only the language code, such as "fr" on a French device; the country part is dropped.
     */
    fun provideLocale(): String = Locale.getDefault().language
}

/** The backend's HTTP client; a new one on each call. */
class PrefsModule {
    fun provideRemoteService() = KmmHttpClient()
}

object ConfigFactory {
    @JvmStatic fun create(m: ConfigModule) = m.provideLocale()
}

object RemoteServiceFactory {
    @JvmStatic fun create(m: PrefsModule) = m.provideRemoteService()
}
