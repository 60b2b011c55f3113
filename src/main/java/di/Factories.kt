/*
 * Each factory object passes its repositories, configuration or player to one provider method of a
 * module and returns what that method builds, and @JvmStatic lets a generated graph call them
 * statically from Java. The factories are grouped by module: settings, preferences, seasons,
 * sounds, speakers, widgets, app info and sound player. Nothing is kept here; whether an instance
 * is shared depends on how the caller wraps the factory, for example in ScopedProvider.
 */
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
    /**
     * Needs both the app configuration and the stored preferences, so both bindings must be
     * available before this use case is built.
     */
    @JvmStatic fun create(m: SettingsModule, configuration: AppConfiguration, preferences: PreferencesRepository) =
        m.provideGetChildPolicyUseCase(configuration, preferences)
}

/**
 * The preferences holder is built from the preferences repository alone.
 */
internal object PreferencesHolderFactory {
    @JvmStatic fun create(m: SettingsModule, preferences: PreferencesRepository) = m.providePreferencesHolder(preferences)
}

internal object EnableAnalyticsUseCaseFactory {
    @JvmStatic fun create(m: SettingsModule, tracker: AnalyticsTracker, preferences: PreferencesRepository) =
        m.provideEnableAnalyticsUseCase(tracker, preferences)
}

internal object SetUserBirthDateUseCaseFactory {
    @JvmStatic fun create(m: SettingsModule, preferences: PreferencesRepository) = m.provideSetUserBirthDateUseCase(preferences)
}

/**
 * The preference-module factories each take only the preferences repository and pass it on
 * unchanged.
 */
internal object ObserveIntPreferenceUseCaseFactory {
    @JvmStatic fun create(m: PreferenceModule, preferences: PreferencesRepository) = m.provideObserveIntPreferenceUseCase(preferences)
}

internal object ObserveLastUpdateUseCaseFactory {
    @JvmStatic fun create(m: PreferenceModule, preferences: PreferencesRepository) = m.provideObserveLastUpdateUseCase(preferences)
}

internal object ObserveUserPreferencesUseCaseFactory {
    @JvmStatic fun create(m: PreferenceModule, preferences: PreferencesRepository) = m.provideObserveUserPreferencesUseCase(preferences)
}

internal object ShouldDisplayPropagandaUseCaseFactory {
    @JvmStatic fun create(m: PreferenceModule, preferences: PreferencesRepository) = m.provideShouldDisplayPropagandaUseCase(preferences)
}

internal object UpdatePropagandaTimestampUseCaseFactory {
    @JvmStatic fun create(m: PreferenceModule, preferences: PreferencesRepository) = m.provideUpdatePropagandaTimestampUseCase(preferences)
}

internal object UpdateUserPreferencesUseCaseFactory {
    @JvmStatic fun create(m: PreferenceModule, preferences: PreferencesRepository) = m.provideUpdateUserPreferencesUseCase(preferences)
}

/**
 * The season use cases depend only on the seasons repository, through BindingModule.
 */
internal object GetSeasonInfoByIdUseCaseFactory {
    @JvmStatic fun create(m: BindingModule, seasons: SeasonsRepository) = m.provideGetSeasonInfoByIdUseCase(seasons)
}

internal object GetSeasonsUseCaseFactory {
    @JvmStatic fun create(m: BindingModule, seasons: SeasonsRepository) = m.provideGetSeasonsUseCase(seasons)
}

internal object SoundListUseCaseFactory {
    @JvmStatic fun create(m: SoundsUseCaseModule, sounds: SoundsRepository) = m.provideSoundListUseCase(sounds)
}

internal object GetSoundsUseCaseFactory {
    @JvmStatic fun create(m: SoundsUseCaseModule, sounds: SoundsRepository) = m.provideGetSoundsUseCase(sounds)
}

internal object GetRandomSoundUseCaseFactory {
    @JvmStatic fun create(m: SoundsUseCaseModule, sounds: SoundsRepository) = m.provideGetRandomSoundUseCase(sounds)
}

internal object UpdateSoundIsFavoriteUseCaseFactory {
    @JvmStatic fun create(m: SoundsUseCaseModule, sounds: SoundsRepository) = m.provideUpdateSoundIsFavoriteUseCase(sounds)
}

/**
 * The locale is a bare String, such as the device language that ConfigModule.provideLocale
 * returns. It is passed first, before the preferences and sounds repositories.
 */
internal object SynchronizeSoundsUseCaseFactory {
    @JvmStatic fun create(m: SoundsUseCaseModule, locale: String, preferences: PreferencesRepository, sounds: SoundsRepository) =
        m.provideSynchronizeSoundsUseCase(locale, preferences, sounds)
}

internal object GetSpeakerUseCaseFactory {
    @JvmStatic fun create(m: SoundsUseCaseModule, sounds: SoundsRepository) = m.provideGetSpeakerUseCase(sounds)
}

