/*
 * Wraps a sounds repository and declares no members besides it.
 */
package app.sounds2

import app.sounds.SoundsRepository

class SoundListUseCase(
    private val repository: SoundsRepository
) {



}
