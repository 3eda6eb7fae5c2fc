/*
 * Lazily finds and keeps the views of one layout. These are the device id, type, location, remark,
 * status, check time, worker name, row number and room device status text views, plus the dofix
 * and fixbutton ParamButtons. Each getter calls findViewById on baseView only while its field is
 * null and returns the stored view after that, so binding the same view again skips the search.
 */
package com.project.phone.cache;

import android.view.View;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.utils.ParamButton;

/**
 * 故障排查布局缓存
 *
 */
public class ProblemCache {
	private View baseView;

	private TextView deviceid;
	private TextView devicetype;
	private TextView devicelocation;
	private TextView deviceremark;

	private TextView devicestatus;
	private TextView checktime;

	private TextView workername;
	private TextView no;
	private TextView roomdevicests;

	private ParamButton dofix;
	private ParamButton fixbutton;

	/**
	 * All lookups are confined to this view. It must hold every id used below with the matching
	 * widget type, or the cast in that getter throws.
	 */
	public ProblemCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getDeviceid() {
		if (deviceid == null) {
			deviceid = (TextView) baseView.findViewById(R.id.deviceid);
		}
		return deviceid;
	}

	public TextView getDevicetype() {
		if (devicetype == null) {
			devicetype = (TextView) baseView.findViewById(R.id.devicetype);
		}
		return devicetype;
	}

	public TextView getDevicelocation() {
		if (devicelocation == null) {
			devicelocation = (TextView) baseView
					.findViewById(R.id.devicelocation);
		}
		return devicelocation;
	}

	public TextView getDeviceremark() {
		if (deviceremark == null) {
			deviceremark = (TextView) baseView.findViewById(R.id.deviceremark);
		}
		return deviceremark;
	}

	public TextView getDevicestatus() {
		if (devicestatus == null) {
			devicestatus = (TextView) baseView.findViewById(R.id.devicestatus);
		}
		return devicestatus;
	}

	public TextView getChecktime() {
		if (checktime == null) {
			checktime = (TextView) baseView.findViewById(R.id.checktime);
		}
		return checktime;
	}

	public TextView getWorkername() {
		if (workername == null) {
			workername = (TextView) baseView.findViewById(R.id.workername);
		}
		return workername;
	}

	public TextView getNo() {
		if (no == null) {
			no = (TextView) baseView.findViewById(R.id.no);
		}
		return no;
	}

	public ParamButton getDofix() {
		// dofix and fixbutton are two separate ParamButtons with their own ids.
		if (dofix == null) {
			dofix = (ParamButton) baseView.findViewById(R.id.dofix);
		}
		return dofix;
	}

	public ParamButton getFixbutton() {
		if (fixbutton == null) {
			fixbutton = (ParamButton) baseView.findViewById(R.id.fixbutton);
		}
		return fixbutton;
	}

	public TextView getRoomdevicests() {
		if (roomdevicests == null) {
			// It is looked up lazily like the rest, from the id roomdevicests.
			roomdevicests = (TextView) baseView
					.findViewById(R.id.roomdevicests);
		}
		return roomdevicests;
	}

}
