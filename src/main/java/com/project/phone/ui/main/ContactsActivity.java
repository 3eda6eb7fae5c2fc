/*
 * Lists the device's phone contacts. Each phone-number row from the contacts provider becomes a
 * string map with the keys "phonenumber", "contactname", "contactid" and "photoid", and these maps
 * are handed to ContactsAdapter. bindUI shows the no-data text when the query yields nothing, and
 * onResume rebuilds the adapter from a fresh query each time. The index constants must follow the
 * column order in PHONES_PROJECTION, because rows are read by position.
 */
package com.project.phone.ui.main;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.adapter.ContactsAdapter;
import com.project.phone.ui.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsActivity extends BaseActivity{
	/**
	 * The column order here fixes the four index constants below, from 0 to 3. Reordering one
	 * requires changing the other.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
		Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID};  
	/**联系人显示名称**/  
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;  

	/**电话号码**/  
	private static final int PHONES_NUMBER_INDEX = 1;  

	/**头像ID**/  
	private static final int PHONES_PHOTO_ID_INDEX = 2;  

	/**联系人的ID**/  
	private static final int PHONES_CONTACT_ID_INDEX = 3;  

	private TextView mNoDataTxt;
	private Button header_left;
	private Button header_right;
	private TextView header_title;
	// 联系人名称  
	private ArrayList<String> mContactsName = new ArrayList<String>();  

	// 联系人号码  
	private ArrayList<String> mContactsNumber = new ArrayList<String>();  

	// 联系人头像
	private ArrayList<Bitmap> mContactsPhonto = new ArrayList<Bitmap>(); 

	ListView mListView =null;
	ContactsAdapter myAdapter=null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.contactslist);
	}
	
	public void populateUI() {
		super.populateUI();
		mListView = (ListView)findViewById(R.id.contactlistview);
		header_title=(TextView)findViewById(R.id.header_title);
		header_right=(Button)findViewById(R.id.header_right);
		header_left=(Button)findViewById(R.id.header_left);
	    mNoDataTxt = (TextView)findViewById(R.id.no_data);
	}
	
	public void bindUI() {
		super.bindUI();
		header_right.setVisibility(View.GONE);
		header_title.setText("常用电话");
		List<Map<String, String>> list = getPhoneContacts();
		if(list!=null&&list.size()>0){
			mNoDataTxt.setVisibility(View.GONE);
			// The adapter gets the result of a second query, not the list that was just checked.
			myAdapter = new ContactsAdapter(ContactsActivity.this, getPhoneContacts());
			mListView.setAdapter(myAdapter);
		}else{
			mNoDataTxt.setVisibility(View.VISIBLE);
		}
	
	}
	
	@Override
	public void bindListener() {
		super.bindListener();
		header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private List<Map<String, String>> getPhoneContacts() {  
		ContentResolver resolver = getContentResolver();  

		// 获取联系人信息  
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION,null, null, null);  
        List<Map<String,String>> contactsList=new ArrayList<Map<String, String>>();
        // A null cursor yields an empty list, which callers treat as no contacts.
        if (phoneCursor != null) {  
			// There is one entry per phone row, so a contact with two numbers appears twice.
			while (phoneCursor.moveToNext()) {
				Map<String, String> m = new HashMap<String, String>();// map集合，键值对
				//得到手机号码  
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);  
				//当手机号码为空的或者为空字段 跳过当前循环  
				if (TextUtils.isEmpty(phoneNumber))  
					continue;  

				m.put("phonenumber", phoneNumber);//保存电话号码 

				/**得到联系人名称**/  
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);  
				m.put("contactname", contactName);//保存联系人名字  

				//得到联系人ID  
				Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);  
				// Numeric ids are stored as decimal strings because the map holds only strings; a
				// photo id of 0 becomes "0".
				m.put("contactid", "" + contactid);//联系人id

				//得到联系人头像ID  
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);  
				m.put("photoid", "" + photoid);//联系人头像ID

				//得到联系人头像Bitamp  
				Bitmap contactPhoto = null;  
                //photoid 大于0 表示联系人有头像
				if(photoid > 0 ) {  
					// The photo is looked up by contact id, not by photo id; the photo id only
					// decides whether to try.
					Uri uri =ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactid);  
					InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);  
					contactPhoto =BitmapFactory.decodeStream(input);  
					// openContactPhotoInputStream returns null when the contact has no photo,
					// hence the guard before closing.
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}  
               
				
				contactsList.add(m);
				
			}

			// The cursor is closed only after the loop has finished.
			phoneCursor.close();  
		}
        return contactsList;
	}  

	/** 
	 * 得到手机SIM卡联系人人信息 
	 **/  
	private void getSIMContacts() {  
		// Fills mContactsName and mContactsNumber at matching positions, one pair per row with a
		// non-empty number, and reads no photos.
		ContentResolver resolver = getContentResolver();  
		// 获取Sims卡联系人  
		Uri uri = Uri.parse("content://icc/adn");  
		// Uses the same projection, so the same index constants apply to this cursor.
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null,   
				null);  

		if (phoneCursor != null) {  
			while (phoneCursor.moveToNext()) {  

				//得到手机号码  
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);  
				//当手机号码为空的或者为空字段 跳过当前循环  
				if (TextUtils.isEmpty(phoneNumber))  
					continue;  
				//得到联系人名称  
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);  

				//Sim卡中没有联系人头像  

				mContactsName.add(contactName);  
				mContactsNumber.add(phoneNumber);  
			}  

			phoneCursor.close();  
		}  
	}  
	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}
	public void refreshList(){
		// Requeries the provider on every resume, so contacts edited elsewhere show up on return.
		myAdapter = new ContactsAdapter(ContactsActivity.this, getPhoneContacts());
		mListView.setAdapter(myAdapter);
	}
	


}
