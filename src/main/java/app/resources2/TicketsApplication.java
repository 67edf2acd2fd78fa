/*
 * Acts as an application-wide registry: an abstract AppContext subclass that builds shared
 * collaborators on first request, keeps them in public fields and hands back the same instance
 * afterwards, while subclasses supply environment names, the encryption key, UI and feature pieces
 * through abstract methods. Most builders draw on getPreferences, getRemoteConfig, the logger from
 * getTicketStorage and the layered client from getHttpClient, so network-backed services share one
 * client. clearCaches and the narrower clear methods null fields so the next getter call rebuilds
 * them against the current configuration. retrieveTickets fetches tickets on a background
 * executor, stores them and reports the outcome by local broadcast.
 */
package app.resources2;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.albedor.android.wemlin.tickets.migration.MigrationService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.backend.BackendRestService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callback2.LoggingFutureCallback;
import tasks.TaskExecutor;
import app.core.AppContext;
import app.device.AppInfoProvider;
import app.device.DeviceInfoService;
import app.device.EnvironmentSettings;
import app.device.LegacyDeviceIdMigration;
import app.device.PermissionHelper;
import app.error.CheckedException;
import http.HttpErrorHandler;
import app.ui.favorites.ChoiceListAdapter;
import app.ui.favorites.FavoritesFlowManager;
import ticket.TicketFilter;
import app.http.HttpConfig;
import app.http.HttpService;
import app.http.SslHttpClient;
import app.main.CrossBorderOptionsView;
import app.main.StartStationHelper;
import app.messages.MessageFetcher;
import app.messages.MessageFilter;
import app.messages.MessageHistoryStore;
import app.messages.ServiceAlertsService;
import app.messages.TrilingualTextResolver;
import app.onboarding2.OnboardingController;
import app.order.model.BasicOrder;
import app.messaging.MessageDialogFactory;
import http.offline.HttpOfflineResourcesSupport;
import app.scheduling.OnlineConfigurationService;
import app.storage2.StorageException;
import platform.Clock;
import platform.DeviceIdProvider;
import app.logging.Logger;
import app.storage.PreferenceStore;
import provider.TicketProvider;
import app.rating.RatingStorage;
import conf.RemoteConfig;
import app.storage5.OfflineResFileStore;
import api.response.ItemsResponse;
import app.bellario.ObjectSerializer;
import serializer.DefaultSerializer;
import session.AndroidLogger;
import session.SessionStore;
import settings.SettingsRepository;
import app.sound.SoundManager;
import app.station.Station3;
import app.station.format.StationListService;
import app.station.format.StationSearchService;
import app.station.format.StationsWithinReachService;
import app.storage3.BackgroundFileStore;
import app.storage3.EncryptedStorage;
import app.storage3.PaymentMethodStorage2;
import app.storage3.PurchasesStorage2;
import app.storage3.TileConfigurationStorage;
import swisspass.SwissPassStore;
import text.StringUtils;
import ticket2.BackupManager;
import ticket2.TicketUtils;
import app.text2.TicketImageCache;
import app.text2.TicketSectionProvider;
import app.text2.TicketTextFormatter;
import app.text2.TicketViewService2;
import app.text2.TicketViewSizer;
import app.text2.TileConfigurator;
import travel.TravelContext;
import useragent.DeviceUserAgent;
import app.zone.AboZoneStore;

public abstract class TicketsApplication extends AppContext {

    private static final String TAG = "App";

