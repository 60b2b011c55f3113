/*
 * Looks up the system AudioManager from a context for the graph.
 */
package app.di

import android.content.Context
import android.media.AudioManager

class AudioModule {
    fun provideAudioManager(context: Context) = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
}
