/*
 * Empty action that SoundButton uses as its default onLongClick, so a long click does nothing.
 */
package app.nav

object NoOpCallback {
    fun doNothing() {

    }
}
