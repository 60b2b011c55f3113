package kids

/** The view-model map key of KidViewModel. */
object KidsKeys {
    /**
     * A literal, so moving or renaming the view model leaves this key unchanged.
     */
    @JvmStatic
    fun key() = "fr.lannevo.lexi.ui.kids.KidViewModel"
}
