/*
 * Lazily finds and keeps the seven text views of one layout: row number, device id, type,
 * location, remark, status and add time. Each getter searches baseView by id only while its field
 * is null, so a missing id leads to a fresh search on every call.
 */
package com.project.phone.cache;

import android.view.View;
import android.widget.TextView;

import com.project.phone.R;

/**
 * 历史记录布局缓存
 *
 */
public class HistoryCache {
	private View baseView;
	private TextView no;
	private TextView deviceid;
	private TextView devicetype;
	private TextView devicelocation;
	private TextView deviceremark;
	private TextView devicestatues;
	private TextView addtime;

	/**
	 * baseView is the only view searched. A different widget type at one of these ids makes the
	 * TextView cast throw.
	 */
	public HistoryCache(View baseView) {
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

	public TextView getDevicestatues() {
		if (devicestatues == null) {
			devicestatues = (TextView) baseView.findViewById(R.id.devicestatues);
		}
		return devicestatues;
	}

	public TextView getNo() {
		if (no == null) {
			no = (TextView) baseView.findViewById(R.id.no);
		}
		return no;
	}

	public TextView getAddtime() {
		if (addtime == null) {
			addtime = (TextView) baseView.findViewById(R.id.addtime);
		}
		return addtime;
	}
}
