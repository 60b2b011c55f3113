/*
 * Checks Sound.matchesQuery on two sounds. Every word of the query must appear in the name, the
 * description or the speaker field, ignoring case and accents. An empty query matches every sound.
 */
package search

import app.model.Sound
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SoundSearchTest {
    private val sounds = listOf(
        Sound(name = "Bonne nuit", res = "a", description = "Bonne nuit à tous.", speaker = "Narrateur"),
        Sound(name = "Devoirs", res = "b", description = "Rendez vos devoirs.", speaker = "Maîtresse, Papi"),
    )

    /**
     * filter keeps list order, so expected results are listed in declaration order, by res.
     */
    private fun search(query: String) = sounds.filter { it.matchesQuery(query) }.map { it.res }

    @Test
    fun everyWordMustBeFoundInTheNameTextOrSpeakersIgnoringCaseAndAccents() {
        assertEquals(listOf("a", "b"), search(""))
        assertEquals(listOf("a"), search("A TOUS"))
        assertEquals(listOf("b"), search("maitresse devoirs"))
        assertEquals(listOf("b"), search("papi"))
        // "papi" matches only b and "nuit" only a. Since no sound holds both words, the result is
        // empty.
        assertEquals(emptyList<String>(), search("papi nuit"))
    }
}
