/*
 * Serves the calendar and contacts authorities from an in-memory SQLite database, so tests can
 * insert rows and the launcher can read them through the content resolver. Each subclass supplies
 * its CREATE TABLE statements, which onCreate runs once. Every call then takes the URI's first
 * path segment as the table name, so that segment must name a table of the same subclass. install
 * must run before rows are inserted, as EditWidgetTest does before adding contacts.
 */
package com.dortanix.ios17.ioslauncher.widgets;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The device's calendar and contacts providers: an SQLite table per first path segment of the URI
 * (events, contacts, data), filled by the test through the content resolver.
 */
public abstract class DeviceData extends ContentProvider {
    /**
     * Created in onCreate, so every other method needs the provider to have been created first.
     */
    private SQLiteDatabase db;

    abstract String[] schema();

    /** Registers the calendar and contacts providers. */
    static void install() {
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    public static final class Calendar extends DeviceData {
        @Override
        String[] schema() {
            return new String[]{"CREATE TABLE events (_id INTEGER PRIMARY KEY, title TEXT, description TEXT, dtstart INTEGER,"
                    + " dtend INTEGER, allDay INTEGER DEFAULT 0, displayColor INTEGER)"};
        }
    }

    public static final class Contacts extends DeviceData {
        @Override
        String[] schema() {
            return new String[]{"CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, photo_uri TEXT,"
                    + " has_phone_number INTEGER DEFAULT 1, starred INTEGER DEFAULT 0)",
                    "CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, data2 INTEGER DEFAULT 2)"};
        }
    }

    @Override
    public boolean onCreate() {
        // A null path opens an in-memory database, so each provider instance starts empty and
        // keeps nothing afterwards.
        db = SQLiteDatabase.create(null);
        for (String sql : schema()) {
            db.execSQL(sql);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(uri.getPathSegments().get(0), null, values);
        // Notifies observers of the URI that was inserted into, so a content observer on it sees
        // the new row.
        getContext().getContentResolver().notifyChange(uri, null);
        // Appends the new row id, e.g. .../contacts/2 for the second insert; a failed insert
        // returns -1, and that value would be appended as it is.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(uri.getPathSegments().get(0), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(uri.getPathSegments().get(0), values, selection, args);
    }
}
