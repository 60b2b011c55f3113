package app.mapping

import app.entity.SoundEntity
import fj.g_2
import app.model.Sound
import time.fromEpochMillis

class SoundMapper {
    /**
     * A null lastPlayDate stays null in the entity; only present dates go through b().
     */
    fun toModel(domainModel: Sound): SoundEntity {
        return SoundEntity(
            domainModel.name,
            domainModel.res,
            domainModel.isFavorite,
            domainModel.localCount,
            domainModel.cachedFilePath,
            domainModel.context,
            domainModel.description,
            domainModel.speaker,
            domainModel.frequency,
            domainModel.externalLink,
            domainModel.lastPlayDate?.b(),
        )
    }

    /**
     * Entity field names differ (isFav, filePath, extLink), and lastPlayDate is read back through
     * fromEpochMillis.
     */
    fun toDomain(model: SoundEntity): Sound {
        return Sound(
            model.name,
            model.res,
            model.isFav,
            model.localCount,
            model.filePath,
            model.context,
            model.description,
            model.speaker,
            model.frequency,
            model.extLink,
            g_2.fromEpochMillis(model.lastPlayDate),
        )
    }
}
