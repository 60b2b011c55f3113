package app.ads

import app.preferences2.ObserveUserPreferencesUseCase
import fr.lannevo.lexi.SoundboxApplication

object SoundboxInjector {
    @JvmStatic
    fun injectSearchRepo(instance: SoundboxApplication, useCase: ObserveUserPreferencesUseCase) {
        instance.getUserPreferencesUseCase = useCase
    }
}
