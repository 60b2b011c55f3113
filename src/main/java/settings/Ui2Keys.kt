package settings

/** The view-model map key of SettingsViewModel. */
object Ui2Keys {
    /**
     * A literal, so moving or renaming the view model leaves this key unchanged.
     */
    @JvmStatic
    fun key() = "fr.lannevo.lexi.ui.settings.SettingsViewModel"
}
