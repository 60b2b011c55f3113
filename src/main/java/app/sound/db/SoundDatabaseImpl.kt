/*
 * Defines a SQLDelight database whose schema either builds the three current tables on an empty
 * database or walks an older one forward block by block. Earlier blocks grow sound_table, Speaker
 * and widget_table column by column, and the last block copies their rows into soundEntity,
 * speakerEntity and appWidgetInfoEntity before dropping them. The numbers in migrate, the version
 * property and the tables in create must stay in step.
 */
package app.sound.db

import app.database.SoundboxDatabase
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

/**
 * Transactions run through the driver given here, and the same driver goes to the query object
 * below.
 */
internal class SoundDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), SoundboxDatabase {
  /**
   * Version 15 is the layout create builds and the last migrate block reaches, so raising it needs
   * a new block guarded by the old number plus matching changes in create.
   */
  public object SoundSchema : SqlDriver.Schema {
    public override val version: Int
      get() = 15

    /**
     * Runs no migration step; the three definitions are repeated word for word in the 14-to-15
     * block, so editing one copy without the other makes fresh and upgraded databases differ.
     */
    public override fun create(driver: SqlDriver) {
      driver.execute(
        identifier = null,
        sql = """
            |CREATE TABLE speakerEntity (
            |    id INTEGER NOT NULL PRIMARY KEY,
            |    name TEXT NOT NULL,
            |    backgroundColor TEXT,
            |    lightColor TEXT,
            |    darkColor TEXT,
            |    cachedImagePath TEXT
            |)
            """.trimMargin(),
        parameters = 0,
        binders = null,
      )

      // soundEntity is keyed by res; each NOT NULL column has a default, so inserts may omit them,
      // with isFav and localCount starting at 0 and frequency at 1.
      driver.execute(
        identifier = null,
        sql = """
            |CREATE TABLE soundEntity (
            |    name TEXT NOT NULL DEFAULT "",
            |    res TEXT NOT NULL PRIMARY KEY DEFAULT "",
            |    isFav INTEGER  NOT NULL DEFAULT 0,
            |    localCount INTEGER NOT NULL DEFAULT 0,
            |    filePath TEXT,
            |    context TEXT,
            |    description TEXT,
            |    speaker TEXT,
            |    frequency INTEGER NOT NULL DEFAULT 1,
            |    ext_link TEXT,
            |    lastPlayDate INTEGER
            |)
            """.trimMargin(),
        parameters = 0,
        binders = null,
      )

      // Omitted values fall back to id -1 and 4 columns.
      driver.execute(
        identifier = null,
        sql = """
            |CREATE TABLE appWidgetInfoEntity (
            |    id INTEGER NOT NULL PRIMARY KEY DEFAULT -1,
            |    sound TEXT NOT NULL,
            |    columns INTEGER NOT NULL DEFAULT 4
            |)
            """.trimMargin(),
        parameters = 0,
        binders = null,
      )
    }

    // Each step runs when the upgrade crosses its schema version.
    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int,
    ) {
      // Example: from oldVersion 3 to newVersion 15 every block below runs in file order, while
      // from oldVersion 14 only the final block runs. No block creates sound_table, so steps that
      // alter it need the table to exist already.
      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(
          identifier = null,
          sql = "ALTER TABLE sound_table ADD COLUMN description TEXT",
          parameters = 0,
          binders = null,
        )
        driver.execute(
          identifier = null,
          sql = "ALTER TABLE sound_table ADD COLUMN speaker TEXT",
          parameters = 0,
          binders = null,
        )
      }

      // The 11-to-12 rebuild copies into a table without a credit column, so this column does not
      // survive that step.
      if (oldVersion <= 4 && newVersion > 4) {
        driver.execute(
          identifier = null,
          sql = "ALTER TABLE sound_table ADD COLUMN credit TEXT",
          parameters = 0,
          binders = null,
        )
      }

      // IF NOT EXISTS lets this step pass when widget_table is already present; the final block
      // copies its rows into appWidgetInfoEntity.
      if (oldVersion <= 5 && newVersion > 5) {
        driver.execute(
            identifier = null,
            sql = """
                 |CREATE TABLE IF NOT EXISTS `widget_table`
                 | (`id` INTEGER NOT NULL,
                 | `sound` TEXT NOT NULL,
                 | `columns` INTEGER NOT NULL,
                 | PRIMARY KEY(`id`))
                 """.trimMargin(),
            parameters = 0,
            binders = null,
          )
      }

