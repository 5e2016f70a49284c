/*
 * Serves a fixed contact list through a content provider registered under the contacts authority.
 * install stores the {name, phone} pairs and registers the class, so it must run before anything
 * queries. The /contacts path lists one row per pair, the /data/phones path answers the one number
 * picked by its selection, and writes report success without storing anything.
 */
package com.mellerex.home.message;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/** The phone's contacts for a test: a provider under the contacts authority listing the given names and numbers and taking writes. */
public class PhoneContacts extends ContentProvider {
	/**
	 * Static because Robolectric creates the provider instance itself; install sets it and every
	 * query reads it.
	 */
	private static String[][] people;

	/** people: {name, phone} pairs. */
	public static void install(String[]... people) {
		PhoneContacts.people = people;
		Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (uri.getPath().equals("/contacts")) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number" });
			// Each row's _id is the person's index, which the phones query later reads back out of
			// its selection.
			for (int i = 0; i < people.length; i++) c.addRow(new Object[] { i, people[i][0], 1 });
			return c;
		}
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "raw_contact_id", "data1" });
		if (uri.getPath().equals("/data/phones") && selection != null) {
			// Drops every non-digit from the selection and reads the rest as an index, e.g.
			// "contact_id = 2" gives 2 and the row {2, 2, people[2][1]}; a selection with no
			// digits throws NumberFormatException.
			int i = Integer.parseInt(selection.replaceAll("\\D", ""));
			c.addRow(new Object[] { i, i, people[i][1] });
		}
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(uri, "99");
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 1;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 1;
	}
}