    // Lazy instances
    public TileConfigurationStorage tileConfigurationStorage;
    /**
     * Several fields are filled by getters with unrelated names: tokenStore by
     * getNotificationHelper, analyticsTracker by getTicketsKey, paymentService by getTicketCache,
     * retrofitClient by getUserCache and preferenceStore by getPermissionHelper; find the getter
     * by the field it tests before changing either.
     */
    public TicketUtils tokenStore;
    public FavoritesFlowManager analyticsTracker;
    public AboZoneStore paymentService;
    public StartStationHelper retrofitClient;
    public MigrationService migrationService;
    public SettingsRepository settingsRepository;
    public String environmentName;
    public String versionName;
    public String appVersionName;
    public MessageDialogFactory travelCardService;
    public MessageFetcher messagesService;
    public MessageFilter messagesRepository;
    public TrilingualTextResolver messagesCache;
    public MessageHistoryStore messagesApi;
    public OnlineConfigurationService onlineConfigService;
    public TicketFilter swissPassService;
    public OfflineResFileStore ticketSearchService;
    public SwissPassStore swissPassStore;
    public BackupManager ticketCache;
    public AppInfoProvider deepLinkHandler;
    public TicketImageCache storeFactory;
    public RatingStorage ticketRepository;
    public ServiceAlertsService userCacheService;
    public Logger ticketDatabase;
    public SessionStore sessionStore;
    public Station3 configListener;
    public DeviceIdProvider deviceIdProvider;
    public PermissionHelper preferenceStore;
    public ObjectSerializer httpCache;
    public SoundManager soundManager;
    public EncryptedStorage deviceIdentity;
    public StationListService stationListService;
    public StationSearchService stationSearchService;
    public StationsWithinReachService nearbyStationsService;
    public BackendRestService ticketsClient;
    public PaymentMethodStorage2 ticketRequestService;
    public PurchasesStorage2 ticketApi;
    public BackgroundFileStore cacheStore;
    public TileConfigurator apiFactory;
    public EnvironmentSettings settingsStore = null;
    /**
     * Declared as HttpService, so getHttpClient casts it back to each concrete layer while
     * wrapping; clearCaches nulls it to force a rebuild from the current http-config section.
     */
    public HttpService httpClient = null;
    public boolean appLinkShown = false;
    /**
     * Guards retrieveTickets against a second fetch: the background task sets it true when it
     * starts, and each callback sets it false before broadcasting.
     */
    public boolean ticketsLoading = false;
    /**
     * Read through isMigrationDone; a successful ticket fetch resets it to false via
     * setMigrationDone.
     */
    public boolean migrationDone = false;

    public static TicketsApplication instance() {
        return (TicketsApplication) AppContext.getInstance();
    }

    public static TicketsApplication getInstance() { return instance(); }

    /**
     * getSettingsStore, getAppPrefs and getTicketPreferences all return getPreferences(), the same
     * store most lazy getters below build on.
     */
    public PreferenceStore getSettingsStore() { return getPreferences(); }

    public PreferenceStore getAppPrefs() { return getPreferences(); }

    public PreferenceStore getTicketPreferences() { return getPreferences(); }

    public RemoteConfig getConfig() { return getRemoteConfig(); }

    public RemoteConfig getConfiguration() { return getRemoteConfig(); }

    /**
     * Reads the application configuration again, in the configuration mode now set.
     */
    public void reloadConfiguration() {
        getRemoteConfig();
    }

    public String getTicketsLanguage() {
        return environmentName;
    }

    public boolean isTicketsEnabled() {
        return true;
    }

    public String getTicketsRegion() {
        return versionName;
    }

    /**
     * Caches the package version on first use; if getPackageVersion returns null the field stays
     * null and is fetched again on the next call.
     */
    public String getVersionName() {
        if (appVersionName == null) appVersionName = getPackageVersion();
        return appVersionName;
    }

    public FavoritesFlowManager getTicketsKey() {
        if (analyticsTracker == null) {
            analyticsTracker = new FavoritesFlowManager();
        }
        return analyticsTracker;
    }

    /**
     * Returns a new list each call, holding one LegacyDeviceIdMigration when shouldMigrate() says
     * so and nothing otherwise, so an empty list means no migration work.
     */
    public List getMigrationTasks() {
        List list = new ArrayList<>();
        if (LegacyDeviceIdMigration.shouldMigrate()) {
            list.add(new LegacyDeviceIdMigration(null));
        }
        return list;
    }

    /**
     * Nulls messagesService, not travelCardService, so the next getMessageService call reloads
     * messages from the configured messagesListUrl.
     */
    public synchronized void clearTravelCard() {
        messagesService = null;
    }