      // The column is spelled frequence here; the 11-to-12 rebuild reads frequence and writes it
      // into frequency, so later steps see only frequency.
      if (oldVersion <= 6 && newVersion > 6) {
        driver.execute(
          identifier = null,
          sql = "ALTER TABLE sound_table ADD COLUMN frequence INTEGER NOT NULL DEFAULT 1",
          parameters = 0,
          binders = null,
        )
      }

      if (oldVersion <= 7 && newVersion > 7) {
        driver.execute(
          identifier = null,
          sql = "ALTER TABLE sound_table ADD COLUMN ext_link TEXT",
          parameters = 0,
          binders = null,
        )
      }

      // Category and CategorySoundCrossRef are created only here and dropped again in the final
      // block without their rows being copied.
      if (oldVersion <= 8 && newVersion > 8) {
        driver.execute(
            identifier = null,
            sql = """
                 |CREATE TABLE IF NOT EXISTS `Category`
                 | (`categoryId` INTEGER NOT NULL,
                 | `name` TEXT NOT NULL,
                 | PRIMARY KEY(`categoryId`))
                 """.trimMargin(),
            parameters = 0,
            binders = null,
          )

        driver.execute(
            identifier = null,
            sql = """
                 |CREATE TABLE IF NOT EXISTS `CategorySoundCrossRef`
                 | (`categoryId` INTEGER NOT NULL,
                 | `res` TEXT NOT NULL,
                 | PRIMARY KEY(`categoryId`, `res`))
                 """.trimMargin(),
            parameters = 0,
            binders = null,
          )
      }

      if (oldVersion <= 9 && newVersion > 9) {
        driver.execute(
          identifier = null,
          sql = "ALTER TABLE sound_table ADD COLUMN context TEXT",
          parameters = 0,
          binders = null,
        )
      }

      // Speaker supplies the rows for speakerEntity in the final block.
      if (oldVersion <= 10 && newVersion > 10) {
        driver.execute(
            identifier = null,
            sql = """
                 |CREATE TABLE IF NOT EXISTS `Speaker`
                 |(`id` TEXT NOT NULL,
                 |`name` TEXT NOT NULL,
                 |`lightColor` INTEGER,
                 |`darkColor` INTEGER,
                 |`cachedImagePath` TEXT, PRIMARY KEY(`id`))
                 """.trimMargin(),
            parameters = 0,
            binders = null,
          )
      }

      // Rebuilds sound_table by copy, drop and rename: TMP gets the wanted columns, is filled from
      // the old table, then takes its name. The order matters, since renaming before the drop
      // would clash with the still existing sound_table.
      if (oldVersion <= 11 && newVersion > 11) {
        driver.execute(
            identifier = null,
            sql = """
                 |CREATE TABLE IF NOT EXISTS `TMP`
                 |(`name` TEXT NOT NULL,
                 |`res` TEXT NOT NULL,
                 |`localCount` INTEGER NOT NULL,
                 |`isFav` INTEGER NOT NULL,
                 |`filePath` TEXT,
                 |`context` TEXT,
                 |`description` TEXT,
                 |`speaker` TEXT,
                 |`frequency` INTEGER NOT NULL,
                 |`ext_link` TEXT, PRIMARY KEY(`res`))
                 """.trimMargin(),
            parameters = 0,
            binders = null,
          )

        // Columns are matched by position, so frequence in the SELECT lands in frequency; the
        // statement fails if any source column, such as context from the 9-to-10 step, is missing.
        driver.execute(
            identifier = null,
            sql = """
                 |INSERT INTO `TMP` (name, res, localCount, isFav, filePath, context, description, speaker, frequency, ext_link)
                 |SELECT name, res, localCount, isFav, filePath, context, description, speaker, frequence, ext_link FROM sound_table
                 """.trimMargin(),
            parameters = 0,
            binders = null,
          )

        driver.execute(
          identifier = null,
          sql = "DROP TABLE sound_table",
          parameters = 0,
          binders = null,
        )

        driver.execute(
          identifier = null,
          sql = "ALTER TABLE TMP RENAME TO sound_table",
          parameters = 0,
          binders = null,
        )
      }

      // The final block selects backgroundColor from Speaker, so this column must be in place
      // before that copy.
      if (oldVersion <= 12 && newVersion > 12) {
        driver.execute(
          identifier = null,
          sql = "ALTER TABLE `speaker` ADD COLUMN 'backgroundColor' TEXT",
          parameters = 0,
          binders = null,
        )
      }

      // Added after the rebuild, so existing rows hold null here until set; the final block copies
      // the column into soundEntity.
      if (oldVersion <= 13 && newVersion > 13) {
        driver.execute(
          identifier = null,
          sql = "ALTER TABLE `sound_table` ADD COLUMN 'lastPlayDate' INTEGER",
          parameters = 0,
          binders = null,
        )
      }

