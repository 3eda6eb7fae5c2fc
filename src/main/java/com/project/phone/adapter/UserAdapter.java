/*
 * Adapter that lists saved users by account name, each row with a clear button. Clicking clear
 * removes that user from the shared list, deletes the matching row from the user content provider
 * by account id, and then either redraws the list or, when the list is empty, calls reflush on the
 * owning LoginActivity.
 */
package com.project.phone.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.bean.User;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.portal.LoginActivity;

import java.util.List;

/**
 * The login screen's popup of users who logged in before ("已登录用户"). The clear button deletes
 * that user from the local user table; when none is left the popup closes (LoginActivity.reflush).
 */
public class UserAdapter extends BaseAdapter {
	private Context mContext;
	private List<User> mList;

	/**
	 * The list is held by reference; removals made by the clear button change the caller's list
	 * too.
	 */
	public UserAdapter(Context context, List<User> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.title);
		Button clear = (Button) convertView.findViewById(R.id.clear_item);
		name.setText(mList.get(position).getAccountName());
		// A new listener is set on every bind, so a recycled row never keeps the position of the
		// item it showed before.
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing first yields the User object whose account id drives the delete below;
				// with three users, clearing position 1 leaves two and shifts the last one to
				// position 1.
				User user = mList.remove(position);
				Uri uri = Uri.withAppendedPath(FireTable.User.CONTENT_URI, "");
				mContext.getContentResolver().delete(uri, "userId=?",
						new String[] { user.getAccountId() });
				// The context must be a LoginActivity; any other context makes the cast throw
				// ClassCastException when the last user is cleared.
				if (mList.isEmpty()) {
					((LoginActivity) mContext).reflush();
				} else {
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}
}
