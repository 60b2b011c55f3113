/*
 * Builds and hands out the app's objects: AppComponentBuilder fills in default modules, requires a
 * ContextModule and constructs AppComponent, whose initialize step creates one provider object per
 * application-wide binding. Private provide methods call module factories to build data sources,
 * repositories and use cases, pulling shared pieces such as the database, the widget and speaker
 * repositories and the SoundPlayer from those providers. Nested classes form a chain: an
 * activity-retained component, then an activity component, then a view model component per
 * SavedStateHandle, which hands out view model providers keyed by class name. Every provider class
 * switches on an integer id, so the id given at construction decides what get() returns.
 */
package app.ads;

import android.app.Activity;
import android.media.AudioManager;

import app.di.AppConfigModule;
import app.di.AppModule;
import app.di.AppNameFactory;
import app.di.AppConfigurationFactory;
import app.di.AudioManagerFactory;
import app.di.AudioModule;
import app.di.AudioPlayerFactory;
import app.di.DatabaseModule;
import app.di.DataSourceModule;
import app.di.PlayerBindingFactory;
import app.di.PreferencesLocalDataSourceFactory;
import app.di.PreferencesRemoteDataSourceFactory;
import app.di.PreferencesRepositoryFactory;
import app.di.WidgetLocalDataSourceFactory;
import app.di.WidgetRepositoryFactory;
import app.di.SeasonsLocalDataSourceFactory;
import app.di.SeasonsRemoteDataSourceFactory;
import app.di.SeasonsRepositoryFactory;
import app.di.PreferenceStoreFactory;
import app.di.SoundboxDatabaseFactory;
import app.di.SoundPlayerFactory;
import app.di.SoundsRepositoryFactory;
import app.di.SoundsLocalDataSourceFactory;
import app.di.SoundsRemoteDataSourceFactory;
import app.di.SpeakersLocalDataSourceFactory;
import app.di.SpeakersRemoteDataSourceFactory;
import app.di.SpeakersRepositoryFactory;

import di.AppInfoModule;
import di.BindingModule;
import di.GetChildPolicyUseCaseFactory;
import di.GetLibraryUseCaseFactory;
import di.GetRandomSoundUseCaseFactory;
import di.GetSeasonInfoByIdUseCaseFactory;
import di.GetSeasonsUseCaseFactory;
import di.GetSoundForWidgetUseCaseFactory;
import di.GetSoundInfoUseCaseFactory;
import di.GetSoundsInteractorFactory;
import di.GetSoundsUseCaseFactory;
import di.GetSpeakerForWidgetUseCaseFactory;
import di.GetSpeakerInfoByIdUseCaseFactory;
import di.GetSpeakerListUseCaseFactory;
import di.GetSpeakerUseCaseFactory;
import di.GetSpeakersInfoUseCaseFactory;
import di.GetSpeakersUseCaseFactory;
import di.DeleteWidgetUseCaseFactory;
import di.EnableAnalyticsUseCaseFactory;
import di.ObserveIntPreferenceUseCaseFactory;
import di.ObserveLastUpdateUseCaseFactory;
import di.ObserveSoundPlayingUseCaseFactory;
import di.ObserveUserPreferencesUseCaseFactory;
import di.PlayRandomSoundUseCaseFactory;
import di.PlaySoundUseCaseFactory;
import di.PreferenceModule;
import di.PreferencesHolderFactory;
import di.SaveWidgetInfoUseCaseFactory;
import di.SetUserBirthDateUseCaseFactory;
import di.SetWidgetCellsUseCaseFactory;
import di.SettingsModule;
import di.ShouldDisplayPropagandaUseCaseFactory;
import di.SoundListUseCaseFactory;
import di.SoundPlayerModule;
import di.SoundsUseCaseModule;
import di.SpeakerModule;
import di.SpeakerSoundsUseCaseFactory;
import di.SynchronizeSoundsUseCaseFactory;
import di.UpdatePropagandaTimestampUseCaseFactory;
import di.UpdateSoundIsFavoriteUseCaseFactory;
import di.UpdateUserPreferencesUseCaseFactory;
import di.WidgetModule;

import app.media.SoundPlayer;
import app.prefs.PreferenceStore;
import app.sounds.SoundsLocalDataSource;
import app.sounds.SoundsRemoteDataSource;
import app.sounds.SoundsRepository;
import app.speakers.SpeakersLocalDataSource;
import app.speakers.SpeakersRemoteDataSource;
import app.speakers.SpeakersRepository;
import app.widget.data.WidgetLocalDataSource;
import app.widget.data.WidgetRepository;
import app.seasons.SeasonsLocalDataSource;
import app.seasons.SeasonsRemoteDataSource;
import app.seasons.SeasonsRepository;
import app.preferences.PreferencesLocalDataSource;
import app.preferences.PreferencesRemoteDataSource;
import app.preferences.PreferencesRepository;
import app.preferences2.ObserveIntPreferenceUseCase;
import app.preferences2.ObserveLastUpdateUseCase;
import app.preferences2.ObserveUserPreferencesUseCase;
import app.preferences2.ShouldDisplayPropagandaUseCase;
import app.preferences2.UpdatePropagandaTimestampUseCase;
import app.preferences2.UpdateUserPreferencesUseCase;
import app.seasons2.GetSeasonInfoByIdUseCase;
import app.seasons2.GetSeasonsUseCase;
import app.sounds2.GetRandomSoundUseCase;
import app.sounds2.GetSoundInfoUseCase;
import app.sounds2.GetSoundsUseCase;
import app.sounds2.GetSpeakerUseCase;
import app.sounds2.SoundListUseCase;
import app.sounds2.SynchronizeSoundsUseCase;
import app.sounds2.UpdateSoundIsFavoriteUseCase;
import app.platform.AnalyticsTracker;
import domain.speakers.GetSpeakerInfoByIdUseCase;
import domain.speakers.GetSpeakerListUseCase;
import domain.speakers.GetSpeakersInfoUseCase;
import domain.speakers.GetSpeakersUseCase;
import domain.widget.DeleteWidgetUseCase;
import domain.widget.GetSoundForWidgetUseCase;
import domain.widget.GetSpeakerForWidgetUseCase;
import domain.widget.SaveWidgetInfoUseCase;
import domain.widget.SetWidgetCellsUseCase;
import interactor.EnableAnalyticsUseCase;
import interactor.GetChildPolicyUseCase;
import interactor.ObserveSoundPlayingUseCase;
import interactor.PlayRandomSoundUseCase;
import interactor.PlaySoundUseCase;
import interactor.PreferencesHolder;
import interactor.SetUserBirthDateUseCase;
import interactor.PlaySoundFromRandomSpeakerUseCase;

import builders.ActivityComponentBuilderBase;
import builders.ActivityRetainedComponentBuilderBase;
import builders.ViewModelComponentBuilderBase;
import config.ConfigFactory;
import config.ConfigModule;
import config.PrefsModule;
import config.RemoteServiceFactory;
import context.ActivityContextProvider;
import context.ContextModule;
import context.ContextProvider;
import app.database.SoundboxDatabase;
import inject.Provider;
import internal.Checks;
import internal.DelegateProvider;
import internal.MapBuilder;
import internal.ScopedProvider;
import internal.SetBuilder;
import app.appinfo.AppInfo;
import app.extapps.ExtAppsRemoteDataSource;
import app.extapps.ExtAppsRepository;
import retained.RetainedCache;
import tracking.AnalyticsTrackerFactory;
import tracking.CrashlyticsProvider;
import tracking.FirebaseAnalyticsFactory;
import tracking.FirebaseModule;
import tracking.TrackingModule;
import viewmodels.ViewModelFactory;
import viewmodels.ViewModelFactoryProvider;
import app.config.AppConfiguration;
import widgets.FavSoundWidgetInjector;

