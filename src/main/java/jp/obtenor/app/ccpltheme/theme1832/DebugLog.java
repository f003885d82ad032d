/*
 * Wraps android.util.Log so that debug and error lines are written only while the static enabled
 * flag is true, each prefixed with the current thread id and process id.
 */
package jp.obtenor.app.ccpltheme.theme1832;

import android.util.Log;

public class DebugLog {
	/**
	 * Starts false, so nothing is logged through this class until code sets it.
	 */
	public static boolean enabled = false;

	/**
	 * デバッグログを出力します。
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void logDebug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, "[TID: " + Thread.currentThread().getId() + "] [PID: " + android.os.Process.myPid() + "] " + msg);
		}
	}

	/**
	 * エラーログを出力します。
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void logError(String tag, String msg, Exception e) {
		if (enabled) {
			Log.e(tag, "[TID: " + Thread.currentThread().getId() + "] [PID: " + android.os.Process.myPid() + "] " + msg, e);
		}
	}
}
