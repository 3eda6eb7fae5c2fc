/*
 * Static helpers for activities: a foreground check through ActivityManager and three AlertDialog
 * builders for a message, a list and a yes/no question. Every builder only creates its dialog, so
 * the caller must call show() on it. The list dialog wires its ListView's item clicks to the
 * caller's DialogClickListener and may dismiss itself.
 */
package com.project.phone.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * BaseActivity的对话框等辅助方法
 */
public class BaseActivityHelper {

	/**
	 * 列表对话框的选择回调
	 */
	public interface DialogClickListener<T> {
		/**
		 * Called with the tapped row's position and the element of the list at that position.
		 */
		public void onClick(int index, T item);
	}

	/**
	 * 本应用是否已退到后台（前台任务的顶层界面不属于本应用）
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for just the top task; when the system returns none or an empty list, the app is
		// treated as still in front.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 只有“确定”按钮的提示框
	 */
	public static AlertDialog newMessageDialog(Context context, String title, String msg, int iconRes) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setIcon(iconRes)
				.setPositiveButton("确定", null).create();
	}

	/**
	 * 列表对话框，列表项显示toString()。closeOnSelect为true时选择后关闭。
	 */
	public static <T> Dialog newListDialog(Context context, String title, final List<T> listItems,
			final DialogClickListener<T> clickListener, final boolean closeOnSelect) {
		ListView listView = new ListView(context);
		// simple_list_item_1 shows each element's toString(), so the items need a readable
		// toString.
		listView.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, listItems));
		// The dialog is final so that the click listener, created after it, can dismiss it.
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(listView)
				.create();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clickListener.onClick(position, listItems.get(position));
				if (closeOnSelect) {
					dialog.dismiss();
				}
			}
		});
		return dialog;
	}

	/**
	 * “是/否”对话框，两个按钮都交给listener（which为BUTTON_POSITIVE或BUTTON_NEGATIVE）
	 */
	public static AlertDialog newYesNoDialog(Context context, String title, String msg, int iconRes,
			DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setIcon(iconRes)
				.setPositiveButton("是", listener).setNegativeButton("否", listener).create();
	}
}
