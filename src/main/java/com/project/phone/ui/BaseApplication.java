/*
 * On start, stores itself in a static field for getInstance and sets up CrashHandler with the
 * application context. It also keeps a name-keyed map of weak references to Contexts, so a Context
 * can be found by name without being kept alive.
 */
package com.project.phone.ui;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BaseApplication extends Application {

	private HashMap<String, WeakReference<Context>> mContextObjects;

	/** The running application, kept in onCreate. */
	private static BaseApplication sInstance;

	public BaseApplication() {
		mContextObjects = new HashMap<String, WeakReference<Context>>();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		// 在程序启动时候初始化
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public void onClose() {

	}

	public static BaseApplication getInstance() {
		return sInstance;
	}

	public synchronized Context getActiveContext(String name) {
		Context retVal = null;
		WeakReference<Context> ref = mContextObjects.get(name);
		if (ref != null) {
			// When the Context has been garbage collected, the stale entry is removed and null is
			// returned, the same as for a name never set.
			retVal = ref.get();
			if (retVal == null) {
				mContextObjects.remove(name);
			}
		}
		return retVal;
	}

	public synchronized void setActiveContext(String name, Context context) {
		WeakReference<Context> ref = new WeakReference<Context>(context);
		mContextObjects.put(name, ref);
	}

	public synchronized void resetActiveContext(String name) {
		mContextObjects.remove(name);
	}
}
