package com.pingan.carowner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.shadows.ShadowContentResolver;

/** The phone's contacts for a test: each row is a name and a number, in the order the app asks for them. */
public final class PhoneBook {

	private PhoneBook() {
	}

	public static void holds(final String... nameThenNumber) {
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(projection);
				for (int i = 0; i + 1 < nameThenNumber.length; i += 2) {
					// a contact id, where asked for, is the row's place in the book
					Object[] row = new Object[projection.length];
					for (int c = 0, next = i; c < projection.length; c++) {
						row[c] = ContactsContract.CommonDataKinds.Phone.CONTACT_ID.equals(projection[c]) ? String.valueOf(i / 2) : nameThenNumber[next++];
					}
					cursor.addRow(row);
				}
				return cursor;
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
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}
}
