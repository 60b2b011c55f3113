package app.media

import app.model.Sound
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Queue membership is decided by Sound.id, so two sounds with equal ids count as the same entry.
 */
interface SoundPlayer {
    fun contains(sound: Sound): Boolean

    /**
     * Removes every queued entry with the sound's id. If the head is removed, the next one starts.
     */
    fun remove(sound: Sound)

    /**
     * Sound queue to play
     */
    val queue: StateFlow<List<Sound>>

    /**
     * Add a single sound file to the play queue. The track will start immediately if not playing
     * currently.
     */
    fun enqueue(sound: Sound)

    /**
     * The bool flow will be true if the sound queue is playing.
     */
    val playing: Flow<Boolean>

    /**
     * Immediately play a single track, clearing the play queue
     */
    fun playNow(sound: Sound)
}
