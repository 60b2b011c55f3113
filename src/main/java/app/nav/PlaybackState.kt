/*
 * Declares four states: idle, pending, playing and disabled.
 */
package app.nav

enum class PlaybackState
{
    IDLE, PENDING, PLAYING, DISABLED
}