      // Moves upgraded databases onto the tables create builds: make the new tables, copy rows
      // from Speaker, sound_table and widget_table, then drop the old ones. The copies must come
      // before the drops, and the CREATE statements lack IF NOT EXISTS, so the block fails if a
      // new table already exists.
      if (oldVersion <= 14 && newVersion > 14) {
        driver.execute(
          identifier = null,
          sql = """
            |CREATE TABLE speakerEntity (
            |    id INTEGER NOT NULL PRIMARY KEY,
            |    name TEXT NOT NULL,
            |    backgroundColor TEXT,
            |    lightColor TEXT,
            |    darkColor TEXT,
            |    cachedImagePath TEXT
            |)
            """.trimMargin(),
          parameters = 0,
          binders = null,
        )
        driver.execute(
          identifier = null,
          sql = """
            |CREATE TABLE soundEntity (
            |    name TEXT NOT NULL DEFAULT "",
            |    res TEXT NOT NULL PRIMARY KEY DEFAULT "",
            |    isFav INTEGER  NOT NULL DEFAULT 0,
            |    localCount INTEGER NOT NULL DEFAULT 0,
            |    filePath TEXT,
            |    context TEXT,
            |    description TEXT,
            |    speaker TEXT,
            |    frequency INTEGER NOT NULL DEFAULT 1,
            |    ext_link TEXT,
            |    lastPlayDate INTEGER
            |)
            """.trimMargin(),
          parameters = 0,
          binders = null,
        )
        driver.execute(
          identifier = null,
          sql = """
            |CREATE TABLE appWidgetInfoEntity (
            |    id INTEGER NOT NULL PRIMARY KEY DEFAULT -1,
            |    sound TEXT NOT NULL,
            |    columns INTEGER NOT NULL DEFAULT 4
            |)
            """.trimMargin(),
          parameters = 0,
          binders = null,
        )
        driver.execute(
          identifier = null,
          sql = """
            |INSERT INTO speakerEntity(id, name, backgroundColor, lightColor, darkColor, cachedImagePath)
            |SELECT id, name, backgroundColor, lightColor, darkColor, cachedImagePath FROM Speaker
            """.trimMargin(),
          parameters = 0,
          binders = null,
        )
        // Both lists name the same columns in the same order, so each value keeps its meaning
        // across the copy.
        driver.execute(
          identifier = null,
          sql = """
            |INSERT INTO soundEntity(name, res, isFav, localCount, filePath, context, description, description, speaker, frequency, ext_link, lastPlayDate)
            |SELECT name, res, isFav, localCount, filePath, context, description, description, speaker, frequency, ext_link, lastPlayDate FROM sound_table
            """.trimMargin(),
          parameters = 0,
          binders = null,
        )
        driver.execute(
          identifier = null,
          sql = """
            |INSERT INTO appWidgetInfoEntity(id, sound, columns)
            |SELECT id, sound, columns FROM widget_table
            """.trimMargin(),
          parameters = 0,
          binders = null,
        )
        // Every drop uses IF EXISTS, so a table absent on this database does not stop the step;
        // room_master_table is removed along with the old tables.
        driver.execute(
          identifier = null,
          sql = "DROP TABLE IF EXISTS Category",
          parameters = 0,
          binders = null,
        )
        driver.execute(
          identifier = null,
          sql = "DROP TABLE IF EXISTS CategorySoundCrossRef",
          parameters = 0,
          binders = null,
        )
        driver.execute(
          identifier = null,
          sql = "DROP TABLE IF EXISTS Speaker",
          parameters = 0,
          binders = null,
        )
        driver.execute(
          identifier = null,
          sql = "DROP TABLE IF EXISTS sound_table",
          parameters = 0,
          binders = null,
        )
        driver.execute(
          identifier = null,
          sql = "DROP TABLE IF EXISTS widget_table",
          parameters = 0,
          binders = null,
        )
        driver.execute(
          identifier = null,
          sql = "DROP TABLE IF EXISTS room_master_table",
          parameters = 0,
          binders = null,
        )
      }
    }
  }

  private val transacter: SoundTransacter = SoundTransacter(this, driver)

  /**
   * Built with this instance and the same driver as the transacter base class.
   */
  public override val soundQueries: SoundboxQueriesImpl = SoundboxQueriesImpl(this, driver)

  /**
   * Returns the same instance as soundQueries, so both names reach one query object.
   */
  internal val soundboxQueries: SoundboxQueriesImpl
    get() = soundQueries
}
