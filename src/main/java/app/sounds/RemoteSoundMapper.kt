package app.sounds

import app.model.RemoteSound
import app.model.Sound
import response.RemoteSoundResponse

/**
 * Turns a sound of the backend's catalogue into a new local sound: not played, not a favourite,
 * not cached yet.
 */
class RemoteSoundMapper {
    fun mapToDomain(response: RemoteSoundResponse): Sound = Sound(res = response.res).apply {
        // res goes both to the constructor and to updateFrom. Any field left out of this
        // RemoteSound keeps the default that Sound gives it.
        updateFrom(
            RemoteSound(
                name = response.name,
                res = response.res,
                description = response.description,
                speaker = response.speaker,
                speaker_ref = response.speakerRef,
                credit = response.credit,
                frequence = response.frequence,
                context = response.context,
                ext_link = response.extLink,
            )
        )
    }
}
