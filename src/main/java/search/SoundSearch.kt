package search

import app.model.Sound
import app.platform.removeAccents
import app.platform.splitWords

/**
 * True when every word of the query is found in the sound's name, text or speakers, ignoring case
 * and accents; a blank query matches every sound.
 */
fun Sound.matchesQuery(query: String): Boolean {
    val haystack = listOfNotNull(name, text, speaker).joinToString(" ").lowercase().removeAccents()
    // Query words match as substrings: "art" matches a name holding "party". Blank words are
    // skipped, so an all-space query matches everything.
    return query.lowercase().removeAccents().splitWords().filter { it.isNotBlank() }
        .all { haystack.contains(it) }
}
