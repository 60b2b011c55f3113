/*
 * Supplies a fixed app name and chooses the SoundPlayer: a plain SoundPlayerImpl, or that player
 * wrapped in TtsSoundPlayer when the configuration enables TTS.
 */
package app.di

import android.content.Context
import app.config.AppConfiguration
import app.media.SoundPlayer
import app.media.SoundPlayerImpl
import app.media.TtsSoundPlayer

class AppModule {

    fun getAppName() = "south_park"

    fun provideSoundPlayer(
        context: Context,
        appConfiguration: AppConfiguration
    ): SoundPlayer {
        val soundPlayer = SoundPlayerImpl()
        // Both branches build on the same SoundPlayerImpl.
        return if (appConfiguration.isTtsEnabled) {
            TtsSoundPlayer(context, soundPlayer)
        } else {
            soundPlayer
        }
    }
}
