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
 * Root dependency graph. It holds one instance of each module and lazily builds the
 * application-scoped bindings through SwitchingProvider ids.
 */
public final class AppComponent extends AppComponentBase {
    private final PreferenceModule sourceModule;

    private final DataSourceModule dataModule;

    private final ContextModule contextModule;

    private final PrefsModule prefsModule;

    private final WidgetModule networkModule;

    private final DatabaseModule storageModule;

    private final AppModule mediaModule;

    private final ConfigModule configModule;

    private final AppConfigModule widgetModule;

    private final TrackingModule trackingModule;

    private final FirebaseModule firebaseModule;

    private final SettingsModule seasonModule;

    private final AudioModule audioModule;

    private final SpeakerModule searchModule;

    private final BindingModule playbackModule;

    private final SoundsUseCaseModule settingsModule;

    private final AppInfoModule libraryModule;

    /**
     * Self-reference handed to every child builder and provider so that nested classes reach the
     * application-scoped bindings without an enclosing-instance link.
     */
    private final AppComponent component = this;

    /**
     * Scoped singletons: each holds one lazily built instance for the life of this component. The
     * field names do not match the types they hold; go by the generic type.
     */
    private Provider<SoundboxDatabase> soundRepository;

    private Provider<WidgetLocalDataSource> player;

    private Provider<WidgetRepository> networkClient;

    private Provider<SpeakersRemoteDataSource> cacheStore;

    private Provider<SpeakersLocalDataSource> cacheRegistry;

    private Provider<SpeakersRepository> downloadManager;

    private Provider<AppConfiguration> widgetStore;

    private Provider<SoundPlayer> widgetConfig;

    private Provider<FirebaseAnalytics> firebaseAnalytics;

    private Provider<FirebaseCrashlytics> crashlytics;

    private Provider<AudioManager> audioManager;

    private Provider<ExtAppsRemoteDataSource> audioPlayer;

    private Provider<ExtAppsRepository> preferenceStore;

