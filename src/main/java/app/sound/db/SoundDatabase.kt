/*
 * Extensions on KClass<SoundboxDatabase> hand out the schema object and build a SoundDatabaseImpl
 * over a given SqlDriver.
 */
package app.sound.db

import app.database.SoundboxDatabase
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

internal fun KClass<SoundboxDatabase>.soundSchema(): SqlDriver.Schema = SoundDatabaseImpl.SoundSchema

internal fun KClass<SoundboxDatabase>.createSoundDatabase(driver: SqlDriver): SoundboxDatabase =
    SoundDatabaseImpl(driver)
