package app.ads

import android.app.Activity
import app.config.AppConfiguration
import app.media.SoundPlayer
import app.preferences2.ObserveIntPreferenceUseCase
import interactor.GetChildPolicyUseCase

/**
 * The ads of one activity, with what deciding them rests on: the app's configuration, the player,
 * the play counter and the child policy. Built per activity through [AdDealerFactory].
 */
class AdDealer(
    val activity: Activity,
    val appConfiguration: AppConfiguration,
    val soundPlayer: SoundPlayer,
    val observePlayCount: ObserveIntPreferenceUseCase,
    val getChildPolicy: GetChildPolicyUseCase,
) {
    interface AdDealerFactory {
        fun create(activity: Activity): AdDealer
    }
}
