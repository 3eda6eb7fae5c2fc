/*
 * A single process-wide handler prints the stack trace of every uncaught exception. It then passes
 * the exception on to the handler that was the default before init, so the usual crash behaviour
 * still follows.
 */
package com.project.phone.ui;

import android.content.Context;

/**
 * 全局异常处理：打印未捕获异常的堆栈，再交给设置之前的默认处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 设为默认的未捕获异常处理器
	 */
	public void init(Context context) {
		// Skipping a second init keeps mDefaultHandler from becoming this handler itself, which
		// would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
