/*
 * Speaks sounds' text through Android TextToSpeech in step with a delegate player. A main-scope
 * coroutine feeds each delegate queue update to syncHead, which decides when to speak. This
 * player's own queue is set by playNow and shortened by the utterance listener, and contains and
 * playing read only that queue.
 */
package app.media

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import app.logging.Logger
import app.model.Sound
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * TtsSoundPlayer wraps another SoundPlayer. Playing now and removing are passed on to it, and
 * whenever the head of its queue differs from the head of this player's queue, this player's head
 * is spoken with the text to speech engine. Finished utterances are removed from this player's
 * queue.
 */
class TtsSoundPlayer(context: Context, private val soundPlayer: SoundPlayer) : SoundPlayer {

    private var queueState = MutableStateFlow<List<Sound>>(emptyList())
    override val queue: StateFlow<List<Sound>> = queueState
    override val playing: Flow<Boolean> = TtsPlayingFlow(queue).distinctUntilChanged()

    /**
     * Setup is asynchronous and onInit only logs, so speak calls do not wait for it.
     */
    private val tts = TextToSpeech(context, ::onInit)

    init {
        // A StateFlow hands its current value to a new collector first, so syncHead also runs once
        // at start.
        MainScope().launch {
            soundPlayer.queue.collect(::syncHead)
        }
        tts.setOnUtteranceProgressListener(
            object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}

                override fun onDone(utteranceId: String?) {
                    removeHead()
                }

                // The one-argument onError is abstract in UtteranceProgressListener, so it is
                // overridden despite the deprecation.
                @Deprecated("")
                override fun onError(utteranceId: String?) {
                    removeHead()
                }

                override fun onError(utteranceId: String?, errorCode: Int) {
                    removeHead()
                }
            }
        )
    }

    private fun syncHead(delegateQueue: List<Sound>) {
        val head = queueState.value.firstOrNull()
        val delegateHead = delegateQueue.firstOrNull()

        // Example: playNow(x) makes both heads x, so nothing is spoken; when the delegate finishes
        // x its head becomes null, x is spoken, and onDone removes it. An empty own queue against
        // a non-empty delegate speaks a default Sound().
        if (delegateHead?.id != head?.id) {
            speak(head ?: Sound())
        }
    }

    private fun speak(sound: Sound) {
        // QUEUE_FLUSH drops any speech in progress or pending, so one utterance is active at a
        // time.
        tts.speak(sound.text, TextToSpeech.QUEUE_FLUSH, null, sound.id)
    }

    private fun removeHead() {
        // The utterance id is not checked; the first entry is dropped whichever utterance ended.
        val newQueue = queue.value.toMutableList()
        if (newQueue.size > 0) {
            newQueue.removeAt(0)
        }
        queueState.value = newQueue
    }

    private fun onInit(status: Int) {
        Logger.d("TextToSpeech status: $status")
    }

    override fun contains(sound: Sound): Boolean = queue.value.any { it.id == sound.id }

    override fun remove(sound: Sound) {
        tts.stop()
        soundPlayer.remove(sound)
    }

    override fun enqueue(sound: Sound) {
        // no-op
    }

    override fun playNow(sound: Sound) {
        // This queue is set before the delegate is told, so the delegate's new head matches in
        // syncHead and speech waits until that head changes.
        tts.stop()
        queueState.value = listOf(sound)
        soundPlayer.playNow(sound)
    }

    private class TtsPlayingFlow(private val source: StateFlow<List<Sound>>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(TtsPlayingFlowCollector(collector))
        }

        private class TtsPlayingFlowCollector(
            private val collector: FlowCollector<Boolean>
        ) : FlowCollector<List<Sound>> {
            override suspend fun emit(value: List<Sound>) {
                collector.emit(value.isNotEmpty())
            }
        }
    }
}
