/*
 * Drives the app's screens under Robolectric from the welcome screen on, checking home's filter
 * chips, explore's accent-insensitive search, and the speaker and season pages reached by name or
 * through the list arrows. The companion's @BeforeClass reads AppRun.backend once before any test
 * runs. The rules put the main dispatcher in place before the compose rule. openHome then passes
 * the welcome screen before every test, so each test begins on home once "Homework" is shown.
 * Nodes are found only by their visible texts, or for the arrows by having a click action and no
 * text.
 */
package fr.lannevo.lexi.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextInputSelection
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.text.TextRange
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Browsing the stand-in's catalogue from the app's start: home's filters, explore's search, speakers and seasons. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    /**
     * A lower order makes this rule wrap the compose rule, so the main dispatcher is set before
     * composition starts and restored only after it ends.
     */
    @get:Rule(order = 0)
    val main = MainDispatcherRule()

    @get:Rule(order = 1)
    val compose = AppRun.composeRule()

    @Before
    fun openHome() {
        // The app opens on the welcome screen, and "Validate" is what leads on to home. Waiting
        // for "Homework" shows that home's list has been filled.
        AppRun.start(compose)
        AppRun.waitForText(compose, "Validate")
        compose.onNodeWithText("Validate").performClick()
        AppRun.waitForText(compose, "Homework")
    }


    @Test
    fun homeFiltersShowTheirSoundsOrTheirEmptyState() {
        compose.onNodeWithText("Favoris").performClick()
        // Waiting for "Homework" to leave shows that the Favoris filter was applied before the
        // label count below is taken.
        AppRun.await("\"Homework\" stayed on the screen", 10_000, compose::waitForIdle) { !compose.shows("Homework") }
        // No favourite yet: the filter's empty state, named by its label.
        assertTrue(compose.onAllNodes(hasText("Favoris")).fetchSemanticsNodes().size == 2)
        // Back on Tous, the four titles checked below are expected on the screen together.
        compose.onNodeWithText("Tous").performClick()
        AppRun.waitForText(compose, "Homework")
        assertTrue(compose.shows("Hello") && compose.shows("Good night") && compose.shows("Back in my day"))
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun exploreSearchMatchesDescriptionsWithoutAccents() {
        compose.onNodeWithText("Discover").performClick()
        AppRun.waitForText(compose, "Speakers")
        // The last letters are typed in the middle of the text, one after the other.
        compose.onNode(hasSetTextAction()).performTextInput("chdren")
        // Puts the cursor at offset 2, between "ch" and "dren". The next two inputs then give
        // "chïdren" and then "chïldren", each inserted where the cursor stands.
        compose.onNode(hasSetTextAction()).performTextInputSelection(TextRange(2))
        compose.onNode(hasSetTextAction()).performTextInput("ï")
        compose.onNode(hasSetTextAction()).performTextInput("l")
        // "Hello" must appear for the accented query, and "Homework" must then drop out, so the
        // list really was filtered.
        AppRun.waitForText(compose, "Hello")
        AppRun.await("\"Homework\" stayed on the screen", 10_000, compose::waitForIdle) { !compose.shows("Homework") }
    }

    @Test
    fun aSpeakerPageListsThatSpeakersSounds() {
        compose.onNodeWithText("Discover").performClick()
        AppRun.waitForText(compose, "Teacher")
        compose.onNodeWithText("Teacher").performClick()
        AppRun.waitForText(compose, "Homework")
        // The Teacher page is expected to hold Homework but neither Hello nor Back in my day.
        assertTrue(!compose.shows("Hello") && !compose.shows("Back in my day"))
        // Scrolling the sounds collapses the speaker's header: its title moves up.
        val title = { compose.onNodeWithText("Teacher").fetchSemanticsNode().boundsInRoot.top }
        // The title's top is read before the swipe. The 300 px swipe up from the centre of
        // Homework must raise it by more than 100 px to count as a collapse.
        val expanded = title()
        compose.onNodeWithText("Homework").performTouchInput { swipeUp(startY = centerY, endY = centerY - 300) }
        AppRun.await("The header did not collapse", 10_000, compose::waitForIdle) { title() < expanded - 100 }
    }

    @Test
    fun aSeasonPageListsThatSeasonsSounds() {
        compose.onNodeWithText("Discover").performClick()
        AppRun.waitForText(compose, "Season 2")
        compose.onNodeWithText("Season 2").performClick()
        AppRun.waitForText(compose, "Back in my day")
        // The Season 2 page lists Back in my day, and neither Hello nor Homework.
        assertTrue(!compose.shows("Hello") && !compose.shows("Homework"))
    }

    /** The row arrows: clickable, with no text of their own. */
    private fun arrows() = compose.onAllNodes(
        hasClickAction() and !hasSetTextAction() and SemanticsMatcher("no text") { SemanticsProperties.Text !in it.config }
    )

    @Test
    fun theSpeakersListOpensASpeakersPage() {
        compose.onNodeWithText("Discover").performClick()
        AppRun.waitForText(compose, "Season 1")
        // arrows() returns matching nodes in semantics order. Index 0 is taken as the speakers
        // list's arrow and index 1, in the next test, as the seasons list's, so reordering those
        // rows changes which list each test opens.
        arrows()[0].performClick()
        // Each speaker's card tells one of their sounds.
        AppRun.waitForText(compose, "Back in my day we walked to school.")
        compose.onNodeWithText("Grandpa").performClick()
        AppRun.waitForText(compose, "Back in my day")
        // The cards' sentence disappearing shows that Grandpa's own page replaced the speakers
        // list.
        AppRun.await("The speakers' cards stayed", 10_000, compose::waitForIdle) { !compose.shows("Back in my day we walked to school.") }
    }

    @Test
    fun theSeasonsListOpensASeasonsPage() {
        compose.onNodeWithText("Discover").performClick()
        AppRun.waitForText(compose, "Season 1")
        arrows()[1].performClick()
        // Each season's card tells its sounds.
        AppRun.waitForText(compose, "Sounds of S01")
        compose.onNodeWithText("Season 1").performClick()
        AppRun.waitForText(compose, "Homework")
        AppRun.await("The seasons' cards stayed", 10_000, compose::waitForIdle) { !compose.shows("Sounds of S01") }
        // Season 1's page must not list the Season 2 sound.
        assertTrue(!compose.shows("Back in my day"))
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // The value is not used. Reading it here makes anything the property does on access
            // happen before the first test's rules run.
            AppRun.backend
        }
    }
}
