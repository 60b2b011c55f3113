/*
 * Checks three rules through the view models that apply them, on a TestGraph. The first is the
 * propaganda flag MainActivityViewModel derives from the total play count. The second is the child
 * policy KidViewModel derives from the birth date WelcomeViewModel saves. The third is
 * SettingsViewModel's analytics switch, which must be mirrored in the preferences, Firebase
 * Analytics and Crashlytics. Flows are kept collected through the graph so their values update
 * while the tests wait.
 */
package interactor

import app.ads.TestGraph
import app.model.ContentRating
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.lannevo.lexi.ui.MainActivityViewModel
import fr.lannevo.lexi.ui.button.SingleSoundViewModel
import fr.lannevo.lexi.ui.kids.KidViewModel
import fr.lannevo.lexi.ui.settings.SettingsViewModel
import fr.lannevo.lexi.ui.welcome.WelcomeViewModel
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.todayIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The propaganda rule, the child policy and the analytics switch, as their view models use them. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val graph = TestGraph()

    @After
    fun tearDown() = graph.close()

    @Test
    fun propagandaShowsAfterMoreThanFiftyPlaysUntilNoted() {
        val home = graph.sync()
        val main = graph.viewModel<MainActivityViewModel>()
        var shown: Boolean? = null
        // Keeps the flow collected for the whole test and records every value it emits in shown.
        graph.keepCollected(main.shouldDisplayPropagandaFlow.onEach { shown = it })
        val button = graph.viewModel<SingleSoundViewModel>()
        // Total plays is the sum of localCount over the catalogue. Starting from 0 after the sync,
        // it equals n after n random plays.
        fun plays() = home.allSounds.value.sumOf { it.localCount }
        repeat(50) {
            button.playRandomSound()
            graph.awaitTrue { plays() == it + 1 }
        }
        // After exactly 50 plays the flag is still false. The 51st play must turn it on, so the
        // threshold is more than fifty.
        assertEquals(false, graph.await { shown })
        button.playRandomSound()
        graph.awaitTrue { shown == true }
        // Recording that the propaganda was seen turns the flag off again.
        main.notifyPropagandaDate()
        graph.awaitTrue { shown == false }
    }

    @Test
    fun childPolicyFollowsTheStoredAge() {
        val kid = graph.viewModel<KidViewModel>()
        graph.keepCollected(kid.childPolicy)
        // With no birth date stored yet, there is no policy.
        assertNull(kid.childPolicy.value)

        val welcome = graph.viewModel<WelcomeViewModel>()
        val today = Clock.System.todayIn(TimeZone.currentSystemDefault())
        for ((age, rating, coppa, gdpr) in listOf(
            Expected(10, ContentRating.PARENTAL_GUIDANCE, true, true),
            Expected(15, ContentRating.TEEN, false, true),
            Expected(30, ContentRating.MATURE, false, false),
        )) {
            // The birth date is placed one day past the age-th birthday, so the stored age is
            // exactly the given one. For example, 10 years and a day ago gives 10.
            welcome.saveDate(today.minus(age, DateTimeUnit.YEAR).minus(1, DateTimeUnit.DAY))
            // Waits for a policy with the expected rating, because the previous row's policy may
            // still be current.
            val policy = graph.await { kid.childPolicy.value?.takeIf { it.contentRating == rating } }
            assertEquals(coppa, policy.isUnderCoppa)
            assertEquals(gdpr, policy.isUnderGdprAge)
        }
    }

    @Test
    fun analyticsSwitchTurnsCollectionAndThePreferenceOffAndOn() {
        val settings = graph.viewModel<SettingsViewModel>()
        val analytics = FirebaseAnalytics.getInstance(graph.app)
        val crashlytics = FirebaseCrashlytics.getInstance()
        // Switching off first and then on means each step changes the stored value, and the test
        // ends with collection enabled.
        for (enabled in listOf(false, true)) {
            settings.enableAnalytics(enabled)
            graph.awaitTrue {
                settings.userPreferences.value.isAnalytics == enabled &&
                    analytics.isCollectionEnabled == enabled && crashlytics.isCrashlyticsCollectionEnabled == enabled
            }
        }
    }

    private data class Expected(val age: Int, val rating: ContentRating, val coppa: Boolean, val gdpr: Boolean)
}
