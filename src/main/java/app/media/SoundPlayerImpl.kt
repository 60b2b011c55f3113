/*
 * Plays queued sounds one after another on the MediaPlayer this class extends. remove, enqueue,
 * playNow and the completion listener each assign a new queue list, then call playHead, which
 * starts the first sound or stops the player when none is left.
 */
package app.media

import android.media.MediaPlayer
import app.logging.Logger
import app.model.Sound
import app.sounds.isPlayable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class SoundPlayerImpl : MediaPlayer(), SoundPlayer {

    /**
     * Changes copy the list and assign a new one; mutating the held list in place would not notify
     * collectors.
     */
    private var queueState = MutableStateFlow<List<Sound>>(emptyList())
    override val queue: StateFlow<List<Sound>> = queueState
    /**
     * Emits true while the queue is non-empty.
     */
    override val playing: Flow<Boolean> = PlayingFlow(queue).distinctUntilChanged()

    init {
        setOnCompletionListener(::onPlaybackFinished)
    }

    private fun onPlaybackFinished(player: MediaPlayer) {
        Logger.d("finished sound")
        // The size check keeps removeAt(0) from throwing on an already empty queue.
        val newQueue = queue.value.toMutableList()
        if (newQueue.size > 0) {
            newQueue.removeAt(0)
        }
        queueState.value = newQueue
        playHead()
    }

    private fun isHeadSound(newSound: Sound): Boolean = queue.value.firstOrNull()?.id == newSound.id

    private fun playHead() {
        val sound = queue.value.firstOrNull()
        if (sound == null) {
            stopPlayback()
        } else {
            playSound(sound)
        }
    }

    /**
     * An unplayable sound is never started, so it is removed from the queue and the next one plays.
     */
    private fun playSound(sound: Sound) {
        if (sound.isPlayable()) {
            Logger.d("Playing = ${sound.name}")
            startPlayback(sound)
        } else {
            // Consecutive unplayable sounds at the head recurse through remove and playHead once
            // each, until a playable sound or an empty queue is reached.
            remove(sound)
        }
    }

    private fun startPlayback(sound: Sound) {
        // reset returns the player to idle so setDataSource is allowed mid-track; prepare blocks
        // until the source is ready.
        reset()
        setDataSource(sound.path)
        prepare()
        start()
    }

    private fun stopPlayback() {
        stop()
        reset()
    }

    override fun contains(sound: Sound): Boolean = queue.value.any { it.id == sound.id }

    override fun remove(sound: Sound) {
        // Checked before the rewrite, while the sound is still first; removing a non-head sound
        // leaves the current track playing.
        val isHead = isHeadSound(sound)

        val newQueue = queue.value.toMutableList()
        newQueue.removeAll { it.id == sound.id }
        queueState.value = newQueue

        if (isHead) {
            playHead()
        }
    }

    override fun enqueue(sound: Sound) {
        // Duplicates are kept, so the same sound can be queued twice.
        queueState.value = queue.value + listOf(sound)

        // Plays the head, which is the sound just added when the queue was empty.
        if (!isPlaying) {
            Logger.d("Mediaplayer is not playing, starting")
            playHead()
        }
    }

    override fun playNow(sound: Sound) {
        queueState.value = listOf(sound)
        playHead()
    }

    /**
     * Reflects only the queue, not MediaPlayer's isPlaying, which enqueue reads instead.
     */
    private class PlayingFlow(private val source: StateFlow<List<Sound>>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(PlayingFlowCollector(collector))
        }

        private class PlayingFlowCollector(
            private val collector: FlowCollector<Boolean>
        ) : FlowCollector<List<Sound>> {
            override suspend fun emit(value: List<Sound>) {
                collector.emit(value.isNotEmpty())
            }
        }
    }
}
