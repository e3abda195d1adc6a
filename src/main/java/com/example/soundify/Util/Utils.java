package com.example.soundify.Util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.example.soundify.Modelclass.Constant;
import com.example.soundify.Modelclass.ContactsModel;

import java.util.ArrayList;

/**
 * Reads the phone's contacts for the contact ringtone screen.
 */
public class Utils {

    /**
     * Phone contacts whose name contains text, by name; an empty text gives all of them.
     */
    public static ArrayList<ContactsModel> getContacts(Context context, String text) {
        return readContacts(context, text, false);
    }

    /**
     * Like getContacts, with isCheck set for the contacts whose id is in Constant.cheked, so the
     * ticks survive a search.
     */
    public static ArrayList<ContactsModel> getContactswithCheckedItem(Context context, String text) {
        return readContacts(context, text, true);
    }

    private static ArrayList<ContactsModel> readContacts(Context context, String text, boolean keepChecked) {
        ArrayList<ContactsModel> contactsModels = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?",
                new String[]{"%" + text + "%"},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return contactsModels;
        }
        while (cursor.moveToNext()) {
            String contactId = cursor.getString(0);
            boolean isCheck = keepChecked && Constant.cheked.contains(contactId);
            contactsModels.add(new ContactsModel(cursor.getString(1), contactId, cursor.getString(3),
                    cursor.getString(2), isCheck, contactsModels.size()));
        }
        cursor.close();
        return contactsModels;
    }
}
