/*
 * Shows phone contacts as rows of contacts_list_item, each contact a map with contactname,
 * contactid and phonenumber keys, along with a call button and an update button. The call button
 * fires an ACTION_CALL intent for the row's number. The update button deletes the raw contacts
 * whose display name matches, through the contacts provider, and then asks ContactsActivity to
 * refresh its list. Row views are cached in a ContactsCache held in the view tag.
 */
package com.project.phone.adapter;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.cache.ContactsCache;
import com.project.phone.ui.main.ContactsActivity;
import com.project.phone.utils.ParamButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactsAdapter extends ArrayAdapter<Map<String, String>> {

	Drawable tempImage;

	/**
	 * Kept as the concrete ContactsActivity so the delete handler can call refreshList without a
	 * cast.
	 */
	private ContactsActivity context;

	public ContactsAdapter(ContactsActivity context,
			List<Map<String, String>> contacts) {
		super(context, 0, contacts);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter.getContext returns the context given to super, which is the
		// ContactsActivity, so this cast holds.
		Activity currentActivity = (Activity) getContext();

		View rowView = convertView;
		ContactsCache cache;

		if (rowView == null) {
			rowView = currentActivity.getLayoutInflater().inflate(
					R.layout.contacts_list_item, null);
			cache = new ContactsCache(rowView);
			rowView.setTag(cache);
		} else {
			cache = (ContactsCache) rowView.getTag();
		}

		Map<String, String> commonMap = getItem(position);

		TextView title = cache.getTitle();
		title.setText(commonMap.get("contactname"));

		TextView contactid = cache.getContactid();
		contactid.setText(commonMap.get("contactid"));

		TextView phonenumber = cache.getPhoneNumber();
		phonenumber.setText(commonMap.get("phonenumber"));

		ParamButton callbutton = cache.getCallButton();
		// The number travels on the button itself, so the click handler below reads it back from
		// whichever button was tapped.
		callbutton.setParam(commonMap.get("phonenumber"));

		ParamButton updatebutton = cache.getUpdateButton();
		updatebutton.setVisibility(View.GONE);

		// Name and number joined with ".-." so the click handler can split them again
		updatebutton.setParam(commonMap.get("contactname") + ".-."
				+ commonMap.get("phonenumber"));

		updatebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ParamButton pb = (ParamButton) view;
				// The dots are escaped because a bare dot is a regex wildcard, so only the literal
				// three-character separator splits; a param of "Ann.-.555" gives strs = [Ann,
				// 555].
				String[] strs = pb.getParam().split("\\.-\\.");
				String contactname = strs[0];
				String s = strs[1];
				// Deletion runs before refreshList so the reloaded list no longer contains the
				// contact.
				delContact(context, contactname);
				context.refreshList();
			}
		});

		callbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ParamButton pb = (ParamButton) view;
				String phonenumber = pb.getParam();
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the CALL_PHONE permission.
				Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phonenumber));
				context.startActivity(dialIntent);
			}
		});

		return rowView;
	}

	/**
	 * Finds data rows with an exact display-name match and adds a delete of each owning raw
	 * contact to the batch, applying it under the contacts authority. Failures are printed and
	 * swallowed, so the caller cannot tell whether anything was removed.
	 */
	private void delContact(Context context, String contactname) {
		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.Data.RAW_CONTACT_ID },
				ContactsContract.Data.DISPLAY_NAME + "=?",
				new String[] { contactname }, null);
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// An empty cursor skips the loop, so a name with no match deletes nothing.
		if (cursor.moveToFirst()) {
			do {
				long Id = cursor.getLong(cursor
						.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
				// delete the raw contact owning this data row
				ops.add(ContentProviderOperation.newDelete(
						ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, Id))
						.build());
				try {
					context.getContentResolver().applyBatch(
							ContactsContract.AUTHORITY, ops);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
	}
}
