/*
 * Lets the user enter a comma-separated list of subscription zones with autocomplete and returns
 * them to the caller, joined by semicolons, under "ZoneSetString". Until the station-derived list
 * arrives, the candidates are the strings "1" through "1000"; onResume replaces them with the
 * sorted distinct zones of the station list, computed on a background task. Validation runs on
 * Enter or Done, on the save button and on leaving the screen. Input is accepted only when every
 * entered zone is in knownZones; otherwise the unknown ones are reported, except when leaving the
 * screen.
 */
package com.albedor.android.wemlin.tickets.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import app.async.ResultCallback;
import app.error.CheckedException;
import keyboard.KeyboardUtils;
import app.main.BaseToolbarActivity;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.station.Station3;
import app.station.format.StationListService;
import tasks.TaskExecutor;
import app.text.MessageUtils;
import kotlin.collections.ArraysKt;
import app.zone.AboZone;

public class ZonesInputActivity extends BaseToolbarActivity implements View.OnClickListener {

    private StationListService zoneRepository;
    private MultiAutoCompleteTextView zonesInput;
    /**
     * The current set used for both autocomplete and validation; the background load replaces the
     * whole array.
     */
    private String[] knownZones;

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_zones_input;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleResId(StringRes.register_abo);

        zonesInput = (MultiAutoCompleteTextView) findViewById(ViewIds.autoCompleteTextView1);
        try {
            // If this throws, the error is only logged and zoneRepository stays unset.
            zoneRepository = TicketsApplication.instance().getStationList();
        } catch (CheckedException e) {
            Log.e("ZonesInputActivity", "", e);
        }
        knownZones = new String[1000];
        for (int i = 0; i < 1000; i++) {
            knownZones[i] = String.valueOf(i + 1);
        }

        updateZoneAdapter();

        zonesInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        zonesInput.setDropDownBackgroundResource(ColorIds.surface);

        String displayText = "";
        AboZone aboZone = TicketsApplication.instance().getTicketCache().loadZone();
        if (aboZone != null) {
            // Each zone is followed by ", " so the comma tokenizer starts a new token; zones 10
            // and 11 give "10, 11, ", with the cursor placed at the end.
            for (Object z : aboZone.getZone().getZones()) {
                displayText += z + ", ";
            }
            zonesInput.setText(displayText);
            zonesInput.setSelection(displayText.length());
        }

        zonesInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either a hardware Enter key or the IME Done action triggers validation;
                // returning false lets the default editor handling go on.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    validateAndSave(true);
                }
                return false;
            }
        });

        KeyboardUtils.attachTo(zonesInput);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, and the scan over all stations runs off the main thread.
        TaskExecutor.getInstance().submit(new Callable<String[]>() {

            @Override
            public String[] call() {
                List<Station3> stations = zoneRepository.getStations();
                // The HashSet drops zones shared by several stations; the sort is lexicographic,
                // so "10" comes before "2".
                Set<String> result = new HashSet<String>();
                for (Station3 s : stations) {
                    result.add(s.getZone());
                }
                final String[] resultArray = result.toArray(new String[result.size()]);
                Arrays.sort(resultArray);
                return resultArray;
            }

        }).whenDone(new ResultCallback() {

            @Override
            public void onResult(Object result) {
                final String[] zoneArray = (String[]) result;
                setKnownZones(zoneArray);
                updateZoneAdapter();

            }

            @Override
            public void onError(Throwable error) {
                Log.e("ZonesInputActivity", "", error);
            }

            // Helper of the anonymous callback that swaps the outer activity's knownZones before
            // the adapter is rebuilt.
            public void setKnownZones(String[] zoneArray) {
                knownZones = zoneArray;
            }

        });
    }


    /**
     * saveIfInvalid only controls whether unknown zones are reported; with false, an invalid entry
     * shows nothing and sets no result here.
     */
    private void validateAndSave(boolean saveIfInvalid) {
        String zones = zonesInput.getText().toString();

        // The text built in onCreate ends in ", ", so "10, 11, " becomes "10, 11" before
        // splitting.
        zones = stripTrailingComma(zones);

        String[] zoneArray = splitZones(zones);

        if (zoneArray.length == 0) {
            finishCancelled();
        }

        if (allZonesKnown(zoneArray)) {
            finishWithZones(zoneArray);
        } else {

            if (saveIfInvalid) {
                String unknownZones = getUnknownZones(zoneArray);
                MessageUtils.showMessage(this, getString(StringRes.invalid_abo_zones) +
                        " " + unknownZones);
            }
        }
    }

    private String stripTrailingComma(String input) {
        input = input.trim();
        // Only one trailing comma is removed, and only after surrounding whitespace is trimmed.
        if (input.endsWith(",")) {
            return input.substring(0, input.length() - 1);
        }
        return input;
    }


    private String getUnknownZones(String[] zoneArray) {

        // For entered zones "10", "abc" and "xyz" with only "10" known, this returns "abc, xyz".
        StringBuilder sb = new StringBuilder();
        int unknownCount = 0;

        for (int i = 0; i < zoneArray.length; i++) {
            String z = zoneArray[i];
            // ArraysKt.contains does a linear equality search over knownZones.
            if (!ArraysKt.contains(knownZones, z)) {
                if (unknownCount > 0) {
                    sb.append(", ");
                }
                sb.append(z);
                unknownCount++;
            }

        }

        return sb.toString();
    }

    private boolean allZonesKnown(String[] zoneArray) {
        boolean allKnown = true;
        for (String z : zoneArray) {
            if (!ArraysKt.contains(knownZones, z)) {
                allKnown = false;
                break;
            }
        }
        return allKnown;
    }

    private void updateZoneAdapter() {
        // A new adapter is built around the current knownZones array on each call, so it must run
        // again after the array is replaced.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, knownZones);
        zonesInput.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.zoneInputSaveButton) {
            validateAndSave(true);
        }
    }
    private void finishCancelled() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void finishWithZones(String[] zoneArray) {
        Intent intent = new Intent();
        // For zones "10" and "11" the extra is "10;11".
        intent.putExtra("ZoneSetString", joinZones(zoneArray));
        setResult(RESULT_OK, intent);
        finish();
    }

    private String joinZones(String[] zoneArray) {
        StringBuilder zones = new StringBuilder();
        for (int i = 0; i < zoneArray.length; i++) {
            String zone = zoneArray[i];
            if (i > 0) {
                zones.append(";");
            }
            zones.append(zone);
        }
        return zones.toString();
    }

    private String[] splitZones(String zones) {
        // Splits on commas and trims each part, so "10, 11" gives "10" and "11"; empty parts
        // between commas stay as empty strings.
        String[] unTrimmed = zones.split(",");
        List<String> zoneList = new ArrayList<String>(unTrimmed.length);
        for (String z : unTrimmed) {
            zoneList.add(z.trim());
        }
        return zoneList.toArray(new String[zoneList.size()]);
    }

    @Override
    public void exitScreen() {
        // Leaving the screen validates without messages; valid input finishes with a result before
        // the base exitScreen runs.
        validateAndSave(false);
        super.exitScreen();
    }
}
