package app.model

import kotlinx.datetime.Instant as Timestamp

data class Sound(
    var name: String = "",
    val res: String = "",
    val isFavorite: Boolean = false,
    val localCount: Int = 0,
    var cachedFilePath: String? = null,
    var context: String? = null,
    var description: String? = null,
    var speaker: String? = null,
    var frequency: Int = 1,
    var externalLink: String? = null,
    val lastPlayDate: Timestamp? = null
) {
    val id: String
        get() = res

    val title: String
        get() = name

    /** The quote's text, read aloud and shown on the widget. */
    val text: String?
        get() = description

    var path: String?
        get() = cachedFilePath
        set(value) {
            cachedFilePath = value
        }

    val playCount: Int
        get() = localCount

    val weight: Int
        get() = frequency

    val favorite: Boolean
        get() = isFavorite

    val url: String?
        get() = externalLink

    val speakerNames: List<String>?
        get() = speakers

    val fileUrl: String
        get() {
            return "file://${cachedFilePath ?: ""}"
        }

    val speakers: List<String>
        get() {
            return speaker?.split(",")
                ?.map { it.trim() }
                ?.filter { it.length > 0 } ?: emptyList()
        }

    // Long descriptions are shortened to their shortest non-blank sentence.
    val shortDescription get() = description?.run {
        // This is computed from the current description, so changes through updateFrom show. Text
        // over 70 characters keeps only its shortest sentence, so "Hi there. This is a far longer
        // second sentence…" becomes "Hi there.".
        var shortened = description
        if (shortened!!.length > 70) {
            shortened = "${shortened.split(".")
                .map { it.trim() }
                .filter { it.isNotBlank() }
                .minByOrNull(String::length)}."
        }
        shortened ?: ""
    } ?: ""

    /** Takes the catalogue fields of the same sound fetched anew; local state stays. */
    fun updateCatalogueFields(other: Sound) {
        name = other.name
        description = other.description
        speaker = other.speaker
        externalLink = other.externalLink
        frequency = other.frequency
        context = other.context
    }

    fun updateFrom(remoteSound: RemoteSound) {
        name = remoteSound.name
        description = remoteSound.description
        speaker = remoteSound.speaker
        externalLink = remoteSound.ext_link
        // A non-numeric frequence makes toInt throw NumberFormatException. By then name,
        // description, speaker and externalLink are already overwritten.
        frequency = remoteSound.frequence.toInt()
        context = remoteSound.context
    }
}