import button.ButtonKeys;
import explore.ExploreKeys;
import home.SoundsKeys;
import kids.KidsKeys;
import seasons.SeasonKeys;
import seasons.SeasonsKeys;
import settings.Ui2Keys;
import sheet.ComposeKeys;
import speakers.SpeakerKeys;
import speakers.SpeakersKeys;
import welcome.WelcomeKeys;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import fr.lannevo.lexi.SoundboxApplication;
import fr.lannevo.lexi.ui.ConfigKeys;
import fr.lannevo.lexi.ui.MainActivityViewModel;
import fr.lannevo.lexi.ui.MainKeys;
import fr.lannevo.lexi.ui.MainNavigationActivity;
import fr.lannevo.lexi.ui.MainNavigationInjector;
import fr.lannevo.lexi.ui.WidgetConfigurationActivity;
import fr.lannevo.lexi.ui.WidgetConfigurationInjector;
import fr.lannevo.lexi.ui.WidgetConfigurationViewModel;
import fr.lannevo.lexi.ui.button.SingleSoundViewModel;
import fr.lannevo.lexi.ui.explore.ExploreViewModel;
import fr.lannevo.lexi.ui.home.HomeViewModel;
import fr.lannevo.lexi.ui.kids.KidViewModel;
import fr.lannevo.lexi.ui.seasons.SeasonViewModel;
import fr.lannevo.lexi.ui.seasons.SeasonsViewModel;
import fr.lannevo.lexi.ui.settings.SettingsViewModel;
import fr.lannevo.lexi.ui.sheet.SoundSheetViewModel;
import fr.lannevo.lexi.ui.speakers.SpeakerViewModel;
import fr.lannevo.lexi.ui.speakers.SpeakersViewModel;
import fr.lannevo.lexi.ui.welcome.WelcomeViewModel;
import fr.lannevo.lexi.utils.FavSoundWidgetProvider;

import java.util.Map;
import java.util.Set;

/**
 * Root of the object graph: holds the seventeen modules and the application-level providers, and
 * is the object every nested builder, component and provider keeps a reference to so it can call
 * the private provide methods here.
 */
public final class AppComponent extends AppComponentBase {
    /**
     * Module fields are read by the provide methods, which pass the matching module as the first
     * argument of each factory's create call. They are final and set once in the constructor from
     * AppComponentBuilder's values.
     */
    private final PreferenceModule preferenceModule;

    private final DataSourceModule dataModule;

    private final ContextModule contextModule;

    private final PrefsModule prefsModule;

    private final WidgetModule widgetModule;

    private final DatabaseModule databaseModule;

    private final AppModule appModule;

    private final ConfigModule configModule;

    private final AppConfigModule appConfigModule;

    private final TrackingModule trackingModule;

    private final FirebaseModule firebaseModule;

    private final SettingsModule settingsModule;

    private final AudioModule audioModule;

    private final SpeakerModule speakerModule;

    private final BindingModule bindingModule;

    private final SoundsUseCaseModule soundsUseCaseModule;

    private final AppInfoModule appInfoModule;

    /**
     * Self-reference handed to SwitchingProvider and to the nested builders, so that code in the
     * static nested classes can reach this component's private provide methods and provider
     * fields.
     */
    private final AppComponent component = this;

    /**
     * Scoped singletons: each holds one lazily built instance for the life of this component.
     */
    private Provider<SoundboxDatabase> soundboxDatabaseProvider;

    private Provider<WidgetLocalDataSource> widgetLocalDataSourceProvider;

    private Provider<WidgetRepository> widgetRepositoryProvider;

    private Provider<SpeakersRemoteDataSource> speakersRemoteDataSourceProvider;

    private Provider<SpeakersLocalDataSource> speakersLocalDataSourceProvider;

    private Provider<SpeakersRepository> speakersRepositoryProvider;

    /**
     * Read directly by provideSoundPlayer, provideGetChildPolicyUseCase and the activity
     * injections, so every AppConfiguration consumer goes through this one field rather than
     * calling provideAppConfiguration.
     */
    private Provider<AppConfiguration> appConfigurationProvider;

    private Provider<SoundPlayer> soundPlayerProvider;

    /**
     * firebaseAnalytics and crashlytics are only read by provideAnalyticsTracker, which builds a
     * tracker on each call from these two providers.
     */
    private Provider<FirebaseAnalytics> firebaseAnalytics;

    private Provider<FirebaseCrashlytics> crashlytics;

    /**
     * Only providePlaySoundUseCase in the view model component reads audioManager.
     */
    private Provider<AudioManager> audioManager;

    private Provider<ExtAppsRemoteDataSource> extAppsRemoteDataSourceProvider;

    private Provider<ExtAppsRepository> extAppsRepositoryProvider;

