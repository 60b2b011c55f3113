package di

import android.content.Context
import android.media.AudioManager
import app.config.AppConfiguration
import app.extapps.ExtAppsRepository
import app.media.SoundPlayer
import app.platform.AnalyticsTracker
import app.preferences.PreferencesRepository
import app.seasons.SeasonsRepository
import app.sounds.SoundsRepository
import app.sounds2.GetRandomSoundUseCase
import app.sounds2.GetSpeakerUseCase
import app.speakers.SpeakersRepository
import app.widget.data.WidgetRepository
import interactor.PlaySoundUseCase

// The use cases' factories: each create(module, ...) calls its module's method.

internal object GetChildPolicyUseCaseFactory {
    @JvmStatic fun create(m: SettingsModule, configuration: AppConfiguration, preferences: PreferencesRepository) =
        m.provideAppConfigUseCase(configuration, preferences)
}

internal object PreferencesHolderFactory {
    @JvmStatic fun create(m: SettingsModule, preferences: PreferencesRepository) = m.provideLoadPreferencesUseCase(preferences)
}

internal object EnableAnalyticsUseCaseFactory {
    @JvmStatic fun create(m: SettingsModule, tracker: AnalyticsTracker, preferences: PreferencesRepository) =
        m.provideAnalyticsUseCase(tracker, preferences)
}

internal object SetUserBirthDateUseCaseFactory {
    @JvmStatic fun create(m: SettingsModule, preferences: PreferencesRepository) = m.provideSaveSettingsUseCase(preferences)
}

internal object ObserveIntPreferenceUseCaseFactory {
    @JvmStatic fun create(m: PreferenceModule, preferences: PreferencesRepository) = m.providePreferenceReader(preferences)
}

internal object ObserveLastUpdateUseCaseFactory {
    @JvmStatic fun create(m: PreferenceModule, preferences: PreferencesRepository) = m.providePreferenceWriter(preferences)
}

internal object ObserveUserPreferencesUseCaseFactory {
    @JvmStatic fun create(m: PreferenceModule, preferences: PreferencesRepository) = m.provideThemePreference(preferences)
}

internal object ShouldDisplayPropagandaUseCaseFactory {
    @JvmStatic fun create(m: PreferenceModule, preferences: PreferencesRepository) = m.provideVolumePreference(preferences)
}

internal object UpdatePropagandaTimestampUseCaseFactory {
    @JvmStatic fun create(m: PreferenceModule, preferences: PreferencesRepository) = m.provideLanguagePreference(preferences)
}

internal object UpdateUserPreferencesUseCaseFactory {
    @JvmStatic fun create(m: PreferenceModule, preferences: PreferencesRepository) = m.provideOnboardingPreference(preferences)
}

internal object GetSeasonInfoByIdUseCaseFactory {
    @JvmStatic fun create(m: BindingModule, seasons: SeasonsRepository) = m.provideLoadUseCase(seasons)
}

internal object GetSeasonsUseCaseFactory {
    @JvmStatic fun create(m: BindingModule, seasons: SeasonsRepository) = m.provideSaveUseCase(seasons)
}

internal object SoundListUseCaseFactory {
    @JvmStatic fun create(m: SoundsUseCaseModule, sounds: SoundsRepository) = m.provideGetSoundsUseCase(sounds)
}

internal object GetSoundsUseCaseFactory {
    @JvmStatic fun create(m: SoundsUseCaseModule, sounds: SoundsRepository) = m.provideSoundsDeleteUseCase(sounds)
}

internal object GetRandomSoundUseCaseFactory {
    @JvmStatic fun create(m: SoundsUseCaseModule, sounds: SoundsRepository) = m.provideSoundsRecordUseCase(sounds)
}

internal object UpdateSoundIsFavoriteUseCaseFactory {
    @JvmStatic fun create(m: SoundsUseCaseModule, sounds: SoundsRepository) = m.provideSoundsUpdateUseCase(sounds)
}

internal object SynchronizeSoundsUseCaseFactory {
    @JvmStatic fun create(m: SoundsUseCaseModule, locale: String, preferences: PreferencesRepository, sounds: SoundsRepository) =
        m.provideSoundsLocaleUseCase(locale, preferences, sounds)
}

