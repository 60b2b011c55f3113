package config

import base.Provider

object SettingsProvider : Provider<Settings>() {
    /**
     * Builds a new Settings on each call; nothing is cached here.
     */
    override fun provide(): Settings {
        return Settings.create()
    }
}
