package com.albedor.android.wemlin.tickets.migration;

/**
 * One migration step. An instance that completed can't run again, and its own listener hears its
 * outcome.
 */
public abstract class MigrationProcedure {

    private static final String LOG_TAG = "MigrationProcedure";

    private MigrationListener listener;
    private boolean isRunning = false;
    private boolean isComplete = false;

    private MigrationException migrationException;

    public MigrationProcedure(final MigrationListener migrationListener) {
        listener = migrationListener;
    }

    public final MigrationListener getListener() {

        return listener;
    }

    public final MigrationException getMigrationException() {

        return migrationException;
    }

    public final boolean isComplete() {

        return isComplete;
    }

    /**
     * Any exception thrown here reaches callers wrapped in a MigrationException.
     */
    public abstract void run() throws Exception;

    public void notifyStatusChange(final MigrationService.MigrationStatus status,
                                   final MigrationException migrationException) {
        final MigrationListener migrationListener = getListener();
        if (migrationListener != null) {
            this.migrationException = migrationException;
            migrationListener.stateChanged(status, this);
        }
    }

    /**
     * Marks the step complete only when run() returns, so a step that throws is reported FAILED;
     * once complete, every later call throws IllegalStateException.
     */
    public final void runInternal() throws MigrationException {
        if (isRunning || isComplete) {
            throw new IllegalStateException("Already running.");
        }
        isRunning = true;
        try {
            run();
            isComplete = true;
        } catch (final Exception e) {
            // Keeps the original exception as the cause; the message may be null.
            throw new MigrationException(e.getMessage(), e);
        } finally {
            isRunning = false;
        }
    }
}
