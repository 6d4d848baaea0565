package com.galtario.managedevice.manager;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.galtario.base.utils.LogUtil;
import com.galtario.managedevice.bean.ContactsBean;

import java.util.ArrayList;
import java.util.Collections;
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

    /**
     * The numbers of the contacts called name, read afresh from the phone, one entry per number;
     * when no contact has exactly that name, those whose name contains it. The entry's location
     * is the contact's name, which the list of several matches shows.
     */
    public List<ContactsBean> findContacts(String name) {
        readContacts();
        List<ContactsBean> exact = new ArrayList<>();
        List<ContactsBean> partial = new ArrayList<>();
        for (Map.Entry<String, List<String>> contact : getContacts().entrySet()) {
            String contactName = contact.getKey();
            if (name == null || name.isEmpty() || !contactName.contains(name)) {
                continue;
            }
            for (String number : contact.getValue()) {
                ContactsBean bean = new ContactsBean(contactName, Collections.singletonList(number), contactName);
                (contactName.equals(name) ? exact : partial).add(bean);
            }
        }
        return exact.isEmpty() ? partial : exact;
    }

    public Map<String, List<String>> getContacts() {
        synchronized (mContacts) {
            return new LinkedHashMap<>(mContacts);
        }
    }
}
