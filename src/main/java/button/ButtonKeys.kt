package button

/** The view-model map key of SingleSoundViewModel. */
object ButtonKeys {
    /**
     * A literal, so moving or renaming the view model leaves this key unchanged.
     */
    @JvmStatic
    fun key() = "fr.lannevo.lexi.ui.button.SingleSoundViewModel"
}
