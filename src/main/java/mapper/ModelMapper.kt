package mapper

import app.model.Sound
import model.SoundModel

class ModelMapper {
    /**
     * Duration is narrowed with toInt(), so the Sound holds seconds only in Int form.
     */
    fun toDomain(model: SoundModel): Sound = Sound(
        id = model.id,
        title = model.title,
        artist = model.artist,
        album = model.album,
        duration = model.durationSeconds.toInt(),
        genre = model.genre,
        url = model.url
    )
}
