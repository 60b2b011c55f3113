/*
 * Backs a kids' screen that lists speakers and exposes a child policy, and passes a chosen
 * speaker's id to a playback use case. Both flows are shared in viewModelScope and collected only
 * while observed.
 */
package fr.lannevo.lexi.ui.kids

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import interactor.GetChildPolicyUseCase
import interactor.PlaySoundFromRandomSpeakerUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.model.Speaker
import app.model.ChildPolicy
import domain.speakers.GetSpeakerListUseCase

class KidViewModel(getSpeakersUseCase: GetSpeakerListUseCase,
                   getChildPolicyUseCase: GetChildPolicyUseCase,
                   private val playSoundFromRandomSpeaker: PlaySoundFromRandomSpeakerUseCase): ViewModel() {

    /**
     * Shared in viewModelScope, so clearing the view model cancels this sharing.
     */
    val speakers: StateFlow<List<Speaker>> = getSpeakersUseCase.execute()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), listOf())

    /**
     * Starts as null, so observers see null until the use case first emits.
     */
    val childPolicy: StateFlow<ChildPolicy?> = getChildPolicyUseCase.getChildPolicy()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    fun playRandomSoundOf(speaker: Speaker) {
        // Only the speaker's id is passed, and the Job is dropped, so callers cannot join or
        // cancel playback.
        viewModelScope.launch {
            playSoundFromRandomSpeaker.invoke(speaker.id)
        }
    }
}
