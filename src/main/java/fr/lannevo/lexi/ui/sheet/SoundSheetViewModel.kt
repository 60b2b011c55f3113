/*
 * Turns a sound id taken from saved state into an observable sound info flow, and offers two
 * actions on that sound: saving its file as a ringtone-type setting and toggling its favorite
 * flag. setAs reads soundInfo's current value, so it only works once the flow has emitted and is
 * being collected. When saving is refused for missing settings permission, writeSettingsNeeded
 * flips to true for the UI to react to.
 */
package fr.lannevo.lexi.ui.sheet

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.platform.RingtoneSaver
import app.sounds2.GetSoundInfoUseCase
import app.sounds2.UpdateSoundIsFavoriteUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.io.File

class SoundSheetViewModel(
    savedStateHandle: SavedStateHandle,
    getSoundInfoUseCase: GetSoundInfoUseCase,
    private val updateSoundIsFavoriteUseCase: UpdateSoundIsFavoriteUseCase
) : ViewModel() {

    /**
     * The not-null assertion throws at construction if the saved state has no "soundId" entry.
     */
    private val soundId: String = savedStateHandle["soundId"]!!

    var writeSettingsNeeded = MutableStateFlow(false)
        private set

    /**
     * WhileSubscribed stops the upstream when no one collects, and the value stays null until the
     * first emission.
     */
    val soundInfo = getSoundInfoUseCase(soundId).stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(), null
    )

    /**
     * Returns false when info is not loaded, the sound is null or it has no path; otherwise
     * returns whatever saveRingtone returns.
     */
    fun setAs(context: Context, type: Int, contactUri: Uri? = null): Boolean =
        soundInfo.value?.sound?.let {
            it.path?.let { path ->
                val file = File(path)
                try {
                    RingtoneSaver.saveRingtone(context, type, it.title, file, contactUri)
                } catch (e: RingtoneSaver.SettingsPermissionException) {
                    // Emits true into writeSettingsNeeded even though the save was refused by the
                    // permission check.
                    viewModelScope.launch {
                        // The emit runs in a launched coroutine, so false is returned before the
                        // flag changes.
                        writeSettingsNeeded.emit(true)
                    }
                    false
                }
            }
        } ?: false

    /**
     * TOGGLE flips the stored state, so two quick calls cancel each other out.
     */
    fun toggleFavorite() = viewModelScope.launch {
        updateSoundIsFavoriteUseCase(soundId, UpdateSoundIsFavoriteUseCase.FavoriteAction.TOGGLE)
    }
}
