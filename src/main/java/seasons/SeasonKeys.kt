package seasons

/** The view-model map key of SeasonViewModel. */
object SeasonKeys {
    /**
     * A literal, so moving or renaming the view model leaves this key unchanged.
     */
    @JvmStatic
    fun key() = "fr.lannevo.lexi.ui.seasons.SeasonViewModel"
}
