/*
 * Configures the ticketing application for this region by overriding the base application's hooks:
 * fixed flags and identifiers, the list of data migrations to run, and the strategy objects that
 * other screens ask for. Each strategy getter builds its service on the first call, stores it in a
 * public field and returns that same instance afterward. Code that reads those fields directly
 * sees null until the matching getter has run. handlePayment reuses the ticket-section strategy to
 * decide by station. The cross-border manager receives getTicketsKey() at the moment it is first
 * created.
 */
package ch.blt.mobile.android.ticketing;

import android.app.Activity;

import app.main.CrossBorderOptionsView;
import app.onboarding2.OnboardingController;
import app.order.model.BasicOrder;
import app.paging.SinglePageAdapter;
import app.resources2.LayoutIds;
import app.resources2.TicketsApplication;
import app.station.Station3;
import app.text2.TicketSectionProvider;
import app.text2.TicketTextFormatter;
import app.text2.TicketViewService2;
import app.text2.TicketViewSizer;
import app.ui.favorites.ChoiceListAdapter;
import provider.TicketProvider;

import ch.blt.mobile.android.ticketing.service.OnboardingTnwService;
import ch.blt.mobile.android.ticketing.service.TicketDescriptionService;
import ch.blt.mobile.android.ticketing.service.TicketSizeService;
import ch.blt.mobile.android.ticketing.service.TicketTypeService;
import ch.blt.mobile.android.ticketing.service.TicketViewService;
import ch.blt.mobile.android.ticketing.service.TriRegioCrossBorderSelectTicketManager;
import ch.blt.mobile.android.ticketing.ui.ZonesInputActivityExtended;

import com.albedor.android.wemlin.tickets.migration.v100_to_v110.procedure.AliasAndTicketsMigrationProcedure1;
import com.albedor.android.wemlin.tickets.migration.v110_to_v200.procedure.AliasAndTicketsMigrationProcedure2;
import com.albedor.android.wemlin.tickets.migration.v110_to_v200.procedure.TileConfigMigrationProcedure;

import java.util.ArrayList;
import java.util.List;

public class App extends TicketsApplication {

    /**
     * Public caches for the lazily built services below. Each stays null until its getter is first
     * called, and the getter then keeps returning that one instance.
     */
    public TicketTypeService ticketTypeService;

    public TicketDescriptionService ticketDescriptionService;

    public TicketSizeService ticketSizeService;

    public OnboardingTnwService onboardingTnwService;

    public TicketViewService ticketViewService;

    public TriRegioCrossBorderSelectTicketManager ticketManager;

    /**
     * Casts the base class's shared instance, so this works only while this class is the running
     * application.
     */
    public static App getInstance(){ return (App) instance(); }

    @Override
    public boolean hasLegacyId() {
        return true;
    }

    @Override
    public List getMigrationTasks() {
        // Tasks run in list order: first the two alias-and-ticket procedures, each only when its
        // own check says it is due, then the tile configuration step, then the base application's
        // tasks.
        List migrationTasks = new ArrayList<>(4);

        if (AliasAndTicketsMigrationProcedure1.shouldPreformMigration()) {
            migrationTasks.add(new AliasAndTicketsMigrationProcedure1());
        }

        if (AliasAndTicketsMigrationProcedure2.shouldPreformMigration()) {
            migrationTasks.add(new AliasAndTicketsMigrationProcedure2());
        }

        // The tile configuration step is queued only if at least one procedure above was queued
        // and its own check also passes.
        if (migrationTasks.size() > 0 && TileConfigMigrationProcedure.shouldMigrate()) {
            migrationTasks.add(new TileConfigMigrationProcedure());
        }

        // Always add the migrations from the base application.
        migrationTasks.addAll(super.getMigrationTasks());

        return migrationTasks;
    }

    @Override
    public String getDebugEnvironment() {
        return "UA-00000000-1";
    }

    @Override
    public String getReleaseEnvironment() {
        return "UA-00000000-2";
    }

    @Override
    public String getAppId() {
        return  "example_mobile_ticketing";
    }

    @Override
    public String getEncryptionKey() {
        return "example_encryption_key";
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isOfflineMode() {
        return false;
    }

    @Override
    public TicketProvider getTicketProvider() {
        return null;
    }

    @Override
    public OnboardingController getOnboardingController() {
        if (onboardingTnwService == null) {
            onboardingTnwService = new OnboardingTnwService();
        }
        return onboardingTnwService;
    }

    @Override
    public TicketTextFormatter getFeatureFlags() {
        if (ticketDescriptionService == null) {
            ticketDescriptionService = new TicketDescriptionService();
        }
        return ticketDescriptionService;
    }

    @Override
    public TicketViewSizer getLocalization() {
        if (ticketSizeService == null) {
            ticketSizeService = new TicketSizeService();
        }
        return ticketSizeService;
    }

    @Override
    public Class getMainActivityClass() {
        return ZonesInputActivityExtended.class;
    }

    @Override
    public TicketSectionProvider getTicketsDisplay() {
        if (ticketTypeService == null) {
            ticketTypeService = new TicketTypeService();
        }
        return ticketTypeService;
    }

    /**
     * Not cached: each call returns a new adapter that uses the centre-aligned list item layout.
     */
    @Override
    public ChoiceListAdapter createTicketsUi(Activity activity) {
        return new SinglePageAdapter(activity, LayoutIds.list_item_center_aligned);
    }

    @Override
    public TicketViewService2 getTicketsNavigation() {
        if (ticketViewService == null) {
            ticketViewService = new TicketViewService();
        }
        return ticketViewService;
    }

    @Override
    public boolean isNightMode() {
        return false;
    }

    @Override
    public boolean isPaymentEnabled() {
        return false;
    }

    @Override
    public boolean handlePayment(Station3 fromStation, Station3 toStation, BasicOrder basicOrder) {
        // If either station is missing, the base behaviour decides, and it is given null for both
        // stations even when one was set.
        if (toStation == null || fromStation == null) {
            return super.handlePayment(null, null, basicOrder);
        }

        // Otherwise the result is true when either endpoint is international by the ticket-section
        // strategy. For example, a domestic start and an international destination give true, and
        // two domestic stations give false.
        TicketSectionProvider ticketTypeStrategy = getTicketsDisplay();
        return ticketTypeStrategy.isStationInternational(fromStation) || ticketTypeStrategy.isStationInternational(toStation);
    }

    @Override
    public CrossBorderOptionsView getApiVersion() {
        if (ticketManager == null) {
            // Built with the tickets key as read at the first call, and reused afterward.
            ticketManager = new TriRegioCrossBorderSelectTicketManager(getTicketsKey());
        }
        return ticketManager;
    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }
}
