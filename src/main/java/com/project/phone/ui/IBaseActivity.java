package com.project.phone.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.List;

/**
 * Contract for screens. populateUI finds the views, bindUI fills them with data, and bindListener
 * attaches handlers. BaseActivity.onCreated calls them in that order after setting the layout, so
 * the later two can rely on fields set by populateUI.
 */
public interface IBaseActivity {

	/**
	 * 初始化Layout变量
	 */
	public void populateUI();

	/**
	 * 控件赋值
	 */
	public void bindUI();

	/**
	 * 绑定事件
	 */
	public void bindListener();

	/**
	 *获取Intent对象
	 */
	public Intent getCurrentIntent();

	/**
	 * 是否横屏
	 */
	public boolean isLandscapeMode();

	/**
	 * 是否是竖屏
	 */
	public boolean isPortraitMode();

	/**
	 * 是否是程序活动在背景上了
	 */
	public boolean isApplicationBroughtToBackground();

	/**
	 * 获取一个AlertDialog
	 * 
	 * @param titleResourceId
	 *            标题
	 * @param messageResourceId
	 *            信息
	 */
	public AlertDialog newAlertDialog(int titleResourceId, int messageResourceId);

	/**
	 * 获取一个特殊的AlertDialog
	 * 
	 * @param titleResourceId
	 *            标题
	 * @param messageResourceId
	 *            信息
	 */
	public AlertDialog newInfoDialog(int titleResourceId, int messageResourceId);

	/**
	 * 
	 * @param title
	 *            标题
	 * @param listItems
	 *            列表项
	 */
	public <T> Dialog newListDialog(String title, List<T> listItems,
			BaseActivityHelper.DialogClickListener<T> onClickListener, boolean closeOnSelect);

	/**
	 * 询问用户是否处理对话
	 * 
	 * @param titleResourceId
	 *            标题
	 * @param messageResourceId
	 *            信息
	 */
	public AlertDialog newYesNoDialog(int titleResourceId,
			int messageResourceId, DialogInterface.OnClickListener listener);

}
