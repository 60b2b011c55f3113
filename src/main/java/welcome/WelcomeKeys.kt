package welcome

/** The view-model map key of WelcomeViewModel. */
object WelcomeKeys {
    /**
     * Must equal the view model's JVM class name, since ViewModelFactory looks keys up by
     * modelClass.java.name.
     */
    @JvmStatic
    fun key() = "fr.lannevo.lexi.ui.welcome.WelcomeViewModel"
}
