/*
 * Only holds a preferences repository; the class declares no members that use it.
 */
package interactor

import app.preferences.PreferencesRepository

class PreferencesHolder(
    private val preferencesRepository: PreferencesRepository
)
