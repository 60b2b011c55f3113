/*
 * Creates a new SoundboxDatabase on each call by giving the builder a driver factory made from the
 * Context.
 */
package app.di

import android.content.Context
import app.database.DatabaseDriverFactory
import app.database.SoundboxDatabase
import app.database.SoundboxDatabaseBuilder

class DatabaseModule {

    fun provideDatabase(context: Context): SoundboxDatabase {
        return SoundboxDatabaseBuilder(DatabaseDriverFactory(context)).build()
    }
}
