/*
 * Reads and writes sound, speaker and widget rows in SQLite through a SqlDriver and turns each
 * result row into app entities. Each select builds a Query from SQL text plus a cursor-to-values
 * mapper, and the public overrides pass a mapper that builds SoundEntity, SpeakerEntity,
 * SeasonName, AppWidgetInfoEntity or SpeakerWithCount. Selects that take arguments use private
 * inner Query classes that bind those arguments in execute and register in one of the listener
 * lists. Each write runs its statement first and only then calls notifyQueries with the lists
 * whose SQL reads the changed table, so live queries re-run against data that already holds the
 * change.
 */
package app.sound.db

import app.entity.AppWidgetInfoEntity
import app.entity.SoundEntity
import app.entity.SpeakerEntity
import app.database.SeasonName
import app.database.SoundboxQueries
import app.database.SpeakerWithCount
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Implements SoundboxQueries, while TransacterImpl supplies notifyQueries, createArguments and
 * transactions over the same driver. The database reference is used only to reach the listener
 * lists when a write notifies.
 */
internal class SoundboxQueriesImpl(
  private val database: SoundDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), SoundboxQueries {
  // Live queries per statement, notified after writes to the tables they read.
  val lastPlayedSounds: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds the queries built by selectSeasons; all four soundEntity writes notify this list.
   */
  val seasons: MutableList<Query<*>> = copyOnWriteList()

  val seasonSounds: MutableList<Query<*>> = copyOnWriteList()

  val soundsByRes: MutableList<Query<*>> = copyOnWriteList()

  val liveSounds: MutableList<Query<*>> = copyOnWriteList()

  val soundsChanged: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds selectMainSpeakers queries, which read both tables, so both sound writes and
   * insertSpeaker notify this list.
   */
  val mainSpeakers: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds RandomSoundQuery instances, which join sounds with speakers and so are notified by
   * writes to either table.
   */
  val randomSounds: MutableList<Query<*>> = copyOnWriteList()

  val speakerByName: MutableList<Query<*>> = copyOnWriteList()

  val speakersByNames: MutableList<Query<*>> = copyOnWriteList()

  val speakerById: MutableList<Query<*>> = copyOnWriteList()

  val speakers: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds SoundsBySpeakerQuery instances, notified by sound writes and by insertSpeaker alike
   * because the query joins both tables.
   */
  val soundsBySpeaker: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Only the three widget statements notify this list; sound and speaker writes leave widget
   * queries untouched.
   */
  val widgets: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Returns up to 20 sounds that have a lastPlayDate, newest first; rows with a null lastPlayDate
   * are excluded. Cursor indices 0 to 10 follow the soundEntity column order of SELECT *, so
   * reordering table columns would shift every mapped value. isFav is stored as an integer and
   * only 1 maps to true; localCount and frequency are read as Long and narrowed with toInt.
   */
  fun <T : Any> selectLastPlayedSounds(mapper: (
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
  ) -> T): Query<T> = Query(2138649919, lastPlayedSounds, driver, "soundbox.sq",
      "selectLastPlayedSounds",
      "SELECT * FROM soundEntity WHERE lastPlayDate NOT NULL ORDER BY lastPlayDate DESC LIMIT 20") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!! == 1L,
      cursor.getLong(3)!!.toInt(),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)!!.toInt(),
      cursor.getString(9),
      cursor.getLong(10)
    )
  }

  /**
   * Lists every sound ordered by name, with the same eleven-column mapping as
   * selectLastPlayedSounds.
   */
  fun <T : Any> selectLiveSounds(mapper: (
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
  ) -> T): Query<T> = Query(1599796322, liveSounds, driver, "soundbox.sq", "selectLiveSounds",
      "SELECT * FROM soundEntity ORDER BY name") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!! == 1L,
      cursor.getLong(3)!!.toInt(),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)!!.toInt(),
      cursor.getString(9),
      cursor.getLong(10)
    )
  }

  /**
   * Counts sounds per speaker by joining rows whose speaker field equals the speaker name exactly,
   * then keeps the ten speakers with the most sounds. The join is inner, so a speaker with no
   * matching sound never appears; a speaker named in three sounds gets scount 3, read from column
   * 6 after the six speakerEntity columns.
   */
  fun <T : Any> selectMainSpeakers(mapper: (
    id: Long,
    name: String,
    backgroundColor: String?,
    lightColor: String?,
    darkColor: String?,
    cachedImagePath: String?,
    scount: Long,
  ) -> T): Query<T> = Query(1015882687, mainSpeakers, driver, "soundbox.sq", "selectMainSpeakers",
      "SELECT sp.*, COUNT(speaker) AS scount FROM speakerEntity AS sp, soundEntity AS s WHERE sp.name == s.speaker GROUP BY sp.name ORDER BY scount DESC LIMIT 10") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6)!!
    )
  }

  /**
   * Wraps RandomSoundQuery so the speaker id is bound each time the query executes; the mapper
   * reads the same eleven sound columns as the other sound selects.
   */
  fun <T : Any> selectRandomSoundFromSpeaker(id: Long, mapper: (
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
  ) -> T): Query<T> = RandomSoundQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!! == 1L,
      cursor.getLong(3)!!.toInt(),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)!!.toInt(),
      cursor.getString(9),
      cursor.getLong(10)
    )
  }

  /**
   * Derives a season code from the second and third characters of context, so a context of
   * "X12abc" yields "12"; DISTINCT collapses repeats, and rows with a null or empty context are
   * skipped. A context only one character long yields an empty string, not null.
   */
  fun <T : Any> selectSeasons(mapper: (season: String?) -> T): Query<T> = Query(-1420608482,
      seasons, driver, "soundbox.sq", "selectSeasons",
      "SELECT DISTINCT(SUBSTR(context, 2, 2)) AS season FROM soundEntity WHERE context NOT NULL AND context NOT LIKE '' ORDER BY season") { cursor ->
    mapper(
      cursor.getString(0)
    )
  }

  /**
   * Looks up sounds by res; the mapper parameter is named res_ so it does not clash with the res
   * argument.
   */
  fun <T : Any> selectSoundAsyncById(res: String, mapper: (
    name: String,
    res_: String,
    isFav: Boolean,
    localCount: Int,
    filePath: String?,
    context: String?,
    description: String?,
    speaker: String?,
    frequency: Int,
    ext_link: String?,
    lastPlayDate: Long?,
  ) -> T): Query<T> = SoundByResQuery(res) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!! == 1L,
      cursor.getLong(3)!!.toInt(),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)!!.toInt(),
      cursor.getString(9),
      cursor.getLong(10)
    )
  }

  /**
   * Backed by SoundsBySeasonQuery, which matches sounds whose context begins with the given season
   * string.
   */
  fun <T : Any> selectSoundsFromSeason(season: String, mapper: (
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
  ) -> T): Query<T> = SoundsBySeasonQuery(season) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!! == 1L,
      cursor.getLong(3)!!.toInt(),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)!!.toInt(),
      cursor.getString(9),
      cursor.getLong(10)
    )
  }

  /**
   * Backed by SoundsBySpeakerQuery, which finds sounds by a substring match on the speaker's name
   * rather than an exact one.
   */
  fun <T : Any> selectSoundsFromSpeaker(id: Long, mapper: (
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
  ) -> T): Query<T> = SoundsBySpeakerQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!! == 1L,
      cursor.getLong(3)!!.toInt(),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)!!.toInt(),
      cursor.getString(9),
      cursor.getLong(10)
    )
  }

  /**
   * Reads the six speakerEntity columns in table order; only id and name are read with !! and must
   * be non-null in the row.
   */
  fun <T : Any> selectSpeakerById(id: Long, mapper: (
    id: Long,
    name: String,
    backgroundColor: String?,
    lightColor: String?,
    darkColor: String?,
    cachedImagePath: String?,
  ) -> T): Query<T> = SpeakerByIdQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)
    )
  }

  /**
   * Backed by SpeakerByNameQuery, which returns at most one speaker matched with LIKE.
   */
  fun <T : Any> selectSpeakerByName(name: String, mapper: (
    id: Long,
    name_: String,
    backgroundColor: String?,
    lightColor: String?,
    darkColor: String?,
    cachedImagePath: String?,
  ) -> T): Query<T> = SpeakerByNameQuery(name) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)
    )
  }

  /**
   * Lists every speaker; with no ORDER BY the row order is whatever SQLite returns.
   */
  fun <T : Any> selectSpeakers(mapper: (
    id: Long,
    name: String,
    backgroundColor: String?,
    lightColor: String?,
    darkColor: String?,
    cachedImagePath: String?,
  ) -> T): Query<T> = Query(181181414, speakers, driver, "soundbox.sq", "selectSpeakers",
      "SELECT * FROM speakerEntity") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)
    )
  }

  /**
   * Binds each name in the collection to its own placeholder through SpeakersByNamesQuery.
   */
  fun <T : Any> selectSpeakersByNames(name: Collection<String>, mapper: (
    id: Long,
    name_: String,
    backgroundColor: String?,
    lightColor: String?,
    darkColor: String?,
    cachedImagePath: String?,
  ) -> T): Query<T> = SpeakersByNamesQuery(name) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)
    )
  }

  /**
   * Maps the three appWidgetInfoEntity columns, narrowing id and columns from Long to Int.
   */
  fun <T : Any> selectWidget(widgetId: Int, mapper: (
    id: Int,
    sound: String,
    columns: Int,
  ) -> T): Query<T> = WidgetQuery(widgetId) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)!!,
      cursor.getLong(2)!!.toInt()
    )
  }

  /**
   * Each public override delegates to the generic overload of the same name with a mapper that
   * calls the entity constructor, so column mapping lives only in the generic overloads.
   */
  public override fun selectSoundsFromSeason(season: String): Query<SoundEntity> =
      selectSoundsFromSeason(season) { name, res, isFav,
      localCount,
      filePath, context, description, speaker, frequency, externalLink, lastPlayDate ->
    SoundEntity(
      name,
      res,
      isFav,
      localCount,
      filePath,
      context,
      description,
      speaker,
      frequency,
      externalLink,
      lastPlayDate
    )
  }

  public override fun selectSpeakerByName(name: String): Query<SpeakerEntity> =
      selectSpeakerByName(name) { id, name_, backgroundColor,
      lightColor, darkColor, cachedImagePath ->
    SpeakerEntity(
      id,
      name_,
      backgroundColor,
      lightColor,
      darkColor,
      cachedImagePath
    )
  }

  public override fun selectSoundAsyncById(res: String): Query<SoundEntity> =
      selectSoundAsyncById(res) { name, res_, isFav, localCount,
      filePath, context, description, speaker, frequency, externalLink, lastPlayDate ->
    SoundEntity(
      name,
      res_,
      isFav,
      localCount,
      filePath,
      context,
      description,
      speaker,
      frequency,
      externalLink,
      lastPlayDate
    )
  }

  /**
   * SeasonName keeps the season value nullable exactly as read from the cursor.
   */
  public override fun selectSeasons(): Query<SeasonName> = selectSeasons { season ->
    SeasonName(
      season
    )
  }

  public override fun selectWidget(widgetId: Int): Query<AppWidgetInfoEntity> =
      selectWidget(widgetId) { id, sound,
      columns ->
    AppWidgetInfoEntity(
      id,
      sound,
      columns
    )
  }

  public override fun selectLiveSounds(): Query<SoundEntity> = selectLiveSounds { name, res, isFav,
      localCount, filePath, context,
      description, speaker, frequency, externalLink, lastPlayDate ->
    SoundEntity(
      name,
      res,
      isFav,
      localCount,
      filePath,
      context,
      description,
      speaker,
      frequency,
      externalLink,
      lastPlayDate
    )
  }

  public override fun selectSpeakers(): Query<SpeakerEntity> = selectSpeakers { id, name,
      backgroundColor, lightColor,
      darkColor, cachedImagePath ->
    SpeakerEntity(
      id,
      name,
      backgroundColor,
      lightColor,
      darkColor,
      cachedImagePath
    )
  }

  /**
   * Changes the column count of one widget; only widget queries are notified, since no other list
   * here reads appWidgetInfoEntity.
   */
  public override fun updateWidgetColumns(columns: Int, id: Int): Unit {
    // Bind indices are 1-based and follow the order of the ? marks: columns first, then id, which
    // is the reverse of the parameter names in the SQL text order.
    driver.execute(681132538, """UPDATE appWidgetInfoEntity SET columns = ? WHERE id = ?""", 2) {
      bindLong(1, columns.toLong())
      bindLong(2, id.toLong())
    }
    notifyQueries(681132538) { database.soundboxQueries.widgets }
  }

  /**
   * Adds a sound, or through INSERT OR REPLACE replaces the row it conflicts with on a unique key,
   * so inserting the same key twice leaves one row holding the latest values.
   */
  public override fun insertSound(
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
  ): Unit {
    driver.execute(-608034483, """
        |INSERT OR REPLACE INTO soundEntity (
        |    name,
        |    res,
        |    isFav,
        |    localCount,
        |    filePath,
        |    context,
        |    description,
        |    speaker,
        |    frequency,
        |    ext_link,
        |    lastPlayDate)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
      bindString(1, name)
      bindString(2, res)
      // Booleans are stored as 1 or 0, matching the == 1L test used by every reader.
      bindLong(3, if (isFav) 1L else 0L)
      bindLong(4, localCount.toLong())
      bindString(5, filePath)
      bindString(6, context)
      bindString(7, description)
      bindString(8, speaker)
      bindLong(9, frequency.toLong())
      bindString(10, ext_link)
      // bindLong accepts null, so a null lastPlayDate stores NULL and keeps the sound out of
      // selectLastPlayedSounds.
      bindLong(11, lastPlayDate)
    }
    // Notifies every list whose SQL reads soundEntity, including the speaker joins, because
    // counts, random picks and speaker matches all depend on sound rows.
    notifyQueries(-608034483) { database.soundboxQueries.lastPlayedSounds +
      database.soundboxQueries.seasons +
      database.soundboxQueries.seasonSounds +
      database.soundboxQueries.soundsByRes +
      database.soundboxQueries.liveSounds +
      database.soundboxQueries.soundsChanged +
      database.soundboxQueries.mainSpeakers +
      database.soundboxQueries.randomSounds +
      database.soundboxQueries.soundsBySpeaker
    }
  }

  /**
   * Deletes every sound whose res appears in the collection, with one bound placeholder per value.
   */
  public override fun deleteSounds(res: Collection<String>): Unit {
    // createArguments builds a parenthesised list holding one ? per value, so three values give
    // three placeholders.
    val resPlaceholders = createArguments(res.size)
    // The identifier is null because the SQL text changes with the collection size, so the driver
    // cannot reuse one prepared statement for every call.
    driver.execute(null, """DELETE FROM soundEntity WHERE res IN $resPlaceholders""", res.size) {
        var index = 0
        for (value in res) {
            // Placeholders are 1-based, so the first value binds at index 1 while the local
            // counter starts at 0.
            bindString(index + 1, value)
            index++
        }
    }
    // Notifies the same lists as insertSound, since the same table loses rows.
    notifyQueries(237157027) { database.soundboxQueries.lastPlayedSounds +
      database.soundboxQueries.seasons +
      database.soundboxQueries.seasonSounds +
      database.soundboxQueries.soundsByRes +
      database.soundboxQueries.liveSounds +
      database.soundboxQueries.soundsChanged +
      database.soundboxQueries.mainSpeakers +
      database.soundboxQueries.randomSounds +
      database.soundboxQueries.soundsBySpeaker
    }
  }

  /**
   * Stores a widget's sound and column count; a null id binds NULL, and INSERT OR REPLACE
   * overwrites a row that conflicts on a unique key.
   */
  public override fun insertWidget(
    id: Int?,
    sound: String,
    columns: Int,
  ): Unit {
    driver.execute(-1560737338, """
    |INSERT OR REPLACE INTO appWidgetInfoEntity (
    |    id,
    |    sound,
    |    columns)
    |VALUES (?, ?, ?)
    """.trimMargin(), 3) {
      bindLong(1, id?.toLong())
      bindString(2, sound)
      bindLong(3, columns.toLong())
    }
    notifyQueries(-1560737338) { database.soundboxQueries.widgets }
  }

  /**
   * Adds or replaces a speaker row; only speaker-reading lists and the joins that combine speakers
   * with sounds are notified, so plain sound lists such as liveSounds do not re-run.
   */
  public override fun insertSpeaker(
    id: Long?,
    name: String,
    backgroundColor: String?,
    lightColor: String?,
    darkColor: String?,
    cachedImagePath: String?,
  ): Unit {
    driver.execute(-192110403, """INSERT OR REPLACE INTO speakerEntity (
        |    id,
        |    name,
        |    backgroundColor,
        |    lightColor,
        |    darkColor,
        |    cachedImagePath)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
      bindLong(1, id)
      bindString(2, name)
      bindString(3, backgroundColor)
      bindString(4, lightColor)
      bindString(5, darkColor)
      bindString(6, cachedImagePath)
    }
    notifyQueries(-192110403) { database.soundboxQueries.mainSpeakers +
      database.soundboxQueries.randomSounds +
      database.soundboxQueries.speakerByName +
      database.soundboxQueries.speakersByNames +
      database.soundboxQueries.speakerById +
      database.soundboxQueries.speakers +
      database.soundboxQueries.soundsBySpeaker }
  }

  public override fun selectLastPlayedSounds(): Query<SoundEntity> = selectLastPlayedSounds { name,
      res, isFav, localCount, filePath, context,
      description, speaker, frequency, externalLink, lastPlayDate ->
    SoundEntity(
      name,
      res,
      isFav,
      localCount,
      filePath,
      context,
      description,
      speaker,
      frequency,
      externalLink,
      lastPlayDate
    )
  }

  /**
   * Removes one widget row by id; an unknown id deletes nothing, but widget listeners are still
   * notified.
   */
  public override fun deleteWidget(id: Int): Unit {
    driver.execute(-1990520866, """DELETE FROM appWidgetInfoEntity WHERE id = ?""", 1) {
      bindLong(1, id.toLong())
    }
    notifyQueries(-1990520866) { database.soundboxQueries.widgets }
  }

  public override fun selectSpeakerById(id: Long): Query<SpeakerEntity> =
      selectSpeakerById(id) { id_, name, backgroundColor,
      lightColor, darkColor, cachedImagePath ->
    SpeakerEntity(
      id_,
      name,
      backgroundColor,
      lightColor,
      darkColor,
      cachedImagePath
    )
  }

  /**
   * Overwrites localCount, isFav and lastPlayDate of the sound whose res equals soundId in one
   * statement, so callers pass complete new values, not increments.
   */
  public override fun updateSound(
    count: Int,
    isFav: Boolean,
    date: Long?,
    soundId: String,
  ): Unit {
    driver.execute(565844050, """
    |UPDATE soundEntity
    |SET localCount =?,
    |isFav =?,
    |lastPlayDate = ?
    |WHERE res =?
    """.trimMargin(), 4) {
      bindLong(1, count.toLong())
      bindLong(2, if (isFav) 1L else 0L)
      // A null date clears lastPlayDate, which drops the sound from selectLastPlayedSounds.
      bindLong(3, date)
      bindString(4, soundId)
    }
    // Uses the same notification set as insertSound because the same table changes.
    notifyQueries(565844050) { database.soundboxQueries.lastPlayedSounds +
      database.soundboxQueries.seasons +
      database.soundboxQueries.seasonSounds +
      database.soundboxQueries.soundsByRes +
      database.soundboxQueries.liveSounds +
      database.soundboxQueries.soundsChanged +
      database.soundboxQueries.mainSpeakers +
      database.soundboxQueries.randomSounds +
      database.soundboxQueries.soundsBySpeaker
    }
  }

  public override fun selectRandomSoundFromSpeaker(id: Long): Query<SoundEntity> =
      selectRandomSoundFromSpeaker(id) { name, res, isFav,
      localCount, filePath, context, description, speaker, frequency, externalLink, lastPlayDate ->
    SoundEntity(
      name,
      res,
      isFav,
      localCount,
      filePath,
      context,
      description,
      speaker,
      frequency,
      externalLink,
      lastPlayDate
    )
  }

  /**
   * Sets or clears the stored file path of one sound by res; a res with no row updates nothing,
   * and the listeners are notified anyway.
   */
  public override fun updateFilePath(filePath: String?, res: String): Unit {
    driver.execute(-1010229519, """
    |UPDATE soundEntity
    |SET filePath = ?
    |WHERE res = ?
    """.trimMargin(), 2) {
      bindString(1, filePath)
      bindString(2, res)
    }
    notifyQueries(-1010229519) { database.soundboxQueries.lastPlayedSounds +
      database.soundboxQueries.seasons +
      database.soundboxQueries.seasonSounds +
      database.soundboxQueries.soundsByRes +
      database.soundboxQueries.liveSounds +
      database.soundboxQueries.soundsChanged +
      database.soundboxQueries.mainSpeakers +
      database.soundboxQueries.randomSounds +
      database.soundboxQueries.soundsBySpeaker
    }
  }

  public override fun selectSoundsFromSpeaker(id: Long): Query<SoundEntity> =
      selectSoundsFromSpeaker(id) { name, res, isFav,
      localCount, filePath, context, description, speaker, frequency, externalLink, lastPlayDate ->
    SoundEntity(
      name,
      res,
      isFav,
      localCount,
      filePath,
      context,
      description,
      speaker,
      frequency,
      externalLink,
      lastPlayDate
    )
  }

  public override fun selectSpeakersByNames(name: Collection<String>): Query<SpeakerEntity> =
      selectSpeakersByNames(name) { id, name_,
      backgroundColor, lightColor, darkColor, cachedImagePath ->
    SpeakerEntity(
      id,
      name_,
      backgroundColor,
      lightColor,
      darkColor,
      cachedImagePath
    )
  }

  /**
   * The scount column produced by GROUP BY becomes the count field of SpeakerWithCount.
   */
  public override fun selectMainSpeakers(): Query<SpeakerWithCount> = selectMainSpeakers { id, name,
      backgroundColor, lightColor,
      darkColor, cachedImagePath, count ->
    SpeakerWithCount(
      id,
      name,
      backgroundColor,
      lightColor,
      darkColor,
      cachedImagePath,
      count
    )
  }

  /**
   * Picks one random sound whose speaker equals the name of the speaker with the given id. A row
   * qualifies only if its description has no hyphen and is at most 70 characters or contains a
   * period; a NULL description makes NOT LIKE yield NULL, so such sounds are never chosen. ORDER
   * BY random() with LIMIT 1 means each execution, including a re-run after a notification, may
   * return a different row or none.
   */
  private inner class RandomSoundQuery<out T : Any>(
    private val speakerId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(randomSounds, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1689365669,
        """
    |SELECT s.*
    |FROM soundEntity AS s, speakerEntity AS sp
    |WHERE s.speaker == sp.name
    |AND sp.id == ?
    |AND s.description NOT LIKE '%-%'
    |AND (LENGTH(s.description)<=70 OR s.description LIKE '%.%')
    |ORDER BY random()
    |LIMIT 1
    """.trimMargin(), 1) {
      bindLong(1, speakerId)
    }

    override fun toString(): String = "soundbox.sq:selectRandomSoundFromSpeaker"
  }

  /**
   * Selects the sound rows whose res equals the bound value; its listeners live in soundsByRes.
   */
  private inner class SoundByResQuery<out T : Any>(
    private val res: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(soundsByRes, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1448685007,
        """SELECT * FROM soundEntity WHERE res = ?""",
        1) {
      bindString(1, res)
    }

    override fun toString(): String = "soundbox.sq:selectSoundAsyncById"
  }

  private inner class SoundsBySeasonQuery<out T : Any>(
    private val season: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(seasonSounds, mapper) {
    /**
     * Appending '%' to the bound value makes this a prefix match, so season "S1" matches contexts
     * "S1" and "S10x" alike; any % or _ inside the season also acts as a LIKE wildcard, and SQLite
     * compares ASCII letters ignoring case.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-2047786717,
        """SELECT * FROM soundEntity WHERE context LIKE ? || '%'""", 1) {
      bindString(1, season)
    }

    override fun toString(): String = "soundbox.sq:selectSoundsFromSeason"
  }

  /**
   * Reads one widget by id; an unknown id yields an empty result rather than an error.
   */
  private inner class WidgetQuery<out T : Any>(
    private val widgetId: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(widgets, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(903746134,
        """SELECT * FROM appWidgetInfoEntity WHERE id = ?""", 1) {
      bindLong(1, widgetId.toLong())
    }

    override fun toString(): String = "soundbox.sq:selectWidget"
  }

  /**
   * Selects a speaker by numeric id, binding the id each time execute runs.
   */
  private inner class SpeakerByIdQuery<out T : Any>(
    private val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(speakerById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1199727713,
        """SELECT * FROM speakerEntity WHERE id = ?""",
        1) {
      bindLong(1, id)
    }

    override fun toString(): String = "soundbox.sq:selectSpeakerById"
  }

  private inner class SoundsBySpeakerQuery<out T : Any>(
    private val speakerId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(soundsBySpeaker, mapper) {
    /**
     * The sound's speaker field only has to contain the speaker's name somewhere, so the name
     * "Ann" matches the speaker "Ann & Bob"; LIKE also ignores ASCII case here.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1261195711,
        """SELECT s.* FROM speakerEntity AS sp, soundEntity AS s WHERE s.speaker LIKE '%' || sp.name || '%' AND sp.id == ?""",
        1) {
      bindLong(1, speakerId)
    }

    override fun toString(): String = "soundbox.sq:selectSoundsFromSpeaker"
  }

  /**
   * Builds its IN list inside execute, so the placeholder count equals the held collection's size
   * at each run.
   */
  private inner class SpeakersByNamesQuery<out T : Any>(
    private val name: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(speakersByNames, mapper) {
    override fun execute(): SqlCursor {
        // The identifier passed below is null for the same reason as in deleteSounds: the SQL text
        // varies with how many names are given.
        val namePlaceholders = createArguments(name.size)
        return driver.executeQuery(null, """SELECT * FROM speakerEntity WHERE name IN $namePlaceholders""",
            name.size) {
            var index = 0
            for (value in name) {
                bindString(index + 1, value)
                index++
            }
        }
    }

    override fun toString(): String = "soundbox.sq:selectSpeakersByNames"
  }

  /**
   * Finds a speaker by name with LIKE, which ignores ASCII case and treats % and _ in the name as
   * wildcards; LIMIT 1 keeps only the first match when several rows fit.
   */
  private inner class SpeakerByNameQuery<out T : Any>(
    private val name: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(speakerByName, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1886947313,
        """SELECT * FROM speakerEntity WHERE name LIKE ? LIMIT 1""", 1) {
      bindString(1, name)
    }

    override fun toString(): String = "soundbox.sq:selectSpeakerByName"
  }
}
