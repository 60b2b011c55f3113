package explore

/** The view-model map key of ExploreViewModel. */
object ExploreKeys {
    /**
     * A literal, so moving or renaming the view model leaves this key unchanged.
     */
    @JvmStatic
    fun key() = "fr.lannevo.lexi.ui.explore.ExploreViewModel"
}