    /**
     * Removes the stored appLinkIntent preference and drops the online configuration service,
     * which getOnlineConfigService then rebuilds with the current onlineConfigUrl.
     */
    public synchronized void clearAppLinkIntent() {
        instance().getPreferences().removePreference("appLinkIntent");
        onlineConfigService = null;
    }

    /**
     * Built once under the instance lock and shared by all later callers until clearCaches drops
     * it, so every service built meanwhile uses the http-config section read at that moment.
     */
    public synchronized HttpService getHttpClient() {
        if (httpClient == null) {
            HttpConfig config = HttpConfig.loadWithDefaults(getRemoteConfig().getSection("http-config"));
            // The SSL client is wrapped by error handling and then by offline resource support.
            httpClient = new SslHttpClient(config);
            // Each cast relies on the previous assignment's concrete type, so the three wrapping
            // steps must stay in this order; swapping them throws ClassCastException. The field
            // ends up holding the offline-resources layer.
            httpClient = new HttpErrorHandler((SslHttpClient) httpClient);
            httpClient = new HttpOfflineResourcesSupport((HttpErrorHandler) httpClient, config);
        }
        return httpClient;
    }

    /**
     * Drops the HTTP client, the services holding it or remote-config URLs, and the start station
     * from setPaymentListener, so later getters rebuild against fresh config.
     * getTicketSearchService, getTicketRepository and getSwissPassApi also hold the client but are
     * not cleared here and keep the old one.
     */
    public synchronized void clearCaches() {
        httpClient = null;
        stationListService = null;
        stationSearchService = null;
        nearbyStationsService = null;
        ticketsClient = null;
        ticketRequestService = null;
        ticketApi = null;
        messagesService = null;
        onlineConfigService = null;
        configListener = null;
    }

    /**
     * Keeps the station list and the HTTP client; only the search and nearby-station services are
     * rebuilt on their next call.
     */
    public synchronized void clearStationCaches() {
        nearbyStationsService = null;
        stationSearchService = null;
    }

    /**
     * The AndroidLogger built here is passed as the logger to most services below, and the failure
     * path of retrieveTickets reads the field directly.
     */
    public Logger getTicketStorage() {
        if (ticketDatabase == null) {
            ticketDatabase = new AndroidLogger();
        }
        return ticketDatabase;
    }

    public synchronized void clearNearbyStations() {
        nearbyStationsService = null;
    }

    public MessageFetcher getMessagesService() throws CheckedException { return getMessageService(); }

    /**
     * Loads through the shared HTTP client from the messagesListUrl config entry; if loading
     * throws, the field stays null and the next call tries again.
     */
    public synchronized MessageFetcher getMessageService() throws CheckedException {
        if (messagesService == null) {
            messagesService = MessageFetcher.load(instance().getRemoteConfig().getString("messagesListUrl"), getHttpClient());
        }
        return messagesService;
    }

