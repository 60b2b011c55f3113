/*
 * Factories that each wrap one SeasonsRepository in a season use case, building a new instance on
 * every call with nothing cached in the module.
 */
package di

import app.seasons.SeasonsRepository
import app.seasons2.GetSeasonInfoByIdUseCase
import app.seasons2.GetSeasonsUseCase

internal class BindingModule() {

    fun provideGetSeasonInfoByIdUseCase(repository: SeasonsRepository) =
        GetSeasonInfoByIdUseCase(repository)

    /**
     * Returns GetSeasonsUseCase, a read.
     */
    fun provideGetSeasonsUseCase(repository: SeasonsRepository) =
        GetSeasonsUseCase(repository)
}
