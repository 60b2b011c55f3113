package home

/** The view-model map key of HomeViewModel. */
object SoundsKeys {
    /**
     * A literal, so moving or renaming the view model leaves this key unchanged.
     */
    @JvmStatic
    fun key() = "fr.lannevo.lexi.ui.home.HomeViewModel"
}
