package app.mapping

import app.entity.SpeakerEntity
import app.model.Speaker
import response.SpeakerResponse

class SpeakerMapper {
    /**
     * The id is stored as a Long in the entity, and the light and dark colours as text.
     */
    fun toEntity(domainModel: Speaker): SpeakerEntity {
        // domainModel.id must be numeric text, or toLong throws NumberFormatException.
        return SpeakerEntity(
            domainModel.id.toLong(),
            domainModel.name,
            domainModel.backgroundColor,
            domainModel.lightColor?.toString(),
            domainModel.darkColor?.toString(),
            domainModel.cachedImagePath
        )
    }

    /**
     * The id comes back as text, and the light and dark colours as numbers again.
     */
    fun toSpeaker(model: SpeakerEntity): Speaker {
        // Stored colours must be integer text. toInt throws on anything else, such as a hex
        // string.
        return Speaker(
            model.id.toString(),
            model.name,
            model.backgroundColor,
            model.lightColor?.toInt(),
            model.darkColor?.toInt(),
            model.cachedImagePath
        )
    }

    /**
     * No conversion is made, since the response already carries the domain types.
     */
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
