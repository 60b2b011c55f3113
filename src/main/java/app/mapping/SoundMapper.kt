package app.mapping

import app.entity.SoundEntity
import app.model.Sound
import kotlinx.datetime.Instant

class SoundMapper {
    /**
     * A null lastPlayDate stays null in the entity; only present dates go through toEpochMilliseconds().
     */
    fun toEntity(domainModel: Sound): SoundEntity {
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
            domainModel.lastPlayDate?.toEpochMilliseconds(),
        )
    }

    /**
     * Entity field names differ (isFav, filePath, ext_link), and lastPlayDate is read back through
     * Instant.fromEpochMilliseconds.
     */
    fun toSound(model: SoundEntity): Sound {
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
            model.ext_link,
            model.lastPlayDate?.let(Instant::fromEpochMilliseconds),
        )
    }
}
