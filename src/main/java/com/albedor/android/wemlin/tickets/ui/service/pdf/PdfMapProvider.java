/*
 * Serves a PDF to other apps through a content URI. openFile checks that the requested path stays
 * inside the app's data directory, downloads the configured zone plan into the file resolved from
 * the URI, and returns a read-only descriptor for it. onCreate must run first, because it computes
 * the canonical data directory that both path checks compare against. Query, insert, delete and
 * update do nothing and return null or 0.
 */
package com.albedor.android.wemlin.tickets.ui.service.pdf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import app.resources2.TicketsApplication;
import app.storage5.OfflineResFileStore;

import java.io.File;
import java.io.IOException;

public class PdfMapProvider extends ContentProvider {

    /**
     * Canonical path of the parent of the files directory, set once in onCreate; if
     * canonicalization throws, it is only logged and this stays unset.
     */
    private String appDataPath;

    @Override
    public boolean onCreate() {
        try {
            appDataPath = TicketsApplication.instance().getFilesDir().getParentFile().getCanonicalPath();
        } catch (IOException e) {
            Log.e("PdfMapProvider",
                    "Error getting canonical path of app data directory.", e);
        }

        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the PDF MIME type, whatever its path.
        return "application/pdf";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            // Reject requests that resolve outside the app data directory
            File tempFile = new File(appDataPath, uri.getLastPathSegment());
            // For example, with appDataPath "/data/data/x", a last segment of "../y" canonicalizes
            // to "/data/data/y" and is rejected before any download happens.
            if (!isInsideAppData(tempFile)) {
                throw new IllegalArgumentException(
                        "Canonical path in incoming uri must start with app data directory.");
            }

            String fileName = uri.getPath();
            // The requested file is always filled with the downloaded zone plan
            final OfflineResFileStore  ticketSearchService = TicketsApplication.instance().getTicketSearchService();
            // The second check applies to the file that is actually written and opened, which the
            // store resolves from the full URI path rather than the last segment.
            File zonePlanFile = ticketSearchService.resolveFile(fileName);
            if (!isInsideAppData(zonePlanFile)) {
                throw new IllegalArgumentException(
                        "Canonical path in incoming uri must start with app data directory.");
            }

            String zonePlanUrl = TicketsApplication.instance().getConfig().getString("zoneplanUrl");
            // The zone plan is downloaded again on every openFile call and overwrites the previous
            // file content, on the caller's thread.
            byte[] data = ticketSearchService.download(zonePlanUrl);
            ticketSearchService.writeBytes(data, zonePlanFile);

            return ParcelFileDescriptor.open(zonePlanFile, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (Exception e) {
            Log.e("PdfMapProvider", "Error reading file from offline resources", e);
            return null;
        }
    }

    private boolean isInsideAppData(File file) throws IOException {
        String canonicalPath = file.getCanonicalPath();
        // The separator is appended so that a sibling such as "/data/data/xy" does not pass as
        // inside "/data/data/x".
        return canonicalPath.equals(appDataPath)
                || canonicalPath.startsWith(appDataPath + File.separator);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