    private AppComponent(TrackingModule trackingModule,
            ContextModule contextModule,
            AppConfigModule widgetModule,
            FirebaseModule firebaseModule,
            PrefsModule prefsModule,
            AudioModule audioModule,
            ConfigModule configModule,
            DatabaseModule storageModule,
            DataSourceModule dataModule,
            AppModule mediaModule,
            AppInfoModule libraryModule,
            SettingsModule seasonModule,
            PreferenceModule sourceModule,
            BindingModule playbackModule,
            SoundsUseCaseModule settingsModule,
            SpeakerModule searchModule,
            WidgetModule networkModule) {
        this.sourceModule = sourceModule;
        this.dataModule = dataModule;
        this.contextModule = contextModule;
        this.prefsModule = prefsModule;
        this.networkModule = networkModule;
        this.storageModule = storageModule;
        this.mediaModule = mediaModule;
        this.configModule = configModule;
        this.widgetModule = widgetModule;
        this.trackingModule = trackingModule;
        this.firebaseModule = firebaseModule;
        this.seasonModule = seasonModule;
        this.audioModule = audioModule;
        this.searchModule = searchModule;
        this.playbackModule = playbackModule;
        this.settingsModule = settingsModule;
        this.libraryModule = libraryModule;

        // initialize runs only after every module field is set, because the SwitchingProvider
        // factories read those fields through component when get() is first called.
        initialize(trackingModule, contextModule, widgetModule, firebaseModule, prefsModule, audioModule, configModule, storageModule, dataModule, mediaModule, libraryModule, seasonModule, sourceModule, playbackModule, settingsModule, searchModule, networkModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final TrackingModule trackingModule, ContextModule contextModule,
            AppConfigModule widgetModule, FirebaseModule firebaseModule, PrefsModule prefsModule,
            AudioModule audioModule, ConfigModule configModule, DatabaseModule storageModule,
            DataSourceModule dataModule, AppModule mediaModule, AppInfoModule libraryModule,
            SettingsModule seasonModule, PreferenceModule sourceModule,
            BindingModule playbackModule, SoundsUseCaseModule settingsModule,
            SpeakerModule searchModule, WidgetModule networkModule) {


        // Every provider here wraps a SwitchingProvider whose id selects the factory method in
        // SwitchingProvider.get(). The ids are not in field order, so changing one means checking
        // the switch, not the position.
        this.soundRepository = ScopedProvider.of(new SwitchingProvider<>(component, 2));
        // player feeds networkClient (WidgetRepository is built from player.get()), and both read
        // soundRepository. Only the provider objects are created here, so the order of these
        // assignments does not matter; instances are built lazily on first get().
        this.player = ScopedProvider.of(new SwitchingProvider<>(component, 1));
        this.networkClient = ScopedProvider.of(new SwitchingProvider<>(component, 0));
        this.cacheStore = ScopedProvider.of(new SwitchingProvider<>(component, 4));
        this.cacheRegistry = ScopedProvider.of(new SwitchingProvider<>(component, 5));
        this.downloadManager = ScopedProvider.of(new SwitchingProvider<>(component, 3));
        // widgetStore is the only binding wrapped in DelegateProvider instead of ScopedProvider,
        // so it does not get the ScopedProvider caching the other bindings here get. Turning it
        // into a ScopedProvider changes how many AppConfiguration objects callers such as
        // SoundPlayer, AdDealer and the activities end up sharing.
        this.widgetStore = DelegateProvider.of(new SwitchingProvider<>(component, 7));
        this.widgetConfig = ScopedProvider.of(new SwitchingProvider<>(component, 6));
        this.firebaseAnalytics = ScopedProvider.of(new SwitchingProvider<>(component, 8));
        this.crashlytics = ScopedProvider.of(new SwitchingProvider<>(component, 9));
        this.audioManager = ScopedProvider.of(new SwitchingProvider<>(component, 10));
        this.audioPlayer = ScopedProvider.of(new SwitchingProvider<>(component, 12));
        this.preferenceStore = ScopedProvider.of(new SwitchingProvider<>(component, 11));
    }

    @Override
    public void injectSoundboxApplication(SoundboxApplication application) {
        injectSoundboxApplication2(application);
    }

    @Override
    public void injectFavSoundWidgetProvider(FavSoundWidgetProvider provider) {
        injectFavSoundWidgetProvider2(provider);
    }

    @Override
    public ActivityRetainedComponentBuilderBase createActivityBuilder() {
        return new ActivityRetainedComponentBuilder(component);
    }

    /**
     * Returns the instance so the public inject method can delegate without repeating the steps.
     */
    private SoundboxApplication injectSoundboxApplication2(SoundboxApplication instance) {
        SoundboxInjector.injectSearchRepo(instance, provideSearchRepo());
        return instance;
    }

    private FavSoundWidgetProvider injectFavSoundWidgetProvider2(
            FavSoundWidgetProvider instance) {
        // The widget's use cases are built anew for each injection. Only the SoundPlayer
        // (widgetConfig) is the shared application instance.
        FavSoundWidgetInjector.injectGetSpeakerForWidget(instance, provideCatalogGateway());
        FavSoundWidgetInjector.injectGetSoundForWidget(instance, provideSoundPlayerDelegate());
        FavSoundWidgetInjector.injectDeleteWidget(instance, provideApiClient());
        FavSoundWidgetInjector.injectSetWidgetCells(instance, provideVolumeGateway());
        FavSoundWidgetInjector.injectSoundPlayer(instance, widgetConfig.get());
        return instance;
    }

    private SaveWidgetInfoUseCase provideNetworkClient() {
        return SaveWidgetInfoUseCaseFactory.create(networkModule, networkClient.get());
    }

    private PreferencesLocalDataSource providePreferencesLocalDataSource() {
        return PreferencesLocalDataSourceFactory.create(dataModule, providePreferenceStore());
    }

    private PreferencesRemoteDataSource providePreferencesRemoteDataSource() {
        return PreferencesRemoteDataSourceFactory.create(dataModule, RemoteServiceFactory.create(prefsModule));
    }

    /**
     * Builds a new repository on each call. Callers do not share it, though the store underneath
     * comes from ContextModule on each call too.
     */
    private PreferencesRepository provideMediaSources() {
        // Both data sources are created inline, so each PreferencesRepository gets its own local
        // and remote source.
        return PreferencesRepositoryFactory.create(dataModule, ContextProvider.provide(contextModule), providePreferencesLocalDataSource(), providePreferencesRemoteDataSource());
    }

    private DeleteWidgetUseCase provideApiClient() {
        return DeleteWidgetUseCaseFactory.create(networkModule, networkClient.get());
    }

    private SeasonsLocalDataSource provideSeasonsLocalDataSource() {
        // All local data sources share the single database from soundRepository.
        return SeasonsLocalDataSourceFactory.create(dataModule, soundRepository.get());
    }

    private SeasonsRemoteDataSource provideSeasonsRemoteDataSource() {
        return SeasonsRemoteDataSourceFactory.create(dataModule, RemoteServiceFactory.create(prefsModule));
    }

    private SeasonsRepository provideSeasonsRepository() {
        return SeasonsRepositoryFactory.create(dataModule, AppNameFactory.create(mediaModule), provideSeasonsLocalDataSource(), provideSeasonsRemoteDataSource());
    }

    private SetUserBirthDateUseCase provideSeasonSource() {
        return SetUserBirthDateUseCaseFactory.create(seasonModule, provideMediaSources());
    }

    private ShouldDisplayPropagandaUseCase provideShouldDisplayPropaganda() {
        return ShouldDisplayPropagandaUseCaseFactory.create(sourceModule, provideMediaSources());
    }

    private SoundPlayer provideWidgetRegistry() {
        // widgetStore is unscoped (DelegateProvider), so this player receives whatever
        // AppConfiguration that provider yields at the time.
        return SoundPlayerFactory.create(mediaModule, ContextProvider.provide(contextModule), widgetStore.get());
    }

    private SoundboxDatabase provideSoundRepository() {
        return SoundboxDatabaseFactory.create(storageModule, ContextProvider.provide(contextModule));
    }

    private SoundsLocalDataSource provideSoundsLocalDataSource() {
        return SoundsLocalDataSourceFactory.create(dataModule, soundRepository.get());
    }

    private SoundsRemoteDataSource provideSoundsRemoteDataSource() {
        return SoundsRemoteDataSourceFactory.create(dataModule, AppNameFactory.create(mediaModule), RemoteServiceFactory.create(prefsModule));
    }

    private SoundsRepository provideMediaRepository() {
        return SoundsRepositoryFactory.create(dataModule, ContextProvider.provide(contextModule), provideSoundsLocalDataSource(), provideSoundsRemoteDataSource());
    }

    private SpeakersLocalDataSource provideCacheProvider() {
        return SpeakersLocalDataSourceFactory.create(dataModule, soundRepository.get());
    }

    private SpeakersRemoteDataSource provideCacheStore() {
        return SpeakersRemoteDataSourceFactory.create(dataModule, RemoteServiceFactory.create(prefsModule));
    }

    private SpeakersRepository provideCacheManager() {
        // cacheStore and cacheRegistry are scoped, so this repository reuses the one remote and
        // one local speaker source.
        return SpeakersRepositoryFactory.create(dataModule, ContextProvider.provide(contextModule), AppNameFactory.create(mediaModule), ConfigFactory.create(configModule), cacheStore.get(), cacheRegistry.get());
    }

    private SynchronizeSoundsUseCase provideSettingsGateway() {
        return SynchronizeSoundsUseCaseFactory.create(settingsModule, ConfigFactory.create(configModule), provideMediaSources(), provideMediaRepository());
    }

    private UpdatePropagandaTimestampUseCase provideAudioGateway() {
        return UpdatePropagandaTimestampUseCaseFactory.create(sourceModule, provideMediaSources());
    }

    private UpdateSoundIsFavoriteUseCase provideSpeakerGateway() {
        return UpdateSoundIsFavoriteUseCaseFactory.create(settingsModule, provideMediaRepository());
    }

    private AnalyticsTracker provideAnalyticsTracker() {
        // Both Firebase objects are scoped, while the tracker itself is rebuilt on each call.
        return AnalyticsTrackerFactory.create(trackingModule, firebaseAnalytics.get(), crashlytics.get());
    }

    private UpdateUserPreferencesUseCase provideSessionGateway() {
        return UpdateUserPreferencesUseCaseFactory.create(sourceModule, provideMediaSources());
    }

    private AppConfiguration provideWidgetProvider() {
        return AppConfigurationFactory.create(widgetModule, ContextProvider.provide(contextModule));
    }

    private SetWidgetCellsUseCase provideVolumeGateway() {
        return SetWidgetCellsUseCaseFactory.create(networkModule, networkClient.get());
    }

    private AudioManager provideAudioManager() {
        return AudioManagerFactory.create(audioModule, ContextProvider.provide(contextModule));
    }

    private WidgetLocalDataSource provideSoundSource() {
        return WidgetLocalDataSourceFactory.create(dataModule, soundRepository.get());
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    private WidgetRepository provideSoundPlayer() {
        return WidgetRepositoryFactory.create(dataModule, player.get());
    }

    private SoundListUseCase provideTrackGateway() {
        return SoundListUseCaseFactory.create(settingsModule, provideMediaRepository());
    }

    private PreferencesHolder provideFavoriteRepo() {
        return PreferencesHolderFactory.create(seasonModule, provideMediaSources());
    }

    private EnableAnalyticsUseCase provideHomeRepo() {
        return EnableAnalyticsUseCaseFactory.create(seasonModule, provideAnalyticsTracker(), provideMediaSources());
    }

    private ExtAppsRemoteDataSource provideLocalCache() {
        // AudioPlayer is built from the remote service config; PlayerBinding (id 11) wraps the
        // scoped AudioPlayer (id 12).
        return AudioPlayerFactory.create(dataModule, RemoteServiceFactory.create(prefsModule));
    }

    private ExtAppsRepository provideRemoteCache() {
        return PlayerBindingFactory.create(dataModule, audioPlayer.get());
    }

    private FirebaseAnalytics provideAnalytics() {
        return FirebaseAnalyticsFactory.create(firebaseModule, ContextProvider.provide(contextModule));
    }

    private PreferenceStore providePreferenceStore() {
        return PreferenceStoreFactory.create(dataModule, ContextProvider.provide(contextModule));
    }

    private GetChildPolicyUseCase provideLibraryRepo() {
        return GetChildPolicyUseCaseFactory.create(seasonModule, widgetStore.get(), provideMediaSources());
    }

    private GetSpeakerListUseCase provideSearchGateway() {
        return GetSpeakerListUseCaseFactory.create(searchModule, downloadManager.get());
    }

    private AppInfo provideStateRepo() {
        return GetLibraryUseCaseFactory.create(libraryModule, ContextProvider.provide(contextModule), preferenceStore.get());
    }

    private GetSpeakerUseCase provideSeasonGateway() {
        return GetSpeakerUseCaseFactory.create(settingsModule, provideMediaRepository());
    }

    private GetRandomSoundUseCase provideSpeakerSource() {
        return GetRandomSoundUseCaseFactory.create(settingsModule, provideMediaRepository());
    }

    private GetSeasonInfoByIdUseCase provideRecentsGateway() {
        return GetSeasonInfoByIdUseCaseFactory.create(playbackModule, provideSeasonsRepository());
    }

    private GetSeasonsUseCase provideFavGateway() {
        return GetSeasonsUseCaseFactory.create(playbackModule, provideSeasonsRepository());
    }

    private GetSoundForWidgetUseCase provideSoundPlayerDelegate() {
        return GetSoundForWidgetUseCaseFactory.create(networkModule, networkClient.get(), provideMediaRepository());
    }

    private GetSoundInfoUseCase provideVolumeController() {
        return GetSoundInfoUseCaseFactory.create(settingsModule, provideMediaRepository(), downloadManager.get());
    }

    private GetSoundsUseCase provideSpeakerStore() {
        return GetSoundsUseCaseFactory.create(settingsModule, provideMediaRepository());
    }

    private GetSpeakerForWidgetUseCase provideCatalogGateway() {
        return GetSpeakerForWidgetUseCaseFactory.create(networkModule, networkClient.get(), provideMediaRepository(), downloadManager.get());
    }

    private GetSpeakerInfoByIdUseCase provideQueueStore() {
        return GetSpeakerInfoByIdUseCaseFactory.create(searchModule, provideMediaRepository(), downloadManager.get());
    }

    private GetSpeakersInfoUseCase provideDeviceRepo() {
        return GetSpeakersInfoUseCaseFactory.create(searchModule, provideMediaRepository(), downloadManager.get());
    }

    private GetSpeakersUseCase provideAllSpeakers() {
        return GetSpeakersUseCaseFactory.create(searchModule, downloadManager.get());
    }

    private ObserveIntPreferenceUseCase provideSoundStore() {
        return ObserveIntPreferenceUseCaseFactory.create(sourceModule, provideMediaSources());
    }

    private ObserveLastUpdateUseCase provideHistoryGateway() {
        return ObserveLastUpdateUseCaseFactory.create(sourceModule, provideMediaSources());
    }

    private ObserveUserPreferencesUseCase provideSearchRepo() {
        return ObserveUserPreferencesUseCaseFactory.create(sourceModule, provideMediaSources());
    }

    /**
     * Each build() creates a separate retained component tied to this application component.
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

    private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
        private final AppComponent component;

        private final ActivityRetainedComponentImpl impl = this;

        private Provider retainedCacheProvider;

        private ActivityRetainedComponentImpl(AppComponent component) {
            this.component = component;

            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // One lifecycle object per retained component: ScopedProvider makes repeated
            // getRetainedCache calls return the same instance.
            this.retainedCacheProvider = ScopedProvider.of(new RetainedProvider<>(component, impl, 0));
        }

        @Override
        public RetainedCache getRetainedCache() {
            // The cast follows from the raw Provider type; case 0 of RetainedProvider is the only
            // source of this value.
            return (RetainedCache) retainedCacheProvider.get();
        }

        @Override
        public ActivityComponentBuilderBase getActivityBuilder() {
            return new ActivityComponentBuilder(component, impl);
        }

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
                // Only id 0 is defined; any other id fails with AssertionError when get() runs.
                switch (id) {
                    case 0:
                        return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Single use per activity: setActivity must be called before build().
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
            // A null activity is rejected here at once rather than when build() runs.
            this.activity = Checks.requireNonNull(activity);
            return this;
        }

        @Override
        public ActivityComponentBase build() {
            // build() fails if setActivity was never called.
            Checks.requireBound(activity, Activity.class);
            return new ActivityComponentImpl(component, retainedImpl, activity);
        }
    }

    /**
     * Per-activity graph; the activity injection methods and AdDealer creation read application
     * bindings through component.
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
            // A new ViewModelComponentBuilder is passed each time, so every factory starts from an
            // empty SavedStateHandle binding.
            return ViewModelFactoryProvider.create(ActivityContextProvider.provide(component.contextModule), getHiltViewModelKeys(), new ViewModelComponentBuilder(component, retainedImpl));
        }

        @Override
        public Set<String> getHiltViewModelKeys() {
            // The builder is sized for 13 keys; this set must stay in step with the entries in
            // getViewModelMap.
            return SetBuilder.<String>newBuilder(13).add(ExploreKeys.key()).add(SoundsKeys.key()).add(KidsKeys.key()).add(MainKeys.key()).add(SeasonKeys.key()).add(SeasonsKeys.key()).add(Ui2Keys.key()).add(ButtonKeys.key()).add(ComposeKeys.key()).add(SpeakerKeys.key()).add(SpeakersKeys.key()).add(WelcomeKeys.key()).add(ConfigKeys.key()).build();
        }

        private MainNavigationActivity injectMainNavigationActivity2(
                MainNavigationActivity instance) {
            MainNavigationInjector.injectAnalyticsTracker(instance, component.provideAnalyticsTracker());
            MainNavigationInjector.injectAppConfiguration(instance, component.widgetStore.get());
            MainNavigationInjector.injectAdDealerFactory(instance, createPresenterFactory());
            return instance;
        }

        private WidgetConfigurationActivity injectWidgetConfigurationActivity2(
                WidgetConfigurationActivity instance) {
            WidgetConfigurationInjector.injectAppConfiguration(instance, component.widgetStore.get());
            WidgetConfigurationInjector.injectAnalyticsTracker(instance, component.provideAnalyticsTracker());
            return instance;
        }

        @Override
        public ViewModelComponentBuilderBase getViewModelBuilder() {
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

        private AdDealer.AdDealerFactory createPresenterFactory() {
            return new AdDealer.AdDealerFactory() {
                @Override
                public AdDealer create(Activity activity) {
                    // Goes through impl so that each call builds a new AdDealer for the given
                    // activity, with the current application-scoped bindings.
                    return impl.createMainPresenter(activity);
                }
            };
        }

        private AdDealer createMainPresenter(Activity activity) {
            // widgetStore and widgetConfig come from the application scope. provideSoundStore and
            // provideLibraryRepo build new use cases on each call.
            return new AdDealer(activity, component.widgetStore.get(), component.widgetConfig.get(), component.provideSoundStore(), component.provideLibraryRepo());
        }
    }

    /**
     * Collects the SavedStateHandle; build() requires it.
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
            // A null handle is rejected here at once instead of during build().
            this.savedStateHandle = Checks.requireNonNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBase build() {
            // build() fails if setSavedStateHandle was never called.
            Checks.requireBound(savedStateHandle, SavedStateHandle.class);
            // A new SoundPlayerModule is created for each view model component, so the use cases
            // built from it are not shared across components.
            return new ViewModelComponentImpl(component, retainedImpl, new SoundPlayerModule(), savedStateHandle);
        }
    }

    /**
     * Per-view-model graph. Scoped use cases live as long as this component; view models are
     * created on each request.
     */
    private static final class ViewModelComponentImpl extends ViewModelComponentBase {
        private final AppComponent component;

        private final ActivityRetainedComponentImpl retainedImpl;

        private final SoundPlayerModule soundPlayerModule;

        private final SavedStateHandle savedStateHandle;

        private final ViewModelComponentImpl impl = this;

        private Provider<PlaySoundUseCase> seasonsProvider;

        private Provider<interactor.GetSoundsUseCase> speakersProvider;

        private Provider<ExploreViewModel> exploreProvider;

        private Provider<HomeViewModel> homeProvider;

        private Provider<PlaySoundFromRandomSpeakerUseCase> kidsProvider;

        private Provider<KidViewModel> kidProvider;

        private Provider<ObserveSoundPlayingUseCase> searchProvider;

        private Provider<PlayRandomSoundUseCase> widgetProvider;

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

            // Runs after soundPlayerModule and savedStateHandle are set, since the providers
            // created here call methods that read both fields.
            initializeViewModels(soundPlayerModule, handle);
        }

        /**
         * seasonsProvider.get() is the scoped PlaySoundUseCase, so the random-play use case plays
         * through the same instance as the view models.
         */
        private PlayRandomSoundUseCase provideSeasonRepo() {
            return PlayRandomSoundUseCaseFactory.create(soundPlayerModule, component.provideSpeakerSource(), seasonsProvider.get());
        }

        private PlaySoundFromRandomSpeakerUseCase provideSpeakerRepo() {
            return SpeakerSoundsUseCaseFactory.create(soundPlayerModule, component.provideSeasonGateway(), seasonsProvider.get());
        }

        private PlaySoundUseCase provideDeviceSource() {
            // audioManager and widgetConfig are application singletons; the repository and
            // preference objects are built fresh on each call.
            return PlaySoundUseCaseFactory.create(soundPlayerModule, component.audioManager.get(), component.widgetConfig.get(), component.provideMediaRepository(), component.provideMediaSources());
        }

        private SeasonViewModel newSeasonViewModel() {
            // savedStateHandle is the one passed to this component's builder, so every view model
            // built here that takes a handle shares it.
            return new SeasonViewModel(savedStateHandle, speakersProvider.get(), component.provideRecentsGateway(), seasonsProvider.get());
        }

        private SeasonsViewModel newSeasonsViewModel() {
            return new SeasonsViewModel(component.provideFavGateway());
        }

        private SettingsViewModel newSettingsViewModel() {
            return new SettingsViewModel(component.provideSearchRepo(), component.provideHistoryGateway(), component.provideStateRepo(), component.provideHomeRepo(), component.provideSessionGateway(), component.provideTrackGateway(), component.provideFavoriteRepo(), component.provideLibraryRepo());
        }

        private SingleSoundViewModel newSingleSoundViewModel() {
            return new SingleSoundViewModel(searchProvider.get(), component.provideSearchRepo(), component.provideSpeakerSource(), widgetProvider.get());
        }

        private SoundSheetViewModel newSoundSheetViewModel() {
            return new SoundSheetViewModel(savedStateHandle, component.provideVolumeController(), component.provideSpeakerGateway());
        }

        private SpeakerViewModel newSpeakerViewModel() {
            return new SpeakerViewModel(savedStateHandle, speakersProvider.get(), component.provideQueueStore(), seasonsProvider.get());
        }

        private SpeakersViewModel newSpeakersViewModel() {
            return new SpeakersViewModel(component.provideDeviceRepo());
        }

        private WelcomeViewModel newWelcomeViewModel() {
            return new WelcomeViewModel(component.provideHistoryGateway(), component.provideSeasonSource());
        }

        private WidgetConfigurationViewModel newWidgetConfigurationViewModel() {
            // The context comes from the application ContextModule, not from an activity.
            return new WidgetConfigurationViewModel(component.provideSpeakerStore(), seasonsProvider.get(), component.provideNetworkClient(), component.provideSoundPlayerDelegate(), component.provideCatalogGateway(), ContextProvider.provide(component.contextModule));
        }

        private ExploreViewModel newExploreViewModel() {
            return new ExploreViewModel(seasonsProvider.get(), component.provideAllSpeakers(), component.provideFavGateway(), speakersProvider.get(), component.provideSpeakerStore());
        }

        private ObserveSoundPlayingUseCase provideFavoriteSource() {
            return ObserveSoundPlayingUseCaseFactory.create(soundPlayerModule, component.widgetConfig.get());
        }

        private interactor.GetSoundsUseCase provideDownloadSource() {
            return GetSoundsInteractorFactory.create(soundPlayerModule, component.widgetConfig.get());
        }

        private HomeViewModel newHomeViewModel() {
            return new HomeViewModel(component.provideSpeakerStore(), speakersProvider.get(), component.provideHistoryGateway(), seasonsProvider.get());
        }

        private KidViewModel newKidViewModel() {
            // kidsProvider is scoped, so repeated KidViewModel instances from this component share
            // one SpeakerSoundsUseCase.
            return new KidViewModel(component.provideSearchGateway(), component.provideLibraryRepo(), kidsProvider.get());
        }

        private MainActivityViewModel newMainActivityViewModel() {
            // searchProvider and widgetProvider are scoped: MainActivityViewModel and
            // SingleSoundViewModel in the same component get the same ObserveSoundPlayingUseCase and
            // PlayRandomSoundUseCase.
            return new MainActivityViewModel(component.provideSearchRepo(), component.provideShouldDisplayPropaganda(), searchProvider.get(), component.provideAudioGateway(), widgetProvider.get(), component.provideSettingsGateway(), component.provideHistoryGateway());
        }

        @SuppressWarnings("unchecked")
        private void initializeViewModels(SoundPlayerModule soundPlayerModule,
                final SavedStateHandle handle) {
            // seasonsProvider and speakersProvider are scoped, so every view model built from this
            // component shares one PlaySoundUseCase and one playlist (GetSoundsUseCase). Removing
            // ScopedProvider would give each view model its own instance.
            this.seasonsProvider = ScopedProvider.of(new ViewModelProvider<>(component, retainedImpl, impl, 1));
            this.speakersProvider = ScopedProvider.of(new ViewModelProvider<>(component, retainedImpl, impl, 7));
            // View model providers are left unscoped because the caller of getViewModelMap decides
            // when to create and keep a view model; caching one here would hand the same object to
            // a second request.
            this.exploreProvider = new ViewModelProvider<>(component, retainedImpl, impl, 0);
            this.homeProvider = new ViewModelProvider<>(component, retainedImpl, impl, 3);
            this.kidsProvider = ScopedProvider.of(new ViewModelProvider<>(component, retainedImpl, impl, 5));
            this.kidProvider = new ViewModelProvider<>(component, retainedImpl, impl, 4);
            this.searchProvider = ScopedProvider.of(new ViewModelProvider<>(component, retainedImpl, impl, 2));
            this.widgetProvider = ScopedProvider.of(new ViewModelProvider<>(component, retainedImpl, impl, 8));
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
            // Keys are fully qualified class names and must match the view model classes exactly,
            // or that view model will not be found in this map. The map holds 13 entries, matching
            // the 13 keys in getHiltViewModelKeys; adding a view model means adding it in both
            // places and giving it a provider id.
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
                // Ids 1, 2, 5, 7 and 8 build use cases that are wrapped in ScopedProvider in
                // initializeViewModels. All the other ids build a fresh view model on every get().
                switch (id) {
                    case 0:
                        return (T) viewModelComponentImpl.newExploreViewModel();

                    case 1:
                        return (T) viewModelComponentImpl.provideDeviceSource();

                    case 2:
                        return (T) viewModelComponentImpl.provideFavoriteSource();

                    case 3:
                        return (T) viewModelComponentImpl.newHomeViewModel();

                    case 4:
                        return (T) viewModelComponentImpl.newKidViewModel();

                    case 5:
                        return (T) viewModelComponentImpl.provideSpeakerRepo();

                    case 6:
                        return (T) viewModelComponentImpl.newMainActivityViewModel();

                    case 7:
                        return (T) viewModelComponentImpl.provideDownloadSource();

                    case 8:
                        return (T) viewModelComponentImpl.provideSeasonRepo();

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
                        throw new AssertionError(id);
                }
            }
        }
    }

