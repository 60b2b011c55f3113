package sheet

/** The view-model map key of SoundSheetViewModel. */
object ComposeKeys {
    /**
     * A literal, so moving or renaming the view model leaves this key unchanged.
     */
    @JvmStatic
    fun key() = "fr.lannevo.lexi.ui.sheet.SoundSheetViewModel"
}
