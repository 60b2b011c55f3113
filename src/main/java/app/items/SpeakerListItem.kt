package app.items

import app.model.Sound
import app.model.Speaker

/** A speaker with their sounds. */
data class SpeakerListItem(val speaker: Speaker, val sounds: List<Sound>)
