// Stands in for the phone's contacts provider under Robolectric, which has none: the phone
// numbers of the contacts added here, answered for ContactsContract.CommonDataKinds.Phone queries.
package com.talvenor.stubs.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Android's contacts provider, a query here returns all added rows in insertion order,
 * whatever its URI, selection or sort order, and insert, update and delete change nothing.
 */
public final class HostContacts extends ContentProvider {

    private final List<String[]> rows = new ArrayList<>();

    private HostContacts() {
    }

    /** Registers an empty contacts provider for the running test. */
    public static HostContacts install() {
        HostContacts contacts = new HostContacts();
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, contacts);
        return contacts;
    }

    public HostContacts add(String name, String number) {
        rows.add(new String[]{name, number});
        return this;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{Phone.DISPLAY_NAME, Phone.NUMBER};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (String[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Any other requested column, such as _ID, comes back null.
                values[i] = Phone.DISPLAY_NAME.equals(columns[i]) ? row[0] : Phone.NUMBER.equals(columns[i]) ? row[1] : null;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return Phone.CONTENT_ITEM_TYPE;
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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
