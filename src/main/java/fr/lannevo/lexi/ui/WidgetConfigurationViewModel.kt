package fr.lannevo.lexi.ui

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.Sound
import app.model.WidgetInfo
import app.sounds2.GetSoundsUseCase
import domain.widget.GetSoundForWidgetUseCase
import domain.widget.GetSpeakerForWidgetUseCase
import domain.widget.SaveWidgetInfoUseCase
import fr.lannevo.lexi.utils.FavSoundWidgetProvider
import interactor.PlaySoundUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import search.matchesQuery

class WidgetConfigurationViewModel(
    getSoundsUseCase: GetSoundsUseCase,
    private val playSound: PlaySoundUseCase,
    private val insertWidgetUseCase: SaveWidgetInfoUseCase,
    private val getSoundForWidgetUseCase: GetSoundForWidgetUseCase,
    private val getSpeakerForWidgetUseCase: GetSpeakerForWidgetUseCase,
    private val context: Context
) : ViewModel() {

    /**
     * Holds the text from setQuery; each change re-runs the filter against the latest sound list.
     */
    private val query = MutableStateFlow("")

    // An empty query shows every sound
    val filteredSounds: Flow<List<Sound>> =
        getSoundsUseCase.observeSounds(GetSoundsUseCase.SortOrder.ALL)
            .combine(query) { allSounds, q ->
                if (q.isEmpty()) allSounds
                else allSounds.filter { it.matchesQuery(q) }
            }

    /**
     * Returns the Job so a caller can cancel or await playback; true is passed on every play.
     */
    fun play(sound: Sound): Job = viewModelScope.launch {
        playSound(sound, true)
    }

    fun registerWidget(id: Int, sound: Sound) {
        // The third field is always 0 here; only the widget id and the chosen sound's id vary.
        val widgetInfo = WidgetInfo(
            id,
            sound.id,
            0
        )

        // The row is written on the IO dispatcher before the redraw is launched as a child,
        // so the refresh can read the sound just saved.
        // Not tied to the view model: the activity finishes (and clears it) right after this call.
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            insertWidgetUseCase(widgetInfo)

            // Redraw the newly configured widget
            launch(Dispatchers.Main) {
                // Refreshes only this widget id, not every instance of the provider.
                AppWidgetManager.getInstance(context).let { appWidgetManager ->
                    FavSoundWidgetProvider.updateWidget(
                        getSoundForWidgetUseCase,
                        getSpeakerForWidgetUseCase,
                        context,
                        appWidgetManager,
                        id
                    )
                }
            }
        }
    }

    fun setQuery(text: CharSequence) {
        query.value = text.toString()
    }
}
