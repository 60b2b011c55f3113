package app.flow

import com.squareup.sqldelight.Query
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Converts a SqlDelight [Query] to a Flow that emits the query once right away and again
 * whenever the underlying data change.
 */
fun <T : Any> Query<T>.asFlow(): Flow<Query<T>> = flow {
    emit(this@asFlow)

    // A conflated channel keeps at most one pending signal, so a burst of changes during a slow
    // collector causes a single re-emission.
    val channel = Channel<Unit>(Channel.CONFLATED)
    val listener = object : Query.Listener { override fun queryResultsChanged() { channel.trySend(Unit) } }
    addListener(listener)
    // The finally removes the listener when the collector cancels, so the query does not keep
    // notifying a finished flow.
    try {
        for (item in channel) {
            // Each change notification re-emits the query itself.
            emit(this@asFlow)
        }
    } finally { removeListener(listener) }
}
