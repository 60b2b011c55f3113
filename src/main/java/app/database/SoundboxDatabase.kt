/*
 * Declares the sound database and its query set; the implementation comes from app.sound.db
 * through the companion. SoundboxDatabaseBuilder passes Schema to DatabaseDriverFactory to open a
 * driver, then hands that driver to invoke. Callers then run soundQueries' selects as SQLDelight
 * Query objects, to execute or observe, and call its inserts, updates and deletes directly.
 * Transacter lets several writes commit together.
 */
package app.database

import app.entity.AppWidgetInfoEntity
import app.entity.SoundEntity
import app.entity.SpeakerEntity
import app.sound.db.createSoundDatabase
import app.sound.db.soundSchema
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

/**
 * The sound database that app.sound.db implements: one set of queries over speakers, sounds and
 * widgets.
 */
interface SoundboxDatabase : Transacter {
  val soundQueries: SoundboxQueries

  companion object {
    /**
     * Schema is a getter, so each read calls soundSchema again. DatabaseDriverFactory compares its
     * version with the file's user_version to choose between create and migrate.
     */
    val Schema: SqlDriver.Schema
      get() = SoundboxDatabase::class.soundSchema()

    /**
     * The operator lets callers write SoundboxDatabase(driver) as if it were a constructor, as
     * SoundboxDatabaseBuilder.build does.
     */
    operator fun invoke(driver: SqlDriver): SoundboxDatabase =
      SoundboxDatabase::class.createSoundDatabase(driver)
  }
}

interface SoundboxQueries : Transacter {
  fun selectSoundsFromSeason(season: String): Query<SoundEntity>

  fun selectSpeakerByName(name: String): Query<SpeakerEntity>

  /**
   * Sounds are addressed by their res string here, in updateSound (as soundId), in updateFilePath
   * and in deleteSounds.
   */
  fun selectSoundAsyncById(res: String): Query<SoundEntity>

  /**
   * Each row is a SeasonName whose season may be null.
   */
  fun selectSeasons(): Query<SeasonName>

  fun selectWidget(widgetId: Int): Query<AppWidgetInfoEntity>

  fun selectLiveSounds(): Query<SoundEntity>

  fun selectSpeakers(): Query<SpeakerEntity>

  fun selectLastPlayedSounds(): Query<SoundEntity>

  fun selectSpeakerById(id: Long): Query<SpeakerEntity>

  fun selectRandomSoundFromSpeaker(id: Long): Query<SoundEntity>

  fun selectSoundsFromSpeaker(id: Long): Query<SoundEntity>

  fun selectSpeakersByNames(name: Collection<String>): Query<SpeakerEntity>

  /**
   * Rows carry each speaker's columns plus scount.
   */
  fun selectMainSpeakers(): Query<SpeakerWithCount>

  fun updateWidgetColumns(columns: Int, id: Int)

  fun insertSound(
    name: String,
    res: String,
    isFav: Boolean,
    localCount: Int,
    filePath: String?,
    context: String?,
    description: String?,
    speaker: String?,
    frequency: Int,
    ext_link: String?,
    lastPlayDate: Long?,
  )

  fun deleteSounds(res: Collection<String>)

  fun insertWidget(id: Int?, sound: String, columns: Int)

  fun insertSpeaker(
    id: Long?,
    name: String,
    backgroundColor: String?,
    lightColor: String?,
    darkColor: String?,
    cachedImagePath: String?,
  )

  fun deleteWidget(id: Int)

  /**
   * Writes the play count, favourite flag and last play date in one call. The sound's key comes
   * last, after the values.
   */
  fun updateSound(count: Int, isFav: Boolean, date: Long?, soundId: String)

  fun updateFilePath(filePath: String?, res: String)
}

/** A row of selectSeasons: the two digits after "S" in a sound's context. */
data class SeasonName(val season: String?)

/** A row of selectMainSpeakers: the speaker and how many sounds name it. */
data class SpeakerWithCount(
  val id: Long,
  val name: String,
  val backgroundColor: String?,
  val lightColor: String?,
  val darkColor: String?,
  val cachedImagePath: String?,
  val scount: Long,
)
