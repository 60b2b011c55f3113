/*
 * Reports whether a sound has a path to an existing file.
 */
package app.sounds

import app.model.Sound
import app.storage.FileUtils

fun Sound.isPlayable() = this.path != null && FileUtils.fileExists(this.path!!)
