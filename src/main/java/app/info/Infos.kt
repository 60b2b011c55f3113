package app.info

import app.model.Season
import app.model.Sound
import app.model.Speaker

/** A sound with its speakers. */
data class SoundInfo(val sound: Sound, val speakers: List<Speaker>)

/** A season with its sounds. */
data class SeasonInfo(val season: Season, val sounds: List<Sound>)
