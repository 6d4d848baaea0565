package com.galtario.managedevice.manager;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.galtario.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts, name to numbers, read once the contacts permission is granted so that
 * voice calls can find them.
 */
public class ContactsManager {

    private static final String TAG = "ContactsManager";
    private static volatile ContactsManager mInstance;
    private final Context mContext;
    private final Map<String, List<String>> mContacts = new LinkedHashMap<>();

    public static ContactsManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ContactsManager.class) {
                if (mInstance == null) {
                    mInstance = new ContactsManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private ContactsManager(Context context) {
        mContext = context;
    }

    /**
     * Reads the contacts on a worker thread; a refused permission leaves the list as it was.
     */
    public void initPhoneContacts() {
        new Thread(this::readContacts).start();
    }

    private void readContacts() {
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Map<String, List<String>> contacts = new LinkedHashMap<>();
        try (Cursor cursor = mContext.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (name == null || number == null) {
                    continue;
                }
                if (!contacts.containsKey(name)) {
                    contacts.put(name, new ArrayList<>());
                }
                contacts.get(name).add(number.replace(" ", "").replace("-", ""));
            }
        } catch (SecurityException e) {
            LogUtil.i(TAG, "no contacts permission");
            return;
        }
        synchronized (mContacts) {
            mContacts.clear();
            mContacts.putAll(contacts);
        }
    }

    public Map<String, List<String>> getContacts() {
        synchronized (mContacts) {
            return new LinkedHashMap<>(mContacts);
        }
    }
}
