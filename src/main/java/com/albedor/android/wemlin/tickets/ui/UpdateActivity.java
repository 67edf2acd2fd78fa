/*
 * Splash screen step that runs pending data migrations before the main screen opens.
 * isOnboardingNeeded registers the application's migration procedures and reports whether any must
 * run. openOnboarding then shows a progress view and runs them on a background executor, and opens
 * main whether they succeed or fail. When a LegacyDeviceIdMigration is registered, openOnboarding
 * first goes through checkPhonePermission. Every permission callback re-enters openOnboarding, so
 * the check repeats until the permission is granted or the attempt limit is reached.
 */
package com.albedor.android.wemlin.tickets.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.albedor.android.wemlin.tickets.migration.MigrationException;
import com.albedor.android.wemlin.tickets.migration.MigrationProcedure;
import com.albedor.android.wemlin.tickets.migration.MigrationService;

import java.util.List;
import java.util.concurrent.Callable;

import app.callback2.LoggingFutureCallback;
import tasks.TaskExecutor;
import app.device.LegacyDeviceIdMigration;
import app.device.PermissionHelper;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.splash.SplashActivity;
import app.text.MessageUtils;

public class UpdateActivity extends SplashActivity implements PermissionHelper.PermissionCallback {

	public PermissionHelper permissionHelper = new PermissionHelper();

	public ViewGroup progressContainer;

	/**
	 * Counts how many times the user confirmed the explanation dialog; checkPhonePermission stops
	 * asking once it reaches 2.
	 */
	public int permissionAttempts = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressContainer = (ViewGroup) findViewById(ViewIds.updateProgress);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the result to the helper with this activity as the callback, whose three callback
		// methods all lead back to openOnboarding.
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public boolean isOnboardingNeeded() {
		List<MigrationProcedure> tasks = TicketsApplication.instance().getMigrationTasks();
		final MigrationService migrationService = TicketsApplication.instance().getMigrationService();
		if (tasks != null && !tasks.isEmpty()) {
			for (MigrationProcedure task : tasks) {
				migrationService.registerMigrationProcedure(task);
			}
			new StringBuilder().append("Registered ").append(tasks.size()).append(" migration procedures");
		}
		return migrationService.shouldPreformMigration();
	}

	@Override
	public void openOnboarding() {
		final MigrationService migrationService = TicketsApplication.instance().getMigrationService();
		progressContainer.setVisibility(View.VISIBLE);
		// the legacy device id migration needs the phone state permission before it can run
		if (!needsPhonePermission(migrationService) || checkPhonePermission()) {
			// Both outcomes hide the progress view and continue to the main screen, so a failed
			// migration does not keep the user on this screen.
			final LoggingFutureCallback callback = new LoggingFutureCallback(UpdateActivity.class.getSimpleName()) {

				@Override
				public void onFailure(Throwable error) {
					progressContainer.setVisibility(View.GONE);
					UpdateActivity.super.openMain();
				}

				@Override
				public void onSuccess(Object result) {
					progressContainer.setVisibility(View.GONE);
					UpdateActivity.super.openMain();
				}

			};
			TaskExecutor.getExecutor().submit(new Callable<Object>() {
				@Override
				public Object call() throws MigrationException {
					migrationService.runRegisteredMigrations();
					return null;
				}
			}).addCallback(callback);
		}
	}

	/**
	 * Returns true when migrations may proceed. Without the phone state permission, the first two
	 * calls show an explanation dialog and return false; each confirmation increments
	 * permissionAttempts and requests the permission. Example: deny twice and the third call sees
	 * 2 attempts, saves the data code version and returns true, so migrations run without the
	 * permission.
	 */
	public final boolean checkPhonePermission() {
		if (!TicketsApplication.instance().getPermissionHelper()
				.isPermissionGranted(TicketsApplication.instance().getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
			if (permissionAttempts >= 2) {
				LegacyDeviceIdMigration.saveDataCodeVersion();
				return true;
			} else {
				Object[] params = new Object[] { this.getString(StringRes.app_name) };
				MessageUtils.showTitledMessageWithListener(this, getString(StringRes.important),
						getString(StringRes.phone_permission_explanation_description, params), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									permissionAttempts++;
									permissionHelper.requestPermissionsFor(UpdateActivity.this, UpdateActivity.this, false,
											Manifest.permission.READ_PHONE_STATE);
								} catch (RuntimeException e) {
									Log.e("UpdateActivity", "Error getting phone state permission", e);
									if (TicketsApplication.instance().getPermissionHelper()
											.isPermissionGranted(TicketsApplication.instance().getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
										onPermissionGranted(Manifest.permission.READ_PHONE_STATE);
									} else {
										onPermissionDenied(Manifest.permission.READ_PHONE_STATE);
									}
								}

							}

						});
				return false;
			}
		}
		return true;
	}

	/**
	 * True when any registered procedure is a LegacyDeviceIdMigration; a null list counts as none.
	 */
	public final boolean needsPhonePermission(MigrationService migrationService) {
		List<MigrationProcedure> procedures = migrationService.getMigrationProcedures();
		if (procedures != null) {
			for (MigrationProcedure procedure : procedures) {
				if (procedure instanceof LegacyDeviceIdMigration) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onPermissionGranted(String permission) {
		openOnboarding();
	}

	@Override
	public void onPermissionRationaleNeeded(String permission) {
		openOnboarding();
	}

	@Override
	public void onPermissionDenied(String permission) {
		openOnboarding();
	}
}