    /**
     * When ticketsLoading is already true the call does nothing. The task lists tickets through
     * getApiClient, saves them through getTicketApi and returns the response; either outcome is
     * sent as a local broadcast that only receivers inside this app process get.
     */
    public synchronized void retrieveTickets() {
        if (!ticketsLoading) {
            // One Intent with a single action serves both outcomes; receivers tell them apart by
            // whether the result extra or the error extra is present.
            Intent intent = new Intent("com.albedor.android.wemlin.tickets.TICKETS_RETRIEVED");
            TaskExecutor.getInstance().submit(new Callable() {
                @Override
                public ItemsResponse call() throws StorageException, IOException {
                    TicketsApplication.this.ticketsLoading = true;
                    ItemsResponse itemsResponse = TicketsApplication.this.getApiClient().listTickets(null);
                    List items = itemsResponse.getItems();
                    // A response without items is still returned and broadcast, but nothing is
                    // saved.
                    if (items != null) {
                        TicketsApplication.this.getTicketApi().savePurchases(items);
                    }
                    return itemsResponse;
                }
            }).addCallback(new LoggingFutureCallback() {
                @Override
                public void onSuccess(Object result) {
                    onResult((ItemsResponse) result);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Only Exceptions are logged; an Error skips logging but still clears the flag
                    // and is broadcast. ticketDatabase is non-null once getApiClient has built its
                    // client, since getTicketStorage() is evaluated as its first constructor
                    // argument.
                    if (throwable instanceof Exception) {
                        TicketsApplication.this.ticketDatabase.error(TAG, "Error retrieving tickets", (Exception) throwable);
                    }
                    TicketsApplication.this.ticketsLoading = false;
                    intent.putExtra("com.albedor.android.wemlin.tickets.ERROR", throwable);
                    LocalBroadcastManager.getInstance(TicketsApplication.this.getApplicationContext()).sendBroadcast(intent);
                }

                public void onResult(ItemsResponse result) {
                    TicketsApplication.this.ticketsLoading = false;
                    // A fresh ticket list marks migration as not done through the shared instance,
                    // so isMigrationDone returns false afterwards.
                    TicketsApplication.instance().setMigrationDone(false);
                    intent.putExtra("com.albedor.android.wemlin.tickets.TICKETS_RESULT", result);
                    LocalBroadcastManager.getInstance(TicketsApplication.this.getApplicationContext()).sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * The same MessageHistoryStore is handed to getMessageFilter and getMessageDialogFactory, so
     * both work on one history object.
     */
    public MessageHistoryStore getMessagesRepository() {
        if (messagesApi == null) {
            messagesApi = new MessageHistoryStore(getPreferences());
        }
        return messagesApi;
    }

    /**
     * The station set here is what getPaymentListener and getStartStation return; clearCaches
     * resets it to null.
     */
    public void setPaymentListener(Station3 station) {
        configListener = station;
    }

    public MessageFilter getMessageFilter() {
        if (messagesRepository == null) {
            messagesRepository = new MessageFilter(getMessagesRepository());
        }
        return messagesRepository;
    }

    public void setAppLinkShown(boolean appLinkShown) {
        this.appLinkShown = appLinkShown;
    }

    public TrilingualTextResolver getFallbackLanguage() { return getMessagesApi(); }

    public TrilingualTextResolver getMessagesApi() {
        if (messagesCache == null) {
            messagesCache = new TrilingualTextResolver();
        }
        return messagesCache;
    }

    /**
     * Sets the values returned by getTicketsLanguage and getTicketsRegion.
     */
    public void setLanguageAndRegion(String environmentName, String versionName) {
        this.environmentName = environmentName;
        this.versionName = versionName;
    }

    public MessageDialogFactory getMessageDialogFactory() {
        if (travelCardService == null) {
            travelCardService = new MessageDialogFactory(getMessagesApi(), getMessagesRepository());
        }
        return travelCardService;
    }

    public void setMigrationDone(boolean migrationDone) {
        this.migrationDone = migrationDone;
    }

    public MigrationService getMigrationService() {
        if (migrationService == null) {
            migrationService = new MigrationService(getTicketStorage());
        }
        return migrationService;
    }

    public SettingsRepository getConfigListener() {
        if (settingsRepository == null) {
            settingsRepository = new SettingsRepository(getPreferences());
        }
        return settingsRepository;
    }

    /**
     * Captures the HTTP client current at first call and keeps it, since no clear method nulls
     * this field.
     */
    public OfflineResFileStore getTicketSearchService() {
        if (ticketSearchService == null) {
            ticketSearchService = new OfflineResFileStore(getHttpClient());
        }
        return ticketSearchService;
    }

    public synchronized OnlineConfigurationService getOnlineConfigService() throws CheckedException {
        if (onlineConfigService == null) {
            String onlineConfigUrl = instance().getRemoteConfig().getString("onlineConfigUrl");
            onlineConfigService = new OnlineConfigurationService(getHttpClient(), onlineConfigUrl);
        }
        return onlineConfigService;
    }

    /**
     * Gets a newly constructed PreferenceStore rather than getPreferences(), together with the
     * identity from getDeviceIdentity and the shared logger.
     */
    public synchronized PaymentMethodStorage2 getTicketRequestService() {
        if (ticketRequestService == null) {
            ticketRequestService = new PaymentMethodStorage2(getDeviceIdentity(), new PreferenceStore(), getTicketStorage());
        }
        return ticketRequestService;
    }

    public PermissionHelper getLocationSettings() { return getPermissionHelper(); }

    public PermissionHelper getPermissionHelper() {
        if (preferenceStore == null) {
            preferenceStore = new PermissionHelper();
        }
        return preferenceStore;
    }

    public PurchasesStorage2 getTicketApi() {
        if (ticketApi == null) {
            ticketApi = new PurchasesStorage2(getDeviceIdentity(), getTicketStorage());
        }
        return ticketApi;
    }

    /**
     * The serializer is shared by getCacheStore and getDeviceIdentity.
     */
    public ObjectSerializer getHttpCache() {
        if (httpCache == null) {
            httpCache = new DefaultSerializer(getTicketStorage());
        }
        return httpCache;
    }

    public ServiceAlertsService getTicketRepository() {
        if (userCacheService == null) {
            userCacheService = new ServiceAlertsService(getHttpClient(), getRemoteConfig());
        }
        return userCacheService;
    }

    public String getAppVersion() {
        String version = instance().getPackageVersion().split("-")[0];
        String[] versionParts = version.split("\\.");
        return versionParts.length > 3 ? String.format("%s.%s.%s", versionParts[0], versionParts[1], versionParts[2]) : version;
    }

    public AboZoneStore getTicketCache() {
        if (paymentService == null) {
            paymentService = new AboZoneStore(getPreferences());
        }
        return paymentService;
    }

    public int getLauncherIcon() {
        return MipmapIds.ic_launcher_round;
    }

    public StationListService getStationFetchingService() throws CheckedException { return getStationList(); }

    /**
     * Loaded from the stationListUrl config entry; clearStationCaches leaves it in place and only
     * clearCaches drops it.
     */
    public synchronized StationListService getStationList() throws CheckedException {
        if (stationListService == null) {
            stationListService = StationListService.loadStations(instance().getRemoteConfig().getString("stationListUrl"), getHttpClient(), getTicketStorage());
        }
        return stationListService;
    }

    public StationSearchService getStationSearchService() { return getStationSearch(); }

    public synchronized StationSearchService getStationSearch() {
        if (stationSearchService == null) {
            stationSearchService = new StationSearchService(getTicketStorage());
        }
        return stationSearchService;
    }

    public StartStationHelper getUserCache() {
        if (retrofitClient == null) {
            retrofitClient = new StartStationHelper(getPermissionHelper());
        }
        return retrofitClient;
    }

    public synchronized StationsWithinReachService getNearbyStations() throws CheckedException {
        if (nearbyStationsService == null) {
            nearbyStationsService = StationsWithinReachService.load(instance().getRemoteConfig().getString("stationsWithinReachUrl"), getHttpClient(), getTicketStorage());
        }
        return nearbyStationsService;
    }

    /**
     * Returns null when getOnlineConfigService throws: the error is logged, the field stays null
     * and the next call retries, so callers must handle a null result.
     */
    public synchronized SwissPassStore getSwissPassApi() {
        if (swissPassStore == null) {
            try {
                swissPassStore = new SwissPassStore(getPreferences(), getOnlineConfigService());
            } catch (CheckedException e) {
                Log.e(TAG, "Error initializing SwissPass service", e);
            }
        }
        return swissPassStore;
    }

    /**
     * Creates a new Clock each call whose now() is SystemClock.elapsedRealtime(), milliseconds
     * since boot including sleep; it does not jump with wall-clock changes, so it suits measuring
     * intervals, not dates.
     */
    public Clock createClock() {
        return new Clock() {
            @Override
            public long now() {
                return SystemClock.elapsedRealtime();
            }
        };
    }

    public AppInfoProvider getAppInfoProvider() {
        if (deepLinkHandler == null) {
            deepLinkHandler = new AppInfoProvider(this);
        }
        return deepLinkHandler;
    }

    public TicketImageCache getStoreFactory() {
        if (storeFactory == null) {
            storeFactory = new TicketImageCache();
        }
        return storeFactory;
    }

    public TicketFilter getSwissPassService() {
        if (swissPassService == null) {
            swissPassService = new TicketFilter(getPreferences());
        }
        return swissPassService;
    }

    public TicketUtils getNotificationHelper() {
        if (tokenStore == null) {
            tokenStore = new TicketUtils();
        }
        return tokenStore;
    }

    public SessionStore getTracker() { return getTicketsRetrofit(); }

    public SessionStore getStationSelectionNotifier() { return getTicketsRetrofit(); }

    /**
     * isDebug() is consulted only on first creation: debug builds get getDebugEnvironment(),
     * others getReleaseEnvironment(), and no clear method resets the store, so the choice lasts
     * for the process.
     */
    public synchronized SessionStore getTicketsRetrofit() {
        if (sessionStore == null) {
            String environment = isDebug() ? getDebugEnvironment() : getReleaseEnvironment();
            sessionStore = new SessionStore(environment);
        }
        return sessionStore;
    }

    public TileConfigurator getPreferenceStore() {
        if (apiFactory == null) {
            apiFactory = new TileConfigurator();
        }
        return apiFactory;
    }

    public RatingStorage getRatingStorage() { return getCacheDatabase(); }

    public RatingStorage getCacheDatabase() {
        if (ticketRepository == null) {
            ticketRepository = new RatingStorage(getPreferences());
        }
        return ticketRepository;
    }

    public TileConfigurationStorage getAccountManager() {
        if (tileConfigurationStorage == null) {
            tileConfigurationStorage = new TileConfigurationStorage(getTicketStorage());
        }
        return tileConfigurationStorage;
    }

    public SoundManager getSoundManager() { return getSessionStore(); }

    public SoundManager getSoundsManager() { return getSessionStore(); }

    public SoundManager getSessionStore() {
        if (soundManager == null) {
            soundManager = new SoundManager();
        }
        return soundManager;
    }

    public boolean isAppLinkShown() {
        return appLinkShown;
    }

    /**
     * Combines the shared logger, HTTP client and remote config with a new elapsed-time clock and
     * a user-agent string derived from the device ID provider; clearCaches drops it so it is
     * rebuilt around a new HTTP client.
     */
    public synchronized BackendRestService getApiClient() {
        if (ticketsClient == null) {
            ticketsClient = new BackendRestService(
                    getTicketStorage(),
                    getHttpClient(),
                    getRemoteConfig(),
                    createClock(),
                    new DeviceUserAgent(getDeviceIdProvider()).create()
            );
        }
        return ticketsClient;
    }

    /**
     * Stores files under the application's cache directory, serialized by the getHttpCache
     * serializer.
     */
    public BackgroundFileStore getCacheStore() {
        if (cacheStore == null) {
            cacheStore = new BackgroundFileStore(getApplicationContext().getCacheDir(), getHttpCache());
        }
        return cacheStore;
    }

    public BackupManager getBackupManager() {
        if (ticketCache == null) {
            ticketCache = new BackupManager(getPreferences(), getRemoteConfig());
        }
        return ticketCache;
    }

    /**
     * Ignores both stations and the travel context; the answer depends only on isLoggedIn().
     */
    public boolean isStationChangeAllowed(Station3 station, Station3 otherStation, TravelContext travelContext) {
        return isLoggedIn();
    }

    /**
     * Fixed here and separate from the abstract isDebug, which is what picks the session
     * environment in getTicketsRetrofit.
     */
    public boolean isDebugBuild() {
        return false;
    }

    public String getLanguage() { return getLocale(); }

    /**
     * Reads the locale string resource, so the value follows the resource configuration the
     * context resolves, not a setting stored by this class.
     */
    public String getLocale() {
        return getString(StringRes.locale);
    }

    public boolean isMigrationDone() {
        return migrationDone;
    }

    public Station3 getPaymentListener() {
        return configListener;
    }

    public Station3 getStartStation() { return getPaymentListener(); }

    public boolean isMigrationWaiting() {
        return false;
    }

    /**
     * Stations near the user are searched in every app flavour here.
     */
    public boolean isStationSearchDisabled() {
        return false;
    }

    public synchronized DeviceIdProvider getDeviceIdProvider() {
        if (deviceIdProvider == null) {
            deviceIdProvider = new DeviceInfoService(getApplicationContext());
        }
        return deviceIdProvider;
    }

    public boolean isMockServerEnabled() {
        return false;
    }

    public final EncryptedStorage getDeviceIdentity() {
        if (deviceIdentity == null) {
            DeviceIdProvider provider = getDeviceIdProvider();
            String legacyId = provider.getLegacyId();
            String deviceId = provider.getDeviceId();
            new StringBuilder().append("Legacy ID: ").append(legacyId);
            new StringBuilder().append("Device ID: ").append(deviceId);
            // The legacy ID wins when it has text; otherwise the device ID is used.
            String id = !StringUtils.hasText(legacyId) ? deviceId : legacyId;
            // The chosen ID, encryption key and serializer are fixed once built; no clear method
            // nulls this field, so getTicketRequestService and getTicketApi, both built on it,
            // keep one identity even after clearCaches.
            deviceIdentity = new EncryptedStorage(getEncryptionKey(), getHttpCache(), id, getTicketStorage());
        }
        return deviceIdentity;
    }

    /**
     * Returns false when the multiRideCard section is absent; otherwise the section's enabled flag
     * decides, e.g. a section with enabled true turns the feature on.
     */
    public boolean isMultiRideCardEnabled() {
        RemoteConfig remoteConfig = getRemoteConfig();
        return remoteConfig.contains("multiRideCard") ? remoteConfig.getSection("multiRideCard").getBoolean("enabled") : false;
    }

    public synchronized EnvironmentSettings getSettings() {
        if (settingsStore == null) {
            settingsStore = new EnvironmentSettings();
        }
        return settingsStore;
    }

    /**
     * After this, getTicketsLanguage and getTicketsRegion return null until setLanguageAndRegion is
     * called again.
     */
    public void resetSession() {
        versionName = null;
        environmentName = null;
    }

    /**
     * Decides once, in getTicketsRetrofit, whether the debug or release environment is used.
     */
    public abstract boolean isDebug();

    public abstract String getDebugEnvironment();

    public abstract String getReleaseEnvironment();

    /**
     * Supplies the key getDeviceIdentity passes to EncryptedStorage.
     */
    public abstract String getEncryptionKey();

    public abstract TicketProvider getTicketProvider();

    public abstract TicketSectionProvider getTicketsDisplay();

    /**
     * getTicketDescriptions, getOrderDescriptions and getTicketTextFormatter all delegate here, so
     * overriding this one method covers them all.
     */
    public abstract TicketTextFormatter getFeatureFlags();

    public TicketTextFormatter getTicketDescriptions() { return getFeatureFlags(); }

    public TicketTextFormatter getOrderDescriptions() { return getFeatureFlags(); }

    public TicketTextFormatter getTicketTextFormatter() { return getFeatureFlags(); }

    public abstract Class getMainActivityClass();

    public abstract TicketViewSizer getLocalization();

    public abstract ChoiceListAdapter createTicketsUi(Activity activity);

    /**
     * ticketsNavigation and getBarcodeGenerator delegate here.
     */
    public abstract TicketViewService2 getTicketsNavigation();

    public TicketViewService2 ticketsNavigation() { return getTicketsNavigation(); }

    public TicketViewService2 getBarcodeGenerator() { return getTicketsNavigation(); }

    public abstract boolean isOfflineMode();

    public abstract boolean isLoggedIn();

    public abstract String getAppId();

    public abstract CrossBorderOptionsView getApiVersion();

    public abstract OnboardingController getOnboardingController();

    public abstract boolean isNightMode();

    public abstract boolean isPaymentEnabled();

    /**
     * Without a cross-border rule of its own, an app handles no payment here.
     */
    public boolean handlePayment(Station3 fromStation, Station3 toStation, BasicOrder basicOrder) {
        return false;
    }

    /**
     * Not consulted by getDeviceIdentity, which decides from the provider's legacy ID text itself.
     */
    public abstract boolean hasLegacyId();
}
