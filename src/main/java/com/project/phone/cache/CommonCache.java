/*
 * Wraps one inflated view and hands out its device-info children: four device text views, the
 * cycle and uncheck text views, and three ParamButtons. Each getter looks its view up in baseView
 * by id on the first call and keeps it, so later calls skip findViewById.
 */
package com.project.phone.cache;

import android.view.View;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.utils.ParamButton;

/**
 * 设备信息布局缓存
 *
 */
public class CommonCache {

	private View baseView;
	private TextView deviceid;
	private TextView devicetype;
	private TextView devicelocation;
	private TextView deviceremark;

	private TextView deviceCycle;
	private TextView deviceUncheck;

	private ParamButton editbtn;
	private ParamButton deletebtn;
	private ParamButton xdljbtn;

	/**
	 * baseView must contain each id with the matching widget type, or the cast in that getter
	 * throws.
	 */
	public CommonCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getDeviceid() {
		// If the id is absent, findViewById returns null and the field stays null, so each call
		// searches again. Every getter here behaves the same way.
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

	public TextView getDeviceCycle() {
		if (deviceCycle == null) {
			deviceCycle = (TextView) baseView.findViewById(R.id.device_cycle);
		}
		return deviceCycle;
	}

	public TextView getDeviceUncheck() {
		if (deviceUncheck == null) {
			deviceUncheck = (TextView) baseView.findViewById(R.id.device_uncheck);
		}
		return deviceUncheck;
	}

	public ParamButton getEditbtn() {
		if (editbtn == null) {
			editbtn = (ParamButton) baseView.findViewById(R.id.editbtn);
		}
		return editbtn;
	}

	public ParamButton getDeletebtn() {
		if (deletebtn == null) {
			deletebtn = (ParamButton) baseView.findViewById(R.id.deletebtn);
		}
		return deletebtn;
	}

	public ParamButton getXdljbtn() {
		if (xdljbtn == null) {
			// The xdlj button is bound to the view with id qrcodebtn.
			xdljbtn = (ParamButton) baseView.findViewById(R.id.qrcodebtn);
		}
		return xdljbtn;
	}
}
