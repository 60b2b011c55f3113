package app.mapping

import app.entity.AppWidgetInfoEntity
import app.model.WidgetInfo

/**
 * Copies each field into the same position, so both constructors must keep id, sound, columns
 * order; toEntity produces the entity.
 */
class WidgetMapper {
    fun toEntity(domainModel: WidgetInfo): AppWidgetInfoEntity {
        return AppWidgetInfoEntity(
            domainModel.id,
            domainModel.soundId,
            domainModel.columns,
        )
    }

    fun map(model: AppWidgetInfoEntity): WidgetInfo {
        return WidgetInfo(
            model.id,
            model.sound,
            model.columns,
        )
    }
}
