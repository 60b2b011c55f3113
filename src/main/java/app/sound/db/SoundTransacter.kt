/*
 * Wraps a SqlDriver in TransacterImpl, keeping references to the database and driver.
 */
package app.sound.db

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class SoundTransacter(
  private val database: SoundDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver)
