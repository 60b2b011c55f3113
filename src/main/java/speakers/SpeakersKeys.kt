package speakers

/** The view-model map key of SpeakersViewModel. */
object SpeakersKeys {
    /**
     * A literal, so moving or renaming the view model leaves this key unchanged.
     */
    @JvmStatic
    fun key() = "fr.lannevo.lexi.ui.speakers.SpeakersViewModel"
}
