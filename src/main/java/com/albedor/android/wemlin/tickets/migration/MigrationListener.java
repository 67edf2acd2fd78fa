package com.albedor.android.wemlin.tickets.migration;

/**
 * An implementing class can listen to status changes of a {@link MigrationProcedure} while running
 * it by the {@link MigrationService}.
 */
public interface MigrationListener {

    /**
     * Receives the outcome of a procedure once it has finished or failed.
     */
    void stateChanged(MigrationService.MigrationStatus status,
                      MigrationProcedure migrationProcedure);
}