internal object GetSpeakerUseCaseFactory {
    @JvmStatic fun create(m: SoundsUseCaseModule, sounds: SoundsRepository) = m.provideGetSoundUseCase(sounds)
}

internal object GetSoundInfoUseCaseFactory {
    @JvmStatic fun create(m: SoundsUseCaseModule, sounds: SoundsRepository, speakers: SpeakersRepository) =
        m.provideSoundsSpeakersUseCase(sounds, speakers)
}

internal object GetSpeakersUseCaseFactory {
    @JvmStatic fun create(m: SpeakerModule, speakers: SpeakersRepository) = m.provideSpeakerListUseCase(speakers)
}

internal object GetSpeakerListUseCaseFactory {
    @JvmStatic fun create(m: SpeakerModule, speakers: SpeakersRepository) = m.provideSpeakerDeleteUseCase(speakers)
}

internal object GetSpeakerInfoByIdUseCaseFactory {
    @JvmStatic fun create(m: SpeakerModule, sounds: SoundsRepository, speakers: SpeakersRepository) =
        m.provideSpeakerSoundUseCase(sounds, speakers)
}

internal object GetSpeakersInfoUseCaseFactory {
    @JvmStatic fun create(m: SpeakerModule, sounds: SoundsRepository, speakers: SpeakersRepository) =
        m.provideSpeakerSoundsUseCase(sounds, speakers)
}

internal object GetSoundForWidgetUseCaseFactory {
    @JvmStatic fun create(m: WidgetModule, widgets: WidgetRepository, sounds: SoundsRepository) =
        m.provideWidgetSoundsUseCase(widgets, sounds)
}

internal object GetSpeakerForWidgetUseCaseFactory {
    @JvmStatic fun create(m: WidgetModule, widgets: WidgetRepository, sounds: SoundsRepository, speakers: SpeakersRepository) =
        m.provideWidgetSpeakersUseCase(widgets, sounds, speakers)
}

internal object SaveWidgetInfoUseCaseFactory {
    @JvmStatic fun create(m: WidgetModule, widgets: WidgetRepository) = m.provideWidgetRemoveUseCase(widgets)
}

internal object SetWidgetCellsUseCaseFactory {
    @JvmStatic fun create(m: WidgetModule, widgets: WidgetRepository) = m.provideWidgetAddUseCase(widgets)
}

internal object DeleteWidgetUseCaseFactory {
    @JvmStatic fun create(m: WidgetModule, widgets: WidgetRepository) = m.provideWidgetUpdateUseCase(widgets)
}

internal object GetLibraryUseCaseFactory {
    @JvmStatic fun create(m: AppInfoModule, context: Context, repository: ExtAppsRepository) = m.provideAppInfo(context, repository)
}

internal object ObserveSoundPlayingUseCaseFactory {
    @JvmStatic fun create(m: SoundPlayerModule, player: SoundPlayer) = m.provideSoundPlayTask(player)
}

internal object GetSoundsInteractorFactory {
    @JvmStatic fun create(m: SoundPlayerModule, player: SoundPlayer) = m.provideSoundPlayBinding(player)
}

internal object PlaySoundUseCaseFactory {
    @JvmStatic fun create(
        m: SoundPlayerModule, audioManager: AudioManager, player: SoundPlayer,
        sounds: SoundsRepository, preferences: PreferencesRepository,
    ) = m.provideSoundPlayer(audioManager, player, sounds, preferences)
}

internal object PlayRandomSoundUseCaseFactory {
    @JvmStatic fun create(m: SoundPlayerModule, getRandomSound: GetRandomSoundUseCase, playSound: PlaySoundUseCase) =
        m.provideGetRandomSoundUseCase(getRandomSound, playSound)
}

internal object SpeakerSoundsUseCaseFactory {
    @JvmStatic fun create(m: SoundPlayerModule, getSpeakerUseCase: GetSpeakerUseCase, playSound: PlaySoundUseCase) =
        m.provideGetRandomSpeakerSoundUseCase(getSpeakerUseCase, playSound)
}
