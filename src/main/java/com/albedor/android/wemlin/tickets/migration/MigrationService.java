/*
 * Holds an ordered list of migration procedures and runs them in registration order, stopping at
 * the first failure. After a procedure finishes or fails, its own listener is told first, then
 * every global listener, all with the same status. Both lists are created lazily on the first add,
 * so they stay null until then.
 */
package com.albedor.android.wemlin.tickets.migration;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;

import com.google.common.base.Preconditions;

public class MigrationService {

    private static final String LOG_TAG = "MigrationService";

    /**
     * This flag is set when a run starts and is not cleared in this class, so a second run with
     * procedures registered throws IllegalStateException, even after a failed run.
     */
    private boolean isRunningMigrations = false;
    private Logger log;

    private List<MigrationProcedure> migrationProcedures;
    private List<MigrationListener> globalListeners;

    public MigrationService(final Logger logger) {
        this.log = logger;
    }

    /**
     * Notifies all registered listeners by calling {@link MigrationListener#stateChanged(MigrationStatus, MigrationProcedure)}.
     *
     * @param procedure the procedure which changed its status
     * @param status the current status
     * @param e an exception, can be null
     */
    private void notifyListeners(MigrationProcedure procedure, final MigrationStatus status, final Exception e) {
        if (globalListeners != null) {
            for (final MigrationListener listener : globalListeners) {
                listener.stateChanged(status, procedure);
            }
        }
    }

    public enum MigrationStatus {
        COMPLETE,
        COMPLETE_WITH_ERROR,
        FAILED
    }

    private void runMigrationsInternal() throws MigrationException {
        log.debug(LOG_TAG, "runMigrationsInternal()");
        for (final MigrationProcedure migrationProcedure : migrationProcedures) {
            try {
                migrationProcedure.runInternal();
                migrationProcedure.notifyStatusChange(MigrationStatus.COMPLETE, null);
                notifyListeners(migrationProcedure, MigrationStatus.COMPLETE, null);
            } catch (final MigrationException e) {
                // runInternal never marks a procedure complete when its run() threw, so that case
                // is reported FAILED.
                final MigrationStatus status = migrationProcedure.isComplete() ? MigrationStatus.COMPLETE_WITH_ERROR : MigrationStatus.FAILED;
                migrationProcedure.notifyStatusChange(status, e);
                notifyListeners(migrationProcedure, status, e);
                // Rethrowing ends the loop, so procedures after the failing one never run. The new
                // exception takes its message from the caught exception's localized message.
                throw new MigrationException(e.getLocalizedMessage(), e);
            }
        }
    }

    public void addGlobalMigrationListener(final MigrationListener listener) {
        if (globalListeners == null) {
            globalListeners = new ArrayList<>();
        }
        globalListeners.add(listener);
    }

    public List<MigrationProcedure> getMigrationProcedures() {

        return migrationProcedures;
    }

    public void registerMigrationProcedure(final MigrationProcedure migrationProcedure) {
        log.debug(LOG_TAG, "registerMigrationProcedure(" + migrationProcedure + ")");
        // The argument is logged before this check, so a null is still logged and is then rejected
        // by Guava with NullPointerException.
        Preconditions.checkNotNull(migrationProcedure);
        if (migrationProcedures == null) {
            migrationProcedures = new ArrayList<>();
        }
        migrationProcedures.add(migrationProcedure);
    }

    public void runRegisteredMigrations() throws MigrationException {
        log.debug(LOG_TAG, "runRegisteredMigrations()");
        if (migrationProcedures != null) {
            // With nothing registered, the call returns quietly and leaves the flag unset.
            if (isRunningMigrations) {
                throw new IllegalStateException("Already running migrations.");
            }
            isRunningMigrations = true;
            runMigrationsInternal();
        }
    }

    public boolean shouldPreformMigration() {

        return migrationProcedures != null && migrationProcedures.size() > 0;
    }
}
