package speakers

/** The view-model map key of SpeakerViewModel. */
object SpeakerKeys {
    /**
     * A literal, so moving or renaming the view model leaves this key unchanged.
     */
    @JvmStatic
    fun key() = "fr.lannevo.lexi.ui.speakers.SpeakerViewModel"
}