    /**
     * Private: the only way to construct it is AppComponentBuilder.build, which guarantees that
     * every module argument is non-null, since absent modules are defaulted and the context module
     * is checked there.
     */
    private AppComponent(TrackingModule trackingModule,
            ContextModule contextModule,
            AppConfigModule appConfigModule,
            FirebaseModule firebaseModule,
            PrefsModule prefsModule,
            AudioModule audioModule,
            ConfigModule configModule,
            DatabaseModule databaseModule,
            DataSourceModule dataModule,
            AppModule appModule,
            AppInfoModule appInfoModule,
            SettingsModule settingsModule,
            PreferenceModule preferenceModule,
            BindingModule bindingModule,
            SoundsUseCaseModule soundsUseCaseModule,
            SpeakerModule speakerModule,
            WidgetModule widgetModule) {
        // Fields must be set before initialize runs and before any provide method is called,
        // because the provide methods read these fields rather than the constructor parameters.
        this.preferenceModule = preferenceModule;
        this.dataModule = dataModule;
        this.contextModule = contextModule;
        this.prefsModule = prefsModule;
        this.widgetModule = widgetModule;
        this.databaseModule = databaseModule;
        this.appModule = appModule;
        this.configModule = configModule;
        this.appConfigModule = appConfigModule;
        this.trackingModule = trackingModule;
        this.firebaseModule = firebaseModule;
        this.settingsModule = settingsModule;
        this.audioModule = audioModule;
        this.speakerModule = speakerModule;
        this.bindingModule = bindingModule;
        this.soundsUseCaseModule = soundsUseCaseModule;
        this.appInfoModule = appInfoModule;

        // Runs last in the constructor so that every provider field is non-null before any inject
        // or provide method can be reached; a get() on a field left unset would throw a
        // NullPointerException.
        initialize(trackingModule, contextModule, appConfigModule, firebaseModule, prefsModule, audioModule, configModule, databaseModule, dataModule, appModule, appInfoModule, settingsModule, preferenceModule, bindingModule, soundsUseCaseModule, speakerModule, widgetModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final TrackingModule trackingModule, ContextModule contextModule,
            AppConfigModule appConfigModule, FirebaseModule firebaseModule, PrefsModule prefsModule,
            AudioModule audioModule, ConfigModule configModule, DatabaseModule databaseModule,
            DataSourceModule dataModule, AppModule appModule, AppInfoModule appInfoModule,
            SettingsModule settingsModule, PreferenceModule preferenceModule,
            BindingModule bindingModule, SoundsUseCaseModule soundsUseCaseModule,
            SpeakerModule speakerModule, WidgetModule widgetModule) {


        // Example of one chain: widgetRepositoryProvider.get() runs SwitchingProvider id 0, which
        // calls provideWidgetRepository; that reads widgetLocalDataSourceProvider (id 1,
        // provideWidgetLocalDataSource), which reads soundboxDatabaseProvider (id 2,
        // provideSoundboxDatabase). Each id must match the case in SwitchingProvider.get that
        // returns the field's type, or the unchecked cast fails later at the caller.
        this.soundboxDatabaseProvider = ScopedProvider.of(new SwitchingProvider<>(component, 2));
        // widgetLocalDataSourceProvider feeds widgetRepositoryProvider (WidgetRepository is built
        // from widgetLocalDataSourceProvider.get()), and both read soundboxDatabaseProvider. Only
        // the provider objects are created here, so the order of these assignments does not
        // matter; instances are built lazily on first get().
        this.widgetLocalDataSourceProvider = ScopedProvider.of(new SwitchingProvider<>(component, 1));
        this.widgetRepositoryProvider = ScopedProvider.of(new SwitchingProvider<>(component, 0));
        // Speaker chain: speakersRepositoryProvider is id 3, whose provideSpeakersRepository reads
        // id 4 (remote) and id 5 (local); id 5 in turn reads soundboxDatabaseProvider.
        this.speakersRemoteDataSourceProvider = ScopedProvider.of(new SwitchingProvider<>(component, 4));
        this.speakersLocalDataSourceProvider = ScopedProvider.of(new SwitchingProvider<>(component, 5));
        this.speakersRepositoryProvider = ScopedProvider.of(new SwitchingProvider<>(component, 3));
        // appConfigurationProvider is the only binding wrapped in DelegateProvider instead of
        // ScopedProvider, so it does not get the ScopedProvider caching the other bindings here
        // get. Turning it into a ScopedProvider changes how many AppConfiguration objects callers
        // such as SoundPlayer, AdDealer and the activities end up sharing.
        this.appConfigurationProvider = DelegateProvider.of(new SwitchingProvider<>(component, 7));
        // Id 6 runs provideSoundPlayer, which calls appConfigurationProvider.get(), so the
        // player's configuration comes from id 7 at the moment the player is first built.
        this.soundPlayerProvider = ScopedProvider.of(new SwitchingProvider<>(component, 6));
        this.firebaseAnalytics = ScopedProvider.of(new SwitchingProvider<>(component, 8));
        // Id 9 has no provide method of its own; SwitchingProvider calls
        // CrashlyticsProvider.create with the firebase module directly.
        this.crashlytics = ScopedProvider.of(new SwitchingProvider<>(component, 9));
        this.audioManager = ScopedProvider.of(new SwitchingProvider<>(component, 10));
        // Id 11 (provideExtAppsRepository) reads id 12, so the repository is built on top of the
        // scoped remote data source; provideAppInfo is the only reader of id 11.
        this.extAppsRemoteDataSourceProvider = ScopedProvider.of(new SwitchingProvider<>(component, 12));
        this.extAppsRepositoryProvider = ScopedProvider.of(new SwitchingProvider<>(component, 11));
    }

    /**
     * Entry point called for the application object; the work happens in
     * injectSoundboxApplication2, whose return value is dropped here.
     */
    @Override
    public void injectSoundboxApplication(SoundboxApplication application) {
        injectSoundboxApplication2(application);
    }

    /**
     * Entry point for the widget provider; delegates to injectFavSoundWidgetProvider2 and ignores
     * the returned instance.
     */
    @Override
    public void injectFavSoundWidgetProvider(FavSoundWidgetProvider provider) {
        injectFavSoundWidgetProvider2(provider);
    }

    /**
     * Returns a new builder on each call; every builder shares this same AppComponent, so all
     * retained components see the same application-level providers.
     */
    @Override
    public ActivityRetainedComponentBuilderBase createActivityRetainedBuilder() {
        return new ActivityRetainedComponentBuilder(component);
    }

    /**
     * Sets the one dependency the application object receives, an ObserveUserPreferencesUseCase
     * built through providePreferencesRepository, and returns the same instance it was given.
     */
    private SoundboxApplication injectSoundboxApplication2(SoundboxApplication instance) {
        SoundboxInjector.injectGetUserPreferencesUseCase(instance, provideObserveUserPreferencesUseCase());
        return instance;
    }

    private FavSoundWidgetProvider injectFavSoundWidgetProvider2(
            FavSoundWidgetProvider instance) {
        // The widget's use cases are built anew for each injection. Only the SoundPlayer
        // (soundPlayerProvider) is the shared application instance.
        FavSoundWidgetInjector.injectGetSpeakerForWidget(instance, provideGetSpeakerForWidgetUseCase());
        FavSoundWidgetInjector.injectGetSoundForWidget(instance, provideGetSoundForWidgetUseCase());
        FavSoundWidgetInjector.injectDeleteWidget(instance, provideDeleteWidgetUseCase());
        FavSoundWidgetInjector.injectSetWidgetCells(instance, provideSetWidgetCellsUseCase());
        FavSoundWidgetInjector.injectSoundPlayer(instance, soundPlayerProvider.get());
        return instance;
    }

    /**
     * Uses the scoped widget repository, so saving widget info writes through the same
     * WidgetRepository that DeleteWidget, SetWidgetCells and the widget getters read.
     */
    private SaveWidgetInfoUseCase provideSaveWidgetInfoUseCase() {
        return SaveWidgetInfoUseCaseFactory.create(widgetModule, widgetRepositoryProvider.get());
    }

    /**
     * Runs providePreferenceStore on every call, so each preferences repository gets a local
     * source built from a fresh PreferenceStoreFactory.create call.
     */
    private PreferencesLocalDataSource providePreferencesLocalDataSource() {
        return PreferencesLocalDataSourceFactory.create(dataModule, providePreferenceStore());
    }

    /**
     * Each remote data source method (preferences here, plus seasons, sounds, speakers and ext
     * apps) calls RemoteServiceFactory.create(prefsModule) on its own rather than sharing one
     * result.
     */
    private PreferencesRemoteDataSource providePreferencesRemoteDataSource() {
        return PreferencesRemoteDataSourceFactory.create(dataModule, RemoteServiceFactory.create(prefsModule));
    }

    /**
     * Not held in a provider: each call runs the store, local and remote factories again. For
     * example newSettingsViewModel reaches this method six times, through the
     * ObserveUserPreferences, ObserveLastUpdate, EnableAnalytics, UpdateUserPreferences,
     * PreferencesHolder and GetChildPolicy use cases.
     */
    private PreferencesRepository providePreferencesRepository() {
        return PreferencesRepositoryFactory.create(dataModule, ContextProvider.provide(contextModule), providePreferencesLocalDataSource(), providePreferencesRemoteDataSource());
    }

    /**
     * Shares the scoped WidgetRepository with the other widget use cases, so a delete here is seen
     * by the widget getters built from the same component.
     */
    private DeleteWidgetUseCase provideDeleteWidgetUseCase() {
        return DeleteWidgetUseCaseFactory.create(widgetModule, widgetRepositoryProvider.get());
    }

    private SeasonsLocalDataSource provideSeasonsLocalDataSource() {
        // All local data sources share the single database from soundboxDatabaseProvider.
        return SeasonsLocalDataSourceFactory.create(dataModule, soundboxDatabaseProvider.get());
    }

    /**
     * Called only from provideSeasonsRepository, which pairs it with a local source read from the
     * shared database.
     */
    private SeasonsRemoteDataSource provideSeasonsRemoteDataSource() {
        return SeasonsRemoteDataSourceFactory.create(dataModule, RemoteServiceFactory.create(prefsModule));
    }

    /**
     * Unscoped: provideGetSeasonsUseCase and provideGetSeasonInfoByIdUseCase each trigger a new
     * factory call here, along with new local and remote seasons sources.
     */
    private SeasonsRepository provideSeasonsRepository() {
        return SeasonsRepositoryFactory.create(dataModule, AppNameFactory.create(appModule), provideSeasonsLocalDataSource(), provideSeasonsRemoteDataSource());
    }

    /**
     * Birth date is written through a preferences repository built for this use case;
     * WelcomeViewModel is its only caller.
     */
    private SetUserBirthDateUseCase provideSetUserBirthDateUseCase() {
        return SetUserBirthDateUseCaseFactory.create(settingsModule, providePreferencesRepository());
    }

    /**
     * Only MainActivityViewModel takes this use case, paired with
     * provideUpdatePropagandaTimestampUseCase, and the two get separate preferences repository
     * objects from separate calls.
     */
    private ShouldDisplayPropagandaUseCase provideShouldDisplayPropaganda() {
        return ShouldDisplayPropagandaUseCaseFactory.create(preferenceModule, providePreferencesRepository());
    }

    private SoundPlayer provideSoundPlayer() {
        // appConfigurationProvider is unscoped (DelegateProvider), so this player receives
        // whatever AppConfiguration that provider yields at the time.
        return SoundPlayerFactory.create(appModule, ContextProvider.provide(contextModule), appConfigurationProvider.get());
    }

    /**
     * Reached only through soundboxDatabaseProvider (id 2); calling it directly would bypass that
     * provider and build a second database object.
     */
    private SoundboxDatabase provideSoundboxDatabase() {
        return SoundboxDatabaseFactory.create(databaseModule, ContextProvider.provide(contextModule));
    }

    private SoundsLocalDataSource provideSoundsLocalDataSource() {
        return SoundsLocalDataSourceFactory.create(dataModule, soundboxDatabaseProvider.get());
    }

    /**
     * The sounds remote source is the only remote source besides seasons that also receives the
     * app name from AppNameFactory.
     */
    private SoundsRemoteDataSource provideSoundsRemoteDataSource() {
        return SoundsRemoteDataSourceFactory.create(dataModule, AppNameFactory.create(appModule), RemoteServiceFactory.create(prefsModule));
    }

    /**
     * Unscoped and called by most sound-related use cases; each call builds new local and remote
     * sound sources, though the local source reuses the shared database.
     */
    private SoundsRepository provideSoundsRepository() {
        return SoundsRepositoryFactory.create(dataModule, ContextProvider.provide(contextModule), provideSoundsLocalDataSource(), provideSoundsRemoteDataSource());
    }

    /**
     * Reached only through speakersLocalDataSourceProvider (id 5), which is what lets
     * provideSpeakersRepository reuse one local speaker source.
     */
    private SpeakersLocalDataSource provideSpeakersLocalDataSource() {
        return SpeakersLocalDataSourceFactory.create(dataModule, soundboxDatabaseProvider.get());
    }

    private SpeakersRemoteDataSource provideSpeakersRemoteDataSource() {
        return SpeakersRemoteDataSourceFactory.create(dataModule, RemoteServiceFactory.create(prefsModule));
    }

    private SpeakersRepository provideSpeakersRepository() {
        // speakersRemoteDataSourceProvider and speakersLocalDataSourceProvider are scoped, so this
        // repository reuses the one remote and one local speaker source.
        return SpeakersRepositoryFactory.create(dataModule, ContextProvider.provide(contextModule), AppNameFactory.create(appModule), ConfigFactory.create(configModule), speakersRemoteDataSourceProvider.get(), speakersLocalDataSourceProvider.get());
    }

    /**
     * Combines the config from ConfigFactory, a preferences repository and a sounds repository;
     * MainActivityViewModel is its only consumer here.
     */
    private SynchronizeSoundsUseCase provideSynchronizeSoundsUseCase() {
        return SynchronizeSoundsUseCaseFactory.create(soundsUseCaseModule, ConfigFactory.create(configModule), providePreferencesRepository(), provideSoundsRepository());
    }

    private UpdatePropagandaTimestampUseCase provideUpdatePropagandaTimestampUseCase() {
        return UpdatePropagandaTimestampUseCaseFactory.create(preferenceModule, providePreferencesRepository());
    }

    /**
     * Used by SoundSheetViewModel together with provideGetSoundInfoUseCase; the two read and
     * update through different SoundsRepository objects that share the database.
     */
    private UpdateSoundIsFavoriteUseCase provideUpdateSoundIsFavoriteUseCase() {
        return UpdateSoundIsFavoriteUseCaseFactory.create(soundsUseCaseModule, provideSoundsRepository());
    }

    /**
     * A tracker is built on each call, but it always wraps the single FirebaseAnalytics and
     * FirebaseCrashlytics held by the scoped providers (ids 8 and 9).
     */
    private AnalyticsTracker provideAnalyticsTracker() {
        return AnalyticsTrackerFactory.create(trackingModule, firebaseAnalytics.get(), crashlytics.get());
    }

    private UpdateUserPreferencesUseCase provideUpdateUserPreferencesUseCase() {
        return UpdateUserPreferencesUseCaseFactory.create(preferenceModule, providePreferencesRepository());
    }

    /**
     * Only reached through appConfigurationProvider (id 7); every consumer in this class reads
     * that provider rather than calling this method.
     */
    private AppConfiguration provideAppConfiguration() {
        return AppConfigurationFactory.create(appConfigModule, ContextProvider.provide(contextModule));
    }

    /**
     * Shares the scoped WidgetRepository with the other widget use cases, so cell counts set here
     * are visible to them.
     */
    private SetWidgetCellsUseCase provideSetWidgetCellsUseCase() {
        return SetWidgetCellsUseCaseFactory.create(widgetModule, widgetRepositoryProvider.get());
    }

    /**
     * Reached only through the audioManager provider (id 10), whose single result
     * providePlaySoundUseCase passes to every PlaySoundUseCase.
     */
    private AudioManager provideAudioManager() {
        return AudioManagerFactory.create(audioModule, ContextProvider.provide(contextModule));
    }

    /**
     * Called only through widgetLocalDataSourceProvider (id 1), which feeds
     * widgetRepositoryProvider (id 0).
     */
    private WidgetLocalDataSource provideWidgetLocalDataSource() {
        return WidgetLocalDataSourceFactory.create(dataModule, soundboxDatabaseProvider.get());
    }

    /**
     * Public entry point: the caller sets a ContextModule with setApplicationModule and then calls
     * build, since that module has no default.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Called only via widgetRepositoryProvider (id 0); reads the scoped local source, so all
     * widget use cases end up on one repository and one local source.
     */
    private WidgetRepository provideWidgetRepository() {
        return WidgetRepositoryFactory.create(dataModule, widgetLocalDataSourceProvider.get());
    }

    private SoundListUseCase provideSoundListUseCase() {
        return SoundListUseCaseFactory.create(soundsUseCaseModule, provideSoundsRepository());
    }

    /**
     * Built in the settings component layer from a preferences repository of its own; only
     * SettingsViewModel takes it.
     */
    private PreferencesHolder providePreferencesHolder() {
        return PreferencesHolderFactory.create(settingsModule, providePreferencesRepository());
    }

    /**
     * Pairs a new AnalyticsTracker with a preferences repository, so enabling analytics acts on
     * the shared Firebase objects underneath the tracker.
     */
    private EnableAnalyticsUseCase provideEnableAnalyticsUseCase() {
        return EnableAnalyticsUseCaseFactory.create(settingsModule, provideAnalyticsTracker(), providePreferencesRepository());
    }

    private ExtAppsRemoteDataSource provideExtAppsRemoteDataSource() {
        // The data source is built from the remote service config; the repository (id 11) wraps
        // the scoped data source (id 12).
        return AudioPlayerFactory.create(dataModule, RemoteServiceFactory.create(prefsModule));
    }

    /**
     * Called only via extAppsRepositoryProvider (id 11) and reads the scoped remote source (id
     * 12).
     */
    private ExtAppsRepository provideExtAppsRepository() {
        return PlayerBindingFactory.create(dataModule, extAppsRemoteDataSourceProvider.get());
    }

    /**
     * Reached only through the firebaseAnalytics provider (id 8), using the application context
     * from the context module.
     */
    private FirebaseAnalytics provideFirebaseAnalytics() {
        return FirebaseAnalyticsFactory.create(firebaseModule, ContextProvider.provide(contextModule));
    }

    /**
     * Runs on each providePreferencesLocalDataSource call and is not held in a provider.
     */
    private PreferenceStore providePreferenceStore() {
        return PreferenceStoreFactory.create(dataModule, ContextProvider.provide(contextModule));
    }

    /**
     * Mixes the shared AppConfiguration with a fresh preferences repository; KidViewModel,
     * SettingsViewModel and each AdDealer call it, each getting its own instance from the factory.
     */
    private GetChildPolicyUseCase provideGetChildPolicyUseCase() {
        return GetChildPolicyUseCaseFactory.create(settingsModule, appConfigurationProvider.get(), providePreferencesRepository());
    }

    /**
     * Reads the scoped speakers repository, so the speaker list comes from the same repository
     * that the other speaker use cases query.
     */
    private GetSpeakerListUseCase provideGetSpeakerListUseCase() {
        return GetSpeakerListUseCaseFactory.create(speakerModule, speakersRepositoryProvider.get());
    }

    /**
     * Builds AppInfo from the application context and the scoped ext apps repository;
     * SettingsViewModel is its only caller.
     */
    private AppInfo provideAppInfo() {
        return GetLibraryUseCaseFactory.create(appInfoModule, ContextProvider.provide(contextModule), extAppsRepositoryProvider.get());
    }

    private GetSpeakerUseCase provideGetSpeakerUseCase() {
        return GetSpeakerUseCaseFactory.create(soundsUseCaseModule, provideSoundsRepository());
    }

    /**
     * Sounds-only use case; PlayRandomSoundUseCase and SingleSoundViewModel each call this and
     * receive separate instances over separate sounds repositories.
     */
    private GetRandomSoundUseCase provideGetRandomSoundUseCase() {
        return GetRandomSoundUseCaseFactory.create(soundsUseCaseModule, provideSoundsRepository());
    }

    private GetSeasonInfoByIdUseCase provideGetSeasonInfoByIdUseCase() {
        // Seasons use cases take the binding module, not a seasons-specific module, as the first
        // factory argument.
        return GetSeasonInfoByIdUseCaseFactory.create(bindingModule, provideSeasonsRepository());
    }

    private GetSeasonsUseCase provideGetSeasonsUseCase() {
        return GetSeasonsUseCaseFactory.create(bindingModule, provideSeasonsRepository());
    }

    private GetSoundForWidgetUseCase provideGetSoundForWidgetUseCase() {
        // Combines the scoped widget repository with a fresh sounds repository; called both for
        // the widget provider and for WidgetConfigurationViewModel.
        return GetSoundForWidgetUseCaseFactory.create(widgetModule, widgetRepositoryProvider.get(), provideSoundsRepository());
    }

    private GetSoundInfoUseCase provideGetSoundInfoUseCase() {
        // Joins sound data from a fresh sounds repository with speaker data from the scoped
        // speakers repository.
        return GetSoundInfoUseCaseFactory.create(soundsUseCaseModule, provideSoundsRepository(), speakersRepositoryProvider.get());
    }

    private GetSoundsUseCase provideGetSoundsUseCase() {
        return GetSoundsUseCaseFactory.create(soundsUseCaseModule, provideSoundsRepository());
    }

    private GetSpeakerForWidgetUseCase provideGetSpeakerForWidgetUseCase() {
        // Needs three sources: the scoped widget and speakers repositories plus a fresh sounds
        // repository built for this call.
        return GetSpeakerForWidgetUseCaseFactory.create(widgetModule, widgetRepositoryProvider.get(), provideSoundsRepository(), speakersRepositoryProvider.get());
    }

    private GetSpeakerInfoByIdUseCase provideGetSpeakerInfoByIdUseCase() {
        // Same inputs as provideGetSpeakersInfoUseCase, but used by SpeakerViewModel for a single
        // speaker, with the id presumably read from its SavedStateHandle by the view model.
        return GetSpeakerInfoByIdUseCaseFactory.create(speakerModule, provideSoundsRepository(), speakersRepositoryProvider.get());
    }

    private GetSpeakersInfoUseCase provideGetSpeakersInfoUseCase() {
        return GetSpeakersInfoUseCaseFactory.create(speakerModule, provideSoundsRepository(), speakersRepositoryProvider.get());
    }

    private GetSpeakersUseCase provideGetSpeakersUseCase() {
        return GetSpeakersUseCaseFactory.create(speakerModule, speakersRepositoryProvider.get());
    }

    /**
     * Only AdDealer receives this use case, built anew for each AdDealer that createAdDealer
     * makes.
     */
    private ObserveIntPreferenceUseCase provideObserveIntPreferenceUseCase() {
        return ObserveIntPreferenceUseCaseFactory.create(preferenceModule, providePreferencesRepository());
    }

    private ObserveLastUpdateUseCase provideObserveLastUpdateUseCase() {
        // Called by HomeViewModel, MainActivityViewModel, SettingsViewModel and WelcomeViewModel,
        // each getting its own instance over its own preferences repository.
        return ObserveLastUpdateUseCaseFactory.create(preferenceModule, providePreferencesRepository());
    }

    private ObserveUserPreferencesUseCase provideObserveUserPreferencesUseCase() {
        return ObserveUserPreferencesUseCaseFactory.create(preferenceModule, providePreferencesRepository());
    }

    /**
     * Created by createActivityRetainedBuilder; it only carries the AppComponent reference into
     * each retained component it builds.
     */
    private static final class ActivityRetainedComponentBuilder implements ActivityRetainedComponentBuilderBase {
        private final AppComponent component;

        private ActivityRetainedComponentBuilder(AppComponent component) {
            this.component = component;
        }

        @Override
        public ActivityRetainedComponentBase build() {
            return new ActivityRetainedComponentImpl(component);
        }
    }

    /**
     * Middle layer between AppComponent and the activity components; it owns one provider and
     * passes itself on to activity and view model builders.
     */
    private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
        private final AppComponent component;

        private final ActivityRetainedComponentImpl impl = this;

        /**
         * Raw Provider type, so getRetainedCache must cast the value that get() returns.
         */
        private Provider retainedCacheProvider;

        private ActivityRetainedComponentImpl(AppComponent component) {
            this.component = component;

            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // Uses RetainedProvider id 0, the only id that provider class handles.
            this.retainedCacheProvider = ScopedProvider.of(new RetainedProvider<>(component, impl, 0));
        }

        @Override
        public RetainedCache getRetainedCache() {
            // The cast is unchecked at compile time; if the provided object were of another type,
            // a ClassCastException would be thrown here.
            return (RetainedCache) retainedCacheProvider.get();
        }

        @Override
        public ActivityComponentBuilderBase getActivityBuilder() {
            // A new activity builder per call; every activity component built from it shares this
            // retained component.
            return new ActivityComponentBuilder(component, impl);
        }

        /**
         * Same id-switch pattern as SwitchingProvider, scoped to the retained component; id 0 is
         * its only case.
         */
        private static final class RetainedProvider<T> implements Provider<T> {
            private final AppComponent component;

            private final ActivityRetainedComponentImpl impl;

            private final int id;

            RetainedProvider(AppComponent component,
                    ActivityRetainedComponentImpl impl, int id) {
                this.component = component;
                this.impl = impl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0:
                        return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

                    default:
                        // Any id other than 0 can only come from a wrong constructor argument, and
                        // fails at the first get().
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Collects an Activity before build; setActivity must be called first.
     */
    private static final class ActivityComponentBuilder implements ActivityComponentBuilderBase {
        private final AppComponent component;

        private final ActivityRetainedComponentImpl retainedImpl;

        private Activity activity;

        private ActivityComponentBuilder(AppComponent component,
                ActivityRetainedComponentImpl retainedImpl) {
            this.component = component;
            this.retainedImpl = retainedImpl;
        }

        @Override
        public ActivityComponentBuilder setActivity(Activity activity) {
            // A null activity is rejected at set time, so the later requireBound check catches
            // only the case where setActivity was never called.
            this.activity = Checks.requireNonNull(activity);
            return this;
        }

        @Override
        public ActivityComponentBase build() {
            // Guards against build being called before setActivity.
            Checks.requireBound(activity, Activity.class);
            return new ActivityComponentImpl(component, retainedImpl, activity);
        }
    }

    /**
     * Per-activity layer: injects MainNavigationActivity and WidgetConfigurationActivity, and
     * builds the view model factory from the retained component.
     */
    private static final class ActivityComponentImpl extends ActivityComponentBase {
        private final AppComponent component;

        private final ActivityRetainedComponentImpl retainedImpl;

        private final ActivityComponentImpl impl = this;

        private ActivityComponentImpl(AppComponent component,
                ActivityRetainedComponentImpl retainedImpl, Activity activity) {
            this.component = component;
            this.retainedImpl = retainedImpl;
        }

        @Override
        public ViewModelFactory.Builder getViewModelFactory() {
            // The factory gets the activity context, the set of thirteen view model keys and a new
            // ViewModelComponentBuilder, so each view model component it makes shares this
            // activity's retained component.
            return ViewModelFactoryProvider.create(ActivityContextProvider.provide(component.contextModule), getHiltViewModelKeys(), new ViewModelComponentBuilder(component, retainedImpl));
        }

        @Override
        public Set<String> getHiltViewModelKeys() {
            // Thirteen keys are added, matching the capacity hint of 13 and the thirteen entries
            // that getViewModelMap puts.
            return SetBuilder.<String>newBuilder(13).add(ExploreKeys.key()).add(SoundsKeys.key()).add(KidsKeys.key()).add(MainKeys.key()).add(SeasonKeys.key()).add(SeasonsKeys.key()).add(Ui2Keys.key()).add(ButtonKeys.key()).add(ComposeKeys.key()).add(SpeakerKeys.key()).add(SpeakersKeys.key()).add(WelcomeKeys.key()).add(ConfigKeys.key()).build();
        }

        /**
         * The activity gets a new AnalyticsTracker, the AppConfiguration from
         * appConfigurationProvider, and a factory rather than an AdDealer, so an AdDealer can be
         * made later for a given Activity.
         */
        private MainNavigationActivity injectMainNavigationActivity2(
                MainNavigationActivity instance) {
            MainNavigationInjector.injectAnalyticsTracker(instance, component.provideAnalyticsTracker());
            MainNavigationInjector.injectAppConfiguration(instance, component.appConfigurationProvider.get());
            // The AdDealer itself is only built when the activity calls create on this factory.
            MainNavigationInjector.injectAdDealerFactory(instance, createAdDealerFactory());
            return instance;
        }

        private WidgetConfigurationActivity injectWidgetConfigurationActivity2(
                WidgetConfigurationActivity instance) {
            // Receives the same two kinds of objects as MainNavigationActivity except the AdDealer
            // factory.
            WidgetConfigurationInjector.injectAppConfiguration(instance, component.appConfigurationProvider.get());
            WidgetConfigurationInjector.injectAnalyticsTracker(instance, component.provideAnalyticsTracker());
            return instance;
        }

        @Override
        public ViewModelComponentBuilderBase getViewModelBuilder() {
            // Each call returns a new builder; a SavedStateHandle must be set before build.
            return new ViewModelComponentBuilder(component, retainedImpl);
        }

        @Override
        public void injectMainNavigationActivity(MainNavigationActivity activity) {
            injectMainNavigationActivity2(activity);
        }

        @Override
        public void injectWidgetConfigurationActivity(WidgetConfigurationActivity activity) {
            injectWidgetConfigurationActivity2(activity);
        }

        private AdDealer.AdDealerFactory createAdDealerFactory() {
            // The anonymous factory holds impl, so every create(activity) call runs createAdDealer
            // on this activity component and yields a new AdDealer.
            return new AdDealer.AdDealerFactory() {
                @Override
                public AdDealer create(Activity activity) {
                    return impl.createAdDealer(activity);
                }
            };
        }

        private AdDealer createAdDealer(Activity activity) {
            // appConfigurationProvider and soundPlayerProvider come from the application scope.
            // provideObserveIntPreferenceUseCase and provideGetChildPolicyUseCase build new use
            // cases on each call.
            return new AdDealer(activity, component.appConfigurationProvider.get(), component.soundPlayerProvider.get(), component.provideObserveIntPreferenceUseCase(), component.provideGetChildPolicyUseCase());
        }
    }

    /**
     * Collects a SavedStateHandle; build creates a view model component with a new
     * SoundPlayerModule every time.
     */
    private static final class ViewModelComponentBuilder implements ViewModelComponentBuilderBase {
        private final AppComponent component;

        private final ActivityRetainedComponentImpl retainedImpl;

        private SavedStateHandle savedStateHandle;

        private ViewModelComponentBuilder(AppComponent component,
                ActivityRetainedComponentImpl retainedImpl) {
            this.component = component;
            this.retainedImpl = retainedImpl;
        }

        @Override
        public ViewModelComponentBuilder setSavedStateHandle(
                SavedStateHandle handle) {
            // Null handles are rejected at set time; requireBound in build then catches a handle
            // that was never set.
            this.savedStateHandle = Checks.requireNonNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBase build() {
            Checks.requireBound(savedStateHandle, SavedStateHandle.class);
            // A new SoundPlayerModule per component, so its use case factories never share a
            // module object across view model components.
            return new ViewModelComponentImpl(component, retainedImpl, new SoundPlayerModule(), savedStateHandle);
        }
    }

    /**
     * Innermost layer: owns the scoped use case providers and the view model providers for one
     * SavedStateHandle, and builds view models from them and from AppComponent's provide methods.
     */
    private static final class ViewModelComponentImpl extends ViewModelComponentBase {
        private final AppComponent component;

        private final ActivityRetainedComponentImpl retainedImpl;

        private final SoundPlayerModule soundPlayerModule;

        private final SavedStateHandle savedStateHandle;

        private final ViewModelComponentImpl impl = this;

        /**
         * These five use case fields are wrapped in ScopedProvider by initializeViewModels and so
         * are shared within this component; the thirteen view model fields are not wrapped.
         */
        private Provider<PlaySoundUseCase> playSoundUseCaseProvider;

        private Provider<interactor.GetSoundsUseCase> getSoundsInteractorProvider;

        /**
         * View model fields are plain ViewModelProvider objects, so each get() calls the matching
         * new... method again.
         */
        private Provider<ExploreViewModel> exploreProvider;

        private Provider<HomeViewModel> homeProvider;

        private Provider<PlaySoundFromRandomSpeakerUseCase> playSoundFromRandomSpeakerUseCaseProvider;

        private Provider<KidViewModel> kidProvider;

        private Provider<ObserveSoundPlayingUseCase> observeSoundPlayingUseCaseProvider;

        private Provider<PlayRandomSoundUseCase> playRandomSoundUseCaseProvider;

        private Provider<MainActivityViewModel> mainProvider;

        private Provider<SeasonViewModel> seasonProvider;

        private Provider<SeasonsViewModel> seasonsVmProvider;

        private Provider<SettingsViewModel> settingsProvider;

        private Provider<SingleSoundViewModel> singleSoundProvider;

        private Provider<SoundSheetViewModel> soundSheetProvider;

        private Provider<SpeakerViewModel> speakerProvider;

        private Provider<SpeakersViewModel> speakersVmProvider;

        private Provider<WelcomeViewModel> welcomeProvider;

        private Provider<WidgetConfigurationViewModel> widgetConfigProvider;

        private ViewModelComponentImpl(AppComponent component,
                ActivityRetainedComponentImpl retainedImpl, SoundPlayerModule soundPlayerModule,
                SavedStateHandle handle) {
            this.component = component;
            this.retainedImpl = retainedImpl;
            this.soundPlayerModule = soundPlayerModule;
            this.savedStateHandle = handle;

            // Must run in the constructor: every view model method reads the provider fields it
            // sets.
            initializeViewModels(soundPlayerModule, handle);
        }

        /**
         * playSoundUseCaseProvider.get() is the scoped PlaySoundUseCase, so the random-play use
         * case plays through the same instance as the view models.
         */
        private PlayRandomSoundUseCase providePlayRandomSoundUseCase() {
            return PlayRandomSoundUseCaseFactory.create(soundPlayerModule, component.provideGetRandomSoundUseCase(), playSoundUseCaseProvider.get());
        }

        private PlaySoundFromRandomSpeakerUseCase providePlaySoundFromRandomSpeakerUseCase() {
            // Uses the same scoped PlaySoundUseCase as the view models, so a sound from a random
            // speaker plays through the shared instance.
            return SpeakerSoundsUseCaseFactory.create(soundPlayerModule, component.provideGetSpeakerUseCase(), playSoundUseCaseProvider.get());
        }

        /**
         * Only reached through playSoundUseCaseProvider (id 1); calling it directly would give a
         * view model its own PlaySoundUseCase.
         */
        private PlaySoundUseCase providePlaySoundUseCase() {
            // audioManager and soundPlayerProvider are application singletons; the repository and
            // preference objects are built fresh on each call.
            return PlaySoundUseCaseFactory.create(soundPlayerModule, component.audioManager.get(), component.soundPlayerProvider.get(), component.provideSoundsRepository(), component.providePreferencesRepository());
        }

        /**
         * The view model gets the component's SavedStateHandle along with the shared playlist (id
         * 7) and shared PlaySoundUseCase (id 1).
         */
        private SeasonViewModel newSeasonViewModel() {
            return new SeasonViewModel(savedStateHandle, getSoundsInteractorProvider.get(), component.provideGetSeasonInfoByIdUseCase(), playSoundUseCaseProvider.get());
        }

        private SeasonsViewModel newSeasonsViewModel() {
            // Needs only the seasons use case, so it shares no scoped objects with other view
            // models.
            return new SeasonsViewModel(component.provideGetSeasonsUseCase());
        }

        private SettingsViewModel newSettingsViewModel() {
            // Uses no scoped use case from this component; every one of its eight arguments comes
            // from an AppComponent provide method, six of which each build their own preferences
            // repository.
            return new SettingsViewModel(component.provideObserveUserPreferencesUseCase(), component.provideObserveLastUpdateUseCase(), component.provideAppInfo(), component.provideEnableAnalyticsUseCase(), component.provideUpdateUserPreferencesUseCase(), component.provideSoundListUseCase(), component.providePreferencesHolder(), component.provideGetChildPolicyUseCase());
        }

        private SingleSoundViewModel newSingleSoundViewModel() {
            // Shares ObserveSoundPlayingUseCase (id 2) and PlayRandomSoundUseCase (id 8) with
            // MainActivityViewModel, while GetRandomSoundUseCase is built anew.
            return new SingleSoundViewModel(observeSoundPlayingUseCaseProvider.get(), component.provideObserveUserPreferencesUseCase(), component.provideGetRandomSoundUseCase(), playRandomSoundUseCaseProvider.get());
        }

        private SoundSheetViewModel newSoundSheetViewModel() {
            // Gets the component's SavedStateHandle with a sound-info and a favourite-update use
            // case, each over its own sounds repository.
            return new SoundSheetViewModel(savedStateHandle, component.provideGetSoundInfoUseCase(), component.provideUpdateSoundIsFavoriteUseCase());
        }

        private SpeakerViewModel newSpeakerViewModel() {
            // Shares the playlist (id 7) and PlaySoundUseCase (id 1) with the other view models in
            // this component.
            return new SpeakerViewModel(savedStateHandle, getSoundsInteractorProvider.get(), component.provideGetSpeakerInfoByIdUseCase(), playSoundUseCaseProvider.get());
        }

        private SpeakersViewModel newSpeakersViewModel() {
            return new SpeakersViewModel(component.provideGetSpeakersInfoUseCase());
        }

        private WelcomeViewModel newWelcomeViewModel() {
            // Pairs last-update observation with the birth date setter; both use separate
            // preferences repositories.
            return new WelcomeViewModel(component.provideObserveLastUpdateUseCase(), component.provideSetUserBirthDateUseCase());
        }

        private WidgetConfigurationViewModel newWidgetConfigurationViewModel() {
            // Mixes the shared PlaySoundUseCase with widget use cases over the scoped
            // WidgetRepository and the application context from the context module.
            return new WidgetConfigurationViewModel(component.provideGetSoundsUseCase(), playSoundUseCaseProvider.get(), component.provideSaveWidgetInfoUseCase(), component.provideGetSoundForWidgetUseCase(), component.provideGetSpeakerForWidgetUseCase(), ContextProvider.provide(component.contextModule));
        }

        private ExploreViewModel newExploreViewModel() {
            // Takes both the interactor GetSoundsUseCase (shared, id 7) and the sounds2
            // GetSoundsUseCase (built per call); the two types share a simple name but come from
            // different packages.
            return new ExploreViewModel(playSoundUseCaseProvider.get(), component.provideGetSpeakersUseCase(), component.provideGetSeasonsUseCase(), getSoundsInteractorProvider.get(), component.provideGetSoundsUseCase());
        }

        private ObserveSoundPlayingUseCase provideObserveSoundPlayingUseCase() {
            // Reached only through observeSoundPlayingUseCaseProvider (id 2); wraps the
            // application SoundPlayer.
            return ObserveSoundPlayingUseCaseFactory.create(soundPlayerModule, component.soundPlayerProvider.get());
        }

        private interactor.GetSoundsUseCase provideGetSoundsInteractor() {
            // Reached only through getSoundsInteractorProvider (id 7); built on the application
            // SoundPlayer rather than on a repository.
            return GetSoundsInteractorFactory.create(soundPlayerModule, component.soundPlayerProvider.get());
        }

        private HomeViewModel newHomeViewModel() {
            // Example: looking up the HomeViewModel key in getViewModelMap gives homeProvider (id
            // 3), whose get() lands here and pulls ids 7 and 1 from their scoped providers.
            return new HomeViewModel(component.provideGetSoundsUseCase(), getSoundsInteractorProvider.get(), component.provideObserveLastUpdateUseCase(), playSoundUseCaseProvider.get());
        }

        private KidViewModel newKidViewModel() {
            // playSoundFromRandomSpeakerUseCaseProvider is scoped, so repeated KidViewModel
            // instances from this component share one PlaySoundFromRandomSpeakerUseCase.
            return new KidViewModel(component.provideGetSpeakerListUseCase(), component.provideGetChildPolicyUseCase(), playSoundFromRandomSpeakerUseCaseProvider.get());
        }

        private MainActivityViewModel newMainActivityViewModel() {
            // observeSoundPlayingUseCaseProvider and playRandomSoundUseCaseProvider are scoped:
            // MainActivityViewModel and SingleSoundViewModel in the same component get the same
            // ObserveSoundPlayingUseCase and PlayRandomSoundUseCase.
            return new MainActivityViewModel(component.provideObserveUserPreferencesUseCase(), component.provideShouldDisplayPropaganda(), observeSoundPlayingUseCaseProvider.get(), component.provideUpdatePropagandaTimestampUseCase(), playRandomSoundUseCaseProvider.get(), component.provideSynchronizeSoundsUseCase(), component.provideObserveLastUpdateUseCase());
        }

        @SuppressWarnings("unchecked")
        private void initializeViewModels(SoundPlayerModule soundPlayerModule,
                final SavedStateHandle handle) {
            // playSoundUseCaseProvider and getSoundsInteractorProvider are scoped, so every view
            // model built from this component shares one PlaySoundUseCase and one playlist
            // (GetSoundsUseCase). Removing ScopedProvider would give each view model its own
            // instance.
            this.playSoundUseCaseProvider = ScopedProvider.of(new ViewModelProvider<>(component, retainedImpl, impl, 1));
            // Id 7 is the interactor GetSoundsUseCase; ids 1, 2, 5, 7 and 8 are the five use case
            // ids and all five are scoped.
            this.getSoundsInteractorProvider = ScopedProvider.of(new ViewModelProvider<>(component, retainedImpl, impl, 7));
            // Ids 0, 3, 4, 6 and 9 to 17 are the thirteen view model ids and none are scoped.
            this.exploreProvider = new ViewModelProvider<>(component, retainedImpl, impl, 0);
            this.homeProvider = new ViewModelProvider<>(component, retainedImpl, impl, 3);
            this.playSoundFromRandomSpeakerUseCaseProvider = ScopedProvider.of(new ViewModelProvider<>(component, retainedImpl, impl, 5));
            this.kidProvider = new ViewModelProvider<>(component, retainedImpl, impl, 4);
            this.observeSoundPlayingUseCaseProvider = ScopedProvider.of(new ViewModelProvider<>(component, retainedImpl, impl, 2));
            this.playRandomSoundUseCaseProvider = ScopedProvider.of(new ViewModelProvider<>(component, retainedImpl, impl, 8));
            this.mainProvider = new ViewModelProvider<>(component, retainedImpl, impl, 6);
            this.seasonProvider = new ViewModelProvider<>(component, retainedImpl, impl, 9);
            this.seasonsVmProvider = new ViewModelProvider<>(component, retainedImpl, impl, 10);
            this.settingsProvider = new ViewModelProvider<>(component, retainedImpl, impl, 11);
            this.singleSoundProvider = new ViewModelProvider<>(component, retainedImpl, impl, 12);
            this.soundSheetProvider = new ViewModelProvider<>(component, retainedImpl, impl, 13);
            this.speakerProvider = new ViewModelProvider<>(component, retainedImpl, impl, 14);
            this.speakersVmProvider = new ViewModelProvider<>(component, retainedImpl, impl, 15);
            this.welcomeProvider = new ViewModelProvider<>(component, retainedImpl, impl, 16);
            this.widgetConfigProvider = new ViewModelProvider<>(component, retainedImpl, impl, 17);
        }

        @Override
        public Map<String, Provider<ViewModel>> getViewModelMap() {
            // Thirteen entries keyed by fully qualified view model class name, each mapped to its
            // unscoped provider; the raw Provider casts let typed providers fit the
            // Provider<ViewModel> value type.
            return MapBuilder.<String, Provider<ViewModel>>newBuilder(13).put("fr.lannevo.lexi.ui.explore.ExploreViewModel", (Provider) exploreProvider).put("fr.lannevo.lexi.ui.home.HomeViewModel", (Provider) homeProvider).put("fr.lannevo.lexi.ui.kids.KidViewModel", (Provider) kidProvider).put("fr.lannevo.lexi.ui.MainActivityViewModel", (Provider) mainProvider).put("fr.lannevo.lexi.ui.seasons.SeasonViewModel", (Provider) seasonProvider).put("fr.lannevo.lexi.ui.seasons.SeasonsViewModel", (Provider) seasonsVmProvider).put("fr.lannevo.lexi.ui.settings.SettingsViewModel", (Provider) settingsProvider).put("fr.lannevo.lexi.ui.button.SingleSoundViewModel", (Provider) singleSoundProvider).put("fr.lannevo.lexi.ui.sheet.SoundSheetViewModel", (Provider) soundSheetProvider).put("fr.lannevo.lexi.ui.speakers.SpeakerViewModel", (Provider) speakerProvider).put("fr.lannevo.lexi.ui.speakers.SpeakersViewModel", (Provider) speakersVmProvider).put("fr.lannevo.lexi.ui.welcome.WelcomeViewModel", (Provider) welcomeProvider).put("fr.lannevo.lexi.ui.WidgetConfigurationViewModel", (Provider) widgetConfigProvider).build();
        }

        // Maps each provider id to the view model or use case it creates.
        private static final class ViewModelProvider<T> implements Provider<T> {
            private final AppComponent component;

            private final ActivityRetainedComponentImpl retainedImpl;

            private final ViewModelComponentImpl viewModelComponentImpl;

            private final int id;

            ViewModelProvider(AppComponent component,
                    ActivityRetainedComponentImpl retainedImpl,
                    ViewModelComponentImpl viewModelComponentImpl, int id) {
                this.component = component;
                this.retainedImpl = retainedImpl;
                this.viewModelComponentImpl = viewModelComponentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Example: id 13 calls newSoundSheetViewModel on viewModelComponentImpl, and the
                // result is cast to T; the id set in initializeViewModels must match the field's
                // type for that cast to hold at the caller.
                switch (id) {
                    case 0:
                        return (T) viewModelComponentImpl.newExploreViewModel();

                    case 1:
                        return (T) viewModelComponentImpl.providePlaySoundUseCase();

                    case 2:
                        return (T) viewModelComponentImpl.provideObserveSoundPlayingUseCase();

                    case 3:
                        return (T) viewModelComponentImpl.newHomeViewModel();

                    case 4:
                        return (T) viewModelComponentImpl.newKidViewModel();

                    case 5:
                        return (T) viewModelComponentImpl.providePlaySoundFromRandomSpeakerUseCase();

                    case 6:
                        return (T) viewModelComponentImpl.newMainActivityViewModel();

                    case 7:
                        return (T) viewModelComponentImpl.provideGetSoundsInteractor();

                    case 8:
                        return (T) viewModelComponentImpl.providePlayRandomSoundUseCase();

                    case 9:
                        return (T) viewModelComponentImpl.newSeasonViewModel();

                    case 10:
                        return (T) viewModelComponentImpl.newSeasonsViewModel();

                    case 11:
                        return (T) viewModelComponentImpl.newSettingsViewModel();

                    case 12:
                        return (T) viewModelComponentImpl.newSingleSoundViewModel();

                    case 13:
                        return (T) viewModelComponentImpl.newSoundSheetViewModel();

                    case 14:
                        return (T) viewModelComponentImpl.newSpeakerViewModel();

                    case 15:
                        return (T) viewModelComponentImpl.newSpeakersViewModel();

                    case 16:
                        return (T) viewModelComponentImpl.newWelcomeViewModel();

                    case 17:
                        return (T) viewModelComponentImpl.newWidgetConfigurationViewModel();

                    default:
                        // Unknown ids can only come from a wrong constructor argument; the error
                        // carries the id.
                        throw new AssertionError(id);
                }
            }
        }
    }

    // Maps each provider id to the application-wide binding it creates.
    private static final class SwitchingProvider<T> implements Provider<T> {
        /**
         * Holds only the component and an id; it keeps no instance, so caching comes from the
         * ScopedProvider wrapped around it.
         */
        private final AppComponent component;

        private final int id;

        SwitchingProvider(AppComponent component, int id) {
            this.component = component;
            this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            // Example: id 3 calls provideSpeakersRepository, which in turn calls get() on the
            // providers holding ids 4 and 5.
            switch (id) {
                case 0:
                    return (T) component.provideWidgetRepository();

                case 1:
                    return (T) component.provideWidgetLocalDataSource();

                case 2:
                    return (T) component.provideSoundboxDatabase();

                case 3:
                    return (T) component.provideSpeakersRepository();

                case 4:
                    return (T) component.provideSpeakersRemoteDataSource();

                case 5:
                    return (T) component.provideSpeakersLocalDataSource();

                case 6:
                    return (T) component.provideSoundPlayer();

                case 7:
                    return (T) component.provideAppConfiguration();

                case 8:
                    return (T) component.provideFirebaseAnalytics();

                case 9:
                    // The only case that calls a factory directly instead of a provide method on
                    // the component.
                    return (T) CrashlyticsProvider.create(component.firebaseModule);

                case 10:
                    return (T) component.provideAudioManager();

                case 11:
                    return (T) component.provideExtAppsRepository();

                case 12:
                    return (T) component.provideExtAppsRemoteDataSource();

                default:
                    // Reached only if initialize passes an id outside 0 to 12.
                    throw new AssertionError(id);
            }
        }
    }

    /**
     * Collects modules for AppComponent; only the context module can be set from outside, and
     * build supplies every other module with its no-argument constructor.
     */
    public static final class AppComponentBuilder {
        private TrackingModule trackingModule;

        private ContextModule contextModule;

        private AppConfigModule appConfigModule;

        private FirebaseModule firebaseModule;

        private PrefsModule prefsModule;

        private AudioModule audioModule;

        private ConfigModule configModule;

        private DatabaseModule databaseModule;

        private DataSourceModule dataModule;

        private AppModule appModule;

        private AppInfoModule appInfoModule;

        private SettingsModule settingsModule;

        private PreferenceModule preferenceModule;

        private BindingModule bindingModule;

        private SoundsUseCaseModule soundsUseCaseModule;

        private SpeakerModule speakerModule;

        private WidgetModule widgetModule;

        private AppComponentBuilder() {
        }

        /**
         * Stores the context module and rejects null; build cannot succeed without this call.
         */
        public AppComponentBuilder setApplicationModule(ContextModule contextModule) {
            this.contextModule = Checks.requireNonNull(contextModule);
            return this;
        }

        /**
         * Defaults each absent module, checks the context module is bound, then passes all
         * seventeen to the constructor in the constructor's parameter order.
         */
        public AppComponentBase build() {
            if (trackingModule == null) {
                this.trackingModule = new TrackingModule();
            }
            // The context module is the one module with no default; every provide method that
            // needs a Context reads it through ContextProvider.
            Checks.requireBound(contextModule, ContextModule.class);
            if (appConfigModule == null) {
                this.appConfigModule = new AppConfigModule();
            }
            if (firebaseModule == null) {
                this.firebaseModule = new FirebaseModule();
            }
            if (prefsModule == null) {
                this.prefsModule = new PrefsModule();
            }
            if (audioModule == null) {
                this.audioModule = new AudioModule();
            }
            if (configModule == null) {
                this.configModule = new ConfigModule();
            }
            if (databaseModule == null) {
                this.databaseModule = new DatabaseModule();
            }
            if (dataModule == null) {
                this.dataModule = new DataSourceModule();
            }
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            if (appInfoModule == null) {
                this.appInfoModule = new AppInfoModule();
            }
            if (settingsModule == null) {
                this.settingsModule = new SettingsModule();
            }
            if (preferenceModule == null) {
                this.preferenceModule = new PreferenceModule();
            }
            if (bindingModule == null) {
                this.bindingModule = new BindingModule();
            }
            if (soundsUseCaseModule == null) {
                this.soundsUseCaseModule = new SoundsUseCaseModule();
            }
            if (speakerModule == null) {
                this.speakerModule = new SpeakerModule();
            }
            if (widgetModule == null) {
                this.widgetModule = new WidgetModule();
            }
            // The argument order must match the constructor's parameter list, which differs from
            // the order the fields are declared in.
            return new AppComponent(trackingModule, contextModule, appConfigModule, firebaseModule, prefsModule, audioModule, configModule, databaseModule, dataModule, appModule, appInfoModule, settingsModule, preferenceModule, bindingModule, soundsUseCaseModule, speakerModule, widgetModule);
        }
    }
}
