package fr.lannevo.lexi.ui

/** The view-model map key of WidgetConfigurationViewModel. */
object ConfigKeys {
    /**
     * A literal, so moving or renaming the view model leaves this key unchanged.
     */
    @JvmStatic
    fun key() = "fr.lannevo.lexi.ui.WidgetConfigurationViewModel"
}
