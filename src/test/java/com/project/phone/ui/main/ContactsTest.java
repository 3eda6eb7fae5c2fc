/*
 * Registers an in-memory ContentProvider under the contacts authority and checks that
 * ContactsActivity lists only contacts with a number, calls one and deletes one. Contacts keeps
 * its rows in a static list that the test clears and fills before registering, so every query sees
 * the seeded rows. A delete changes what the next query returns. The test works through a single
 * row view: its call button, then its hidden update button, whose listener deletes the contact and
 * reloads.
 */
package com.project.phone.ui.main;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.project.phone.AppTestBase;
import com.project.phone.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactsTest extends AppTestBase {

	/**
	 * The phone's contacts: one data row per contact with its phone number, in the columns of
	 * ContactsContract; deleting a raw contact removes its row.
	 */
	public static class Contacts extends ContentProvider {
		/**
		 * The list is static and shared by every provider instance and the test. Each row follows
		 * COLUMNS order: raw contact id, contact id, display name, number, photo id. Ids must be
		 * Long objects, or delete's equals check never matches.
		 */
		static final List<Object[]> ROWS = new ArrayList<Object[]>();
		/**
		 * A column name's position in this list is its index in each row array.
		 */
		private static final List<String> COLUMNS = Arrays.asList(ContactsContract.Data.RAW_CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Data.PHOTO_ID);

		public boolean onCreate() {
			return true;
		}

		/** Selection: none, or display_name=?. */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor's columns follow the caller's projection, not COLUMNS.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : ROWS) {
				// Any non-null selection is treated as display_name=? and compared with args[0];
				// the sort order is ignored and rows keep insertion order.
				if (selection == null || row[2].equals(args[0])) {
					Object[] values = new Object[projection.length];
					for (int i = 0; i < projection.length; i++) {
						// A projected column missing from COLUMNS gives index -1 and throws
						// ArrayIndexOutOfBoundsException.
						values[i] = row[COLUMNS.indexOf(projection[i])];
					}
					cursor.addRow(values);
				}
			}
			return cursor;
		}

		public int delete(Uri uri, String selection, String[] args) {
			// parseId reads the last path segment as a long, which is boxed to Long for the
			// comparison; a URI ending in /2 removes the second seeded row.
			long rawId = ContentUris.parseId(uri);
			for (Object[] row : ROWS) {
				if (row[0].equals(rawId)) {
					// Removing inside the for-each works only because the method returns right
					// away; iterating further would throw ConcurrentModificationException.
					ROWS.remove(row);
					return 1;
				}
			}
			return 0;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsThePhonesContactsCallsOneAndDeletesOneByItsUpdateButton() throws Exception {
		// ROWS outlives each test because it is static, so it is emptied before seeding.
		Contacts.ROWS.clear();
		Contacts.ROWS.add(new Object[] { 1L, 1L, "物业值班室", "010-12345678", 0L });
		Contacts.ROWS.add(new Object[] { 2L, 2L, "消防控制室", "010-87654321", 0L });
		// This contact has an empty number and is expected to be left out, which is why the list
		// holds 2 rows, not 3.
		Contacts.ROWS.add(new Object[] { 3L, 3L, "无号码", "", 0L });
		// Registering under ContactsContract.AUTHORITY routes the activity's contact queries and
		// deletes to Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		login("zhangsan", "123456");

		ContactsActivity contacts = start(ContactsActivity.class, new Intent(app(), ContactsActivity.class));
		assertEquals("常用电话", ((TextView) contacts.findViewById(R.id.header_title)).getText().toString());
		ListView list = (ListView) contacts.findViewById(R.id.contactlistview);
		assertEquals(2, list.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row view for position 1.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("消防控制室", text(row, R.id.title));
		assertEquals("010-87654321", text(row, R.id.phonenumber));

		click(row.findViewById(R.id.callbutton));
		Intent call = next(contacts);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent's data is "tel:" followed by the row's number.
		assertEquals(Uri.parse("tel:010-87654321"), call.getData());

		// The adapter hides the update button; its listener deletes the contact and reloads the list.
		View update = row.findViewById(R.id.updatebutton);
		assertEquals(View.GONE, update.getVisibility());
		// The click reaches the button's listener even though the button is hidden.
		click(update);
		// The list view is fetched again after the reload.
		list = (ListView) contacts.findViewById(R.id.contactlistview);
		assertEquals(1, list.getAdapter().getCount());
		// Only the first contact is left once raw contact 2 is deleted.
		assertEquals("物业值班室", text(list.getAdapter().getView(0, null, list), R.id.title));
	}
}
