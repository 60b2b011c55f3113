package app.sounds2

import kotlinx.coroutines.flow.first
import app.model.Sound
import app.sounds.SoundsRepository

/**
 * Updates the favorite state of a [Sound] given by its ID.
 *
 * Allows for directly setting the favorite state 
 * or toggling it based on its current value.
 */
public class UpdateSoundIsFavoriteUseCase public constructor(
	private val repository: SoundsRepository,
) {
	public enum class FavoriteAction {
		TOGGLE,
		FAV,
		UNFAV,
	}

	@Suppress("ReturnCount")
	suspend operator fun invoke(soundId: String, action: FavoriteAction) {
		// A missing sound ends the call without writing anything.
		val sound = repository.observeSound(soundId).first() ?: return
		val newValue =
			when (action) {
				FavoriteAction.TOGGLE -> !sound.isFavorite
				FavoriteAction.FAV -> true
				FavoriteAction.UNFAV -> false
			}

		// The whole sound is written back, with only the favorite flag changed.
		repository.updateSound(sound.copy(isFavorite = newValue))
	}
}
