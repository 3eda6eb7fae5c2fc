package com.project.phone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.project.phone.ui.main.ErrorActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 全局异常处理：程序出现未捕获的异常时打开错误页面（ErrorActivity，异常信息放在"error"中），然后结束进程。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 设为默认的未捕获异常处理器
	 */
	public void init(Context context) {
		mContext = context;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));

		Intent intent = new Intent(mContext, ErrorActivity.class);
		intent.putExtra("error", writer.toString());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mContext.startActivity(intent);
		Process.killProcess(Process.myPid());
	}
}