    // Maps each provider id to the application-wide binding it creates.
    private static final class SwitchingProvider<T> implements Provider<T> {
        private final AppComponent component;

        private final int id;

        SwitchingProvider(AppComponent component, int id) {
            this.component = component;
            this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            // Each id here must match the id passed in initialize; an id with no case throws
            // AssertionError on first get(), not at construction.
            switch (id) {
                case 0:
                    return (T) component.provideSoundPlayer();

                case 1:
                    return (T) component.provideSoundSource();

                case 2:
                    return (T) component.provideSoundRepository();

                case 3:
                    return (T) component.provideCacheManager();

                case 4:
                    return (T) component.provideCacheStore();

                case 5:
                    return (T) component.provideCacheProvider();

                case 6:
                    return (T) component.provideWidgetRegistry();

                case 7:
                    return (T) component.provideWidgetProvider();

                case 8:
                    return (T) component.provideAnalytics();

                case 9:
                    // Crashlytics has no helper method in this class; it is created directly from
                    // firebaseModule.
                    return (T) CrashlyticsProvider.create(component.firebaseModule);

                case 10:
                    return (T) component.provideAudioManager();

                case 11:
                    return (T) component.provideRemoteCache();

                case 12:
                    return (T) component.provideLocalCache();

                default:
                    throw new AssertionError(id);
            }
        }
    }

