package com.example.soundify;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;

import dalvik.system.CloseGuard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServers;

/**
 * The phone's part in tests: the stand-in servers on this machine, the user granting the app's
 * permissions, the main looper turning, an address book, and the system starting the activity
 * that another one asked for.
 */
public final class TestPhone {
    private TestPhone() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in servers (once per JVM) and grants the app's permissions. */
    public static void setUp() {
        CloseGuard.setEnabled(false);
        StandInServers.start();
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
    }

    /** The user's choice on "modify system settings" (Settings.System.canWrite). */
    public static void allowWriteSettings(boolean allowed) {
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app().getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Runs the main looper, waiting for background work, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run on, as time passes on a phone. */
    public static void passTime(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The system's part: starts the activity that {@code from} asked for last, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started from " + from);
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Installs an address book holding the given contacts as {name, number} pairs. */
    public static Contacts addressBook(String[]... contacts) {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Contacts provider = Robolectric.buildContentProvider(Contacts.class).create(info).get();
        for (int i = 0; i < contacts.length; i++) {
            ContentValues row = new ContentValues();
            row.put("contact_id", String.valueOf(i + 1));
            row.put("display_name", contacts[i][0]);
            row.put("data1", contacts[i][1]);
            row.put("lookup", "key" + (i + 1));
            provider.db.insert("data", null, row);
        }
        return provider;
    }

    /** A phone's address book: phone rows to query, and contacts whose ringtone can be set. */
    public static class Contacts extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE data(contact_id TEXT, display_name TEXT, data1 TEXT, lookup TEXT, custom_ringtone TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
        }

        /** Ringtone of the contact with this id, or null. */
        public String ringtoneOf(String contactId) {
            try (Cursor c = db.rawQuery("SELECT custom_ringtone FROM data WHERE contact_id=?", new String[]{contactId})) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // content://com.android.contacts/contacts/lookup/<key>/<id>
            ContentValues row = new ContentValues();
            row.put("custom_ringtone", values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
            return db.update("data", row, "contact_id=?", new String[]{uri.getLastPathSegment()});
        }

        @Override
        public String getType(Uri uri) {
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
    }
}
