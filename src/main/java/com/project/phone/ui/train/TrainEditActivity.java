/*
 * Edits one text value for a caller: it shows the "itemName" extra as the title and hint, prefills
 * "itemValue", and on save returns the text with RESULT_OK. Back hides the keyboard and finishes
 * without setting a result, so the caller sees a cancel and keeps its old value.
 */
package com.project.phone.ui.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.project.phone.R;
import com.project.phone.ui.BaseActivity;

public class TrainEditActivity extends BaseActivity {
	private EditText mItemValueEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.train_edit);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		mItemValueEdt = (EditText) findViewById(R.id.item_edt);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		mRightbtn.setVisibility(View.VISIBLE);
		mRightbtn.setBackground(null);
		mRightbtn.setText("保存");
		
		Bundle bundle = getIntent().getExtras();
		// Without extras, the title, hint and text stay as the layout defines them.
		if (null != bundle) {
			String itemName = bundle.getString("itemName");
			String itemValue = bundle.getString("itemValue");
			mHeaderTitle.setText(itemName);
			mItemValueEdt.setHint("请输入" + itemName);
			mItemValueEdt.setText(itemValue);
		}
	}

	@Override
	public void bindListener() {
		super.bindListener();
		mBackbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only when the input method reports itself active.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				finish();
			}
		});

		mRightbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input makes save do nothing. Emptiness is judged on the
				// trimmed text, but the untrimmed text is what gets returned.
				String value = mItemValueEdt.getText().toString().trim();
				if (!TextUtils.isEmpty(value)) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("itemValue", mItemValueEdt.getText()
							.toString());
					// "pos" is echoed back: 0 when the caller sent no "pos" (or no extras).
					bundle.putInt("pos", getIntent().getIntExtra("pos", 0));
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
}