    /**
     * Only ContextModule can be supplied; every other module is always default-constructed in
     * build().
     */
    public static final class AppComponentBuilder {
        private TrackingModule trackingModule;

        private ContextModule contextModule;

        private AppConfigModule widgetModule;

        private FirebaseModule firebaseModule;

        private PrefsModule prefsModule;

        private AudioModule audioModule;

        private ConfigModule configModule;

        private DatabaseModule storageModule;

        private DataSourceModule dataModule;

        private AppModule mediaModule;

        private AppInfoModule libraryModule;

        private SettingsModule seasonModule;

        private PreferenceModule sourceModule;

        private BindingModule playbackModule;

        private SoundsUseCaseModule settingsModule;

        private SpeakerModule searchModule;

        private WidgetModule networkModule;

        private AppComponentBuilder() {
        }

        /**
         * ContextModule is the only module with a setter and the only one build() requires; all
         * the others are created with their no-argument constructors.
         */
        public AppComponentBuilder setApplicationModule(ContextModule contextModule) {
            // Null is rejected here at once rather than later in build().
            this.contextModule = Checks.requireNonNull(contextModule);
            return this;
        }

        public AppComponentBase build() {
            if (trackingModule == null) {
                this.trackingModule = new TrackingModule();
            }
            // Fails build() when setApplicationModule was never called. It runs between the
            // defaulting steps, but the defaults do not depend on it.
            Checks.requireBound(contextModule, ContextModule.class);
            if (widgetModule == null) {
                this.widgetModule = new AppConfigModule();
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
            if (storageModule == null) {
                this.storageModule = new DatabaseModule();
            }
            if (dataModule == null) {
                this.dataModule = new DataSourceModule();
            }
            if (mediaModule == null) {
                this.mediaModule = new AppModule();
            }
            if (libraryModule == null) {
                this.libraryModule = new AppInfoModule();
            }
            if (seasonModule == null) {
                this.seasonModule = new SettingsModule();
            }
            if (sourceModule == null) {
                this.sourceModule = new PreferenceModule();
            }
            if (playbackModule == null) {
                this.playbackModule = new BindingModule();
            }
            if (settingsModule == null) {
                this.settingsModule = new SoundsUseCaseModule();
            }
            if (searchModule == null) {
                this.searchModule = new SpeakerModule();
            }
            if (networkModule == null) {
                this.networkModule = new WidgetModule();
            }
            // Argument order must match the private constructor, which lists modules in a
            // different order from the fields.
            return new AppComponent(trackingModule, contextModule, widgetModule, firebaseModule, prefsModule, audioModule, configModule, storageModule, dataModule, mediaModule, libraryModule, seasonModule, sourceModule, playbackModule, settingsModule, searchModule, networkModule);
        }
    }
}
