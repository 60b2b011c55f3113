package di

import app.seasons.SeasonsRepository
import app.seasons2.GetSeasonInfoByIdUseCase
import app.seasons2.GetSeasonsUseCase

/**
 * Season use case factories sharing one repository.
 */
internal class BindingModule() {

    fun provideLoadUseCase(repository: SeasonsRepository) =
        GetSeasonInfoByIdUseCase(repository)

    /**
     * Returns GetSeasonsUseCase, a read, despite the save name.
     */
    fun provideSaveUseCase(repository: SeasonsRepository) =
        GetSeasonsUseCase(repository)
}
