package app.ads

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.config.AppConfiguration
import app.media.SoundPlayer
import app.preferences2.ObserveIntPreferenceUseCase
import com.ogury.sdk.Ogury
import interactor.GetChildPolicyUseCase
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The ads of one activity, with what deciding them rests on: the app's configuration, the player,
 * the play counter and the child policy. Built per activity through [AdDealerFactory]; while the
 * activity lives, the ad SDK gets the child flags and content rating of each child policy.
 */
class AdDealer(
    val activity: Activity,
    val appConfiguration: AppConfiguration,
    val soundPlayer: SoundPlayer,
    val observePlayCount: ObserveIntPreferenceUseCase,
    val getChildPolicy: GetChildPolicyUseCase,
) {
    /**
     * Runs in the activity's lifecycleScope, so collection stops when the activity is destroyed.
     * Null policies are skipped, and every later policy is applied again.
     */
    init {
        (activity as LifecycleOwner).lifecycleScope.launch {
            getChildPolicy.getChildPolicy().filterNotNull().collect { policy ->
                Ogury.applyChildPrivacy(childPolicyFlags(policy), policy.contentRating.toAdMobRatingString())
            }
        }
    }

    /**
     * Builds one AdDealer per activity. The activity must be a LifecycleOwner, or the cast in init
     * throws.
     */
    interface AdDealerFactory {
        fun create(activity: Activity): AdDealer
    }
}