/**
 * Sound info combines the sounds and speakers repositories, in that argument order.
 */
internal object GetSoundInfoUseCaseFactory {
    @JvmStatic fun create(m: SoundsUseCaseModule, sounds: SoundsRepository, speakers: SpeakersRepository) =
        m.provideGetSoundInfoUseCase(sounds, speakers)
}

internal object GetSpeakersUseCaseFactory {
    @JvmStatic fun create(m: SpeakerModule, speakers: SpeakersRepository) = m.provideGetSpeakersUseCase(speakers)
}

internal object GetSpeakerListUseCaseFactory {
    @JvmStatic fun create(m: SpeakerModule, speakers: SpeakersRepository) = m.provideGetSpeakerListUseCase(speakers)
}

/**
 * Speaker info needs the sounds repository as well as the speakers one, and both are passed on
 * unchanged.
 */
internal object GetSpeakerInfoByIdUseCaseFactory {
    @JvmStatic fun create(m: SpeakerModule, sounds: SoundsRepository, speakers: SpeakersRepository) =
        m.provideGetSpeakerInfoByIdUseCase(sounds, speakers)
}

internal object GetSpeakersInfoUseCaseFactory {
    @JvmStatic fun create(m: SpeakerModule, sounds: SoundsRepository, speakers: SpeakersRepository) =
        m.provideGetSpeakersInfoUseCase(sounds, speakers)
}

/**
 * Every widget factory takes the widget repository; those that read sounds or speakers for a
 * widget take those repositories after it.
 */
internal object GetSoundForWidgetUseCaseFactory {
    @JvmStatic fun create(m: WidgetModule, widgets: WidgetRepository, sounds: SoundsRepository) =
        m.provideGetSoundForWidgetUseCase(widgets, sounds)
}

internal object GetSpeakerForWidgetUseCaseFactory {
    @JvmStatic fun create(m: WidgetModule, widgets: WidgetRepository, sounds: SoundsRepository, speakers: SpeakersRepository) =
        m.provideGetSpeakerForWidgetUseCase(widgets, sounds, speakers)
}

internal object SaveWidgetInfoUseCaseFactory {
    @JvmStatic fun create(m: WidgetModule, widgets: WidgetRepository) = m.provideSaveWidgetInfoUseCase(widgets)
}

internal object SetWidgetCellsUseCaseFactory {
    @JvmStatic fun create(m: WidgetModule, widgets: WidgetRepository) = m.provideSetWidgetCellsUseCase(widgets)
}

internal object DeleteWidgetUseCaseFactory {
    @JvmStatic fun create(m: WidgetModule, widgets: WidgetRepository) = m.provideDeleteWidgetUseCase(widgets)
}

/**
 * Calls provideAppInfo, which takes a Context as well as the external apps repository.
 */
internal object GetLibraryUseCaseFactory {
    @JvmStatic fun create(m: AppInfoModule, context: Context, repository: ExtAppsRepository) = m.provideAppInfo(context, repository)
}

internal object ObserveSoundPlayingUseCaseFactory {
    /**
     * Observing playback needs only the SoundPlayer passed in.
     */
    @JvmStatic fun create(m: SoundPlayerModule, player: SoundPlayer) = m.provideObserveSoundPlayingUseCase(player)
}

internal object GetSoundsInteractorFactory {
    @JvmStatic fun create(m: SoundPlayerModule, player: SoundPlayer) = m.provideGetSoundsInteractor(player)
}

/**
 * Playing also takes the system AudioManager, besides the player and both repositories, so an
 * Android audio service must be available wherever this is called.
 */
internal object PlaySoundUseCaseFactory {
    @JvmStatic fun create(
        m: SoundPlayerModule, audioManager: AudioManager, player: SoundPlayer,
        sounds: SoundsRepository, preferences: PreferencesRepository,
    ) = m.providePlaySoundUseCase(audioManager, player, sounds, preferences)
}

/**
 * Built from two other use cases rather than from repositories, so GetRandomSoundUseCase and
 * PlaySoundUseCase must be created first.
 */
internal object PlayRandomSoundUseCaseFactory {
    @JvmStatic fun create(m: SoundPlayerModule, getRandomSound: GetRandomSoundUseCase, playSound: PlaySoundUseCase) =
        m.providePlayRandomSoundUseCase(getRandomSound, playSound)
}

/**
 * Calls providePlaySoundFromRandomSpeakerUseCase. Like the factory above, it reuses an existing
 * PlaySoundUseCase.
 */
internal object SpeakerSoundsUseCaseFactory {
    @JvmStatic fun create(m: SoundPlayerModule, getSpeakerUseCase: GetSpeakerUseCase, playSound: PlaySoundUseCase) =
        m.providePlaySoundFromRandomSpeakerUseCase(getSpeakerUseCase, playSound)
}
