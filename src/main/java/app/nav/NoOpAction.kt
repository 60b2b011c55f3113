/*
 * Empty action that SoundButton uses as its default onClick, so a click does nothing.
 */
package app.nav

object NoOpAction {
    fun doNothing() {

    }
}
