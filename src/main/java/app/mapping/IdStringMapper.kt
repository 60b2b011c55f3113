package app.mapping

import app.entity.SpeakerEntity
import app.model.Speaker
import response.SpeakerResponse

class SpeakerMapper {
    /**
     * The id is stored as a Long in the entity, and the fourth and fifth fields are always written
     * as null.
     */
    fun toEntity(domainModel: Speaker): SpeakerEntity {
        return SpeakerEntity(
            domainModel.id.toLong(),
            domainModel.name,
            domainModel.backgroundColor,
            null,
            null,
            domainModel.cachedImagePath
        )
    }

    /**
     * The id comes back as text, and the fourth and fifth fields are always null here too.
     */
    fun toSpeaker(model: SpeakerEntity): Speaker {
        return Speaker(
            model.id.toString(),
            model.name,
            model.backgroundColor,
            null,
            null,
            model.cachedImagePath
        )
    }

    fun map(response: SpeakerResponse): Speaker {
        return Speaker(
            response.id,
            response.name,
            response.backgroundColor,
            response.lightColor,
            response.darkColor,
            response.cachedImagePath
        )
    }
}
