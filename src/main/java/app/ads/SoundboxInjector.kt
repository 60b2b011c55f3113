/*
 * Sets the application's user-preferences use case from outside the class, as member injection
 * would set a field.
 */
package app.ads

import app.preferences2.ObserveUserPreferencesUseCase
import fr.lannevo.lexi.SoundboxApplication

object SoundboxInjector {
    @JvmStatic
    fun injectGetUserPreferencesUseCase(instance: SoundboxApplication, useCase: ObserveUserPreferencesUseCase) {
        instance.getUserPreferencesUseCase = useCase
    }
}
