/*
 * Shows the result screen after a backup: the phone number held by the application's
 * BackupManager, plus one button whose role comes from the "showNewNumberButton" extra. When that
 * extra is true or absent, the button opens the phone input screen in backup mode ("restore"
 * false) so the user can back up with another number. Otherwise the button only closes this
 * screen.
 */
package com.albedor.android.wemlin.tickets.ui.settings.backup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;

import ticket2.BackupManager;

import base.BaseActivity;

public class BackupDoneActivity extends BaseActivity {

	private TextView phoneNumberText;
	private Button differentNumberButton;

	@Override
	public int getLayoutId() {
		return LayoutIds.activity_backup_done;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreenTitle(StringRes.backup_mfks);
		phoneNumberText = (TextView) findViewById(ViewIds.tvBackupPhoneNumber);
		differentNumberButton = (Button) findViewById(ViewIds.btBackupWithDifferentPhoneNumber);
	}

	@Override
	public void onResume(){
		super.onResume();
		// This is read on every resume and defaults to true when the caller set no extra. Both the
		// label and the click action below follow this one value.
		final boolean showNewNumberButton = getIntent().getBooleanExtra("showNewNumberButton", true);
		if (showNewNumberButton) {
			differentNumberButton.setText(StringRes.backup_with_different_phone_number);
		} else {
			differentNumberButton.setText(StringRes.continue_btn);
		}
		differentNumberButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showNewNumberButton) {
					openPhoneInputScreen();
				} else {
					finish();
				}
			}
		});
		// The number is read on each resume, so the label shows whatever BackupManager holds at
		// that moment, including after returning from the phone input screen.
		final BackupManager backupManager = TicketsApplication.instance().getBackupManager();
		phoneNumberText.setText(backupManager.getBackupPhone());
	}

	private void openPhoneInputScreen() {
		final Intent intent = new Intent(this, BackupRestorePhoneInputActivity.class);
		intent.putExtra("restore", false);
		startActivity(intent);
	}
}
