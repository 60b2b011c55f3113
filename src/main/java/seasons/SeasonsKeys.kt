package seasons

/** The view-model map key of SeasonsViewModel. */
object SeasonsKeys {
    /**
     * A literal, so moving or renaming the view model leaves this key unchanged.
     */
    @JvmStatic
    fun key() = "fr.lannevo.lexi.ui.seasons.SeasonsViewModel"
}
