package app.mapping

import app.entity.SpeakerEntity
import app.model.Speaker

class IdStringMapper {
    /**
     * The id is stored as a Long in the entity, and the fourth and fifth fields are always written
     * as null.
     */
    fun toModel(domainModel: Speaker): SpeakerEntity {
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
    fun toDomain(model: SpeakerEntity): Speaker {
        return Speaker(
            model.id.toString(),
            model.name,
            model.backgroundColor,
            null,
            null,
            model.cachedImagePath
        )
    }
}
