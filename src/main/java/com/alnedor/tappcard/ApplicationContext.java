/*
 * Keeps the application-wide static reference and the toast and log helpers. It also owns the
 * transaction queue, which the activities enqueue work on, and the worker thread that drains it.
 * startWorker must run before getServiceManager returns a queue. stopWorker tears both down, so a
 * later startWorker creates fresh ones.
 */
package com.alnedor.tappcard;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alnedor.account.TransactionQueue;
import com.alnedor.account.TransactionQueueThread;
import com.alnedor.support.GcmRegistrar;

public class ApplicationContext extends Application {

	private static ApplicationContext instance;
	private TransactionQueue serviceManager;
	private TransactionQueueThread workerThread;

	/**
	 * @return the Instance
	 */
	public static Context getInstance() {
		// The constructor stores itself here, so once the platform has created the application,
		// this returns that object.
		if (instance == null) {
			instance = new ApplicationContext();
		}
		return instance;
	}

	public ApplicationContext() {
		instance = this;
	}

	public static void showToast(CharSequence text) {
		showToastForDuration(text, Toast.LENGTH_SHORT);
	}

	public static void showToastForDuration(CharSequence text, int duration) {
		Toast.makeText(instance, text, duration).show();
		// The cast requires text to be a String, and any other CharSequence type throws
		// ClassCastException.
		ApplicationContext.logInfo(Toast.class.getSimpleName(), (String) text);
	}

	public static void logTrace(String tag, String text) {
	}

	public static void logInfo(String tag, String text) {
		// Logs only when bit 0x10 of AppConstants.flags is set.
		if ((AppConstants.flags & 0x10) == 0x10) {
			Log.i(tag, "" + text);
		}
	}

	public boolean startSession(LoadCompleteListener menuListener, LoadCompleteListener soundListener,
			Context context) {
		GcmRegistrar.getInstance().register(context);
		MenuManager.getInstance().load(menuListener);
		return SoundManager.getInstance().loadSounds(soundListener);
	}

	public void startWorker() {
		if (serviceManager == null) {
			serviceManager = new TransactionQueue();
		}
		if (workerThread == null) {
			workerThread = new TransactionQueueThread(serviceManager);
			workerThread.start();
		}
	}

	public void stopWorker() {
		MenuManager.getInstance().release();
		SoundManager.getInstance().unloadSounds();
		serviceManager.enqueueStop();
		// Spins until the worker thread has ended after the stop request. startWorker must have
		// run first, since both fields are dereferenced.
		while (workerThread.getState() != Thread.State.TERMINATED) {
		}
		workerThread = null;
		serviceManager = null;
	}

	public TransactionQueue getServiceManager() {
		return serviceManager;
	}
}
