/*
 * Shows the guide pages in a horizontal Gallery with one dot per page below them; the dot of the
 * selected page is white and the rest are gray. Pages come from the PAGES layouts and are inflated
 * fresh for every request. The only way on is the btn_close_guide button, which any page layout
 * may contain. It writes the preference and leaves for the login screen.
 */
package com.project.phone.ui.portal;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.project.phone.R;
import com.project.phone.ui.BaseActivity;

/**
 * Guide pages ("引导页") of the first start. Swiping shows the pages; the button on the last page
 * stores my_pref guide_activity = "false", so SplashActivity goes straight to login from then on,
 * and opens LoginActivity.
 */
public class GuideActivity extends BaseActivity {
	/**
	 * The order of this array is the swipe order, and its length is the number of dots.
	 */
	private static final int[] PAGES = { R.layout.viewpager_page1, R.layout.viewpager_page2 };

	private Gallery mPages;
	private LinearLayout mDots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.activity_guide);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		mPages = (Gallery) findViewById(R.id.guidePages);
		mDots = (LinearLayout) findViewById(R.id.viewGroup);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		for (int i = 0; i < PAGES.length; i++) {
			View dot = new View(this);
			// Each dot is a plain 20 by 20 view with a margin of 10 on each side, and only showDot
			// gives it colour.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			params.setMargins(10, 0, 10, 0);
			mDots.addView(dot, params);
		}
		mPages.setAdapter(new GuideAdapter());
		// The first page is selected at start, so its dot is lit before any swipe.
		showDot(0);
	}

	@Override
	public void bindListener() {
		super.bindListener();
		mPages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showDot(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Colours every dot, so the previously white one turns gray; with two pages and position 1,
	 * the dots read gray, white.
	 */
	private void showDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			mDots.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
		}
	}

	private void enterLogin() {
		getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit()
				.putString("guide_activity", "false").commit();
		finishActivity(LoginActivity.class);
	}

	class GuideAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return PAGES.length;
		}

		@Override
		public Object getItem(int position) {
			return PAGES[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View page = LayoutInflater.from(GuideActivity.this).inflate(PAGES[position], parent,
					false);
			page.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
			Button enter = (Button) page.findViewById(R.id.btn_close_guide);
			// Only page layouts that contain the button get the listener; the other pages only
			// show their content.
			if (enter != null) {
				enter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						enterLogin();
					}
				});
			}
			return page;
		}
	}
}
