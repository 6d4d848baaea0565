/*
 * Runnable whose run only lowers the calling thread to background priority.
 */
package com.galtario.base.player.util;

import android.os.Process;

public class BackgroundRunnable implements Runnable {
	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
	}
}
