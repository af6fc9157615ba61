/*
 * Persists serialized crash events in two SharedPreferences files, one for crashes and one for
 * pending entries, each named with the process name. Each save first checks the size of the file
 * at a path built from decoded parts and the package name, and skips the write once the size
 * reaches maxStoreSize. Every method is static and synchronized on the class. Each one gets the
 * context from AgentConfig2, so a context must already be set; in the save methods, failures are
 * counted as store errors instead of being thrown.
 */
package com.networkbench.agent.impl.crash.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.networkbench.agent.impl.harvest.ConfigurationName;
import com.networkbench.agent.impl.harvest.stats.HarvestStatsRecorder;
import com.networkbench.agent.impl.util.AgentConfig2;

import app.crypto.PairDecoder;

import java.io.File;
import java.util.Map;
import java.util.Queue;

public class PrefsStore {

	private static final String crashPrefsName = PairDecoder.decodePair("", "") + ConfigurationName.processName;
	private static final String pendingPrefsName = PairDecoder.decodePair("", "") + ConfigurationName.processName;
	/**
	 * 5 * 1024 * 1024 = 5242880 bytes, the cap checked before each save.
	 */
	public static int maxStoreSize = 5 * 1024 * 1024;

	public synchronized static void saveCrash(String key, String value) {
		try {
			System.currentTimeMillis();
			long fileSize = getCrashFileSize();
			// A missing file reports -1, so the first write always passes. The check uses the size
			// before the write, so one entry can take the file past the cap.
			if (fileSize < maxStoreSize) {
				Context ctx = AgentConfig2.getInstance().getContext();
				SharedPreferences.Editor editor = ctx.getSharedPreferences(crashPrefsName, 0).edit();
				editor.putString(key, value);
				// apply writes to disk asynchronously, so the next save's size check may not yet
				// count this entry.
				editor.apply();
			}
		} catch (Throwable e) {
			HarvestStatsRecorder.getInstance().record(HarvestStatsRecorder.storeError, 0, true);
		}
	}

	public synchronized static void savePending(String key, String value) {
		try {
			long fileSize = getPendingFileSize();
			if (fileSize < maxStoreSize) {
				Context ctx = AgentConfig2.getInstance().getContext();
				SharedPreferences.Editor editor = ctx.getSharedPreferences(pendingPrefsName, 0).edit();
				editor.putString(key, value);
				editor.apply();
			}
		} catch (Throwable e) {
			HarvestStatsRecorder.getInstance().record(HarvestStatsRecorder.storeError, 0, true);
			Log.d(PairDecoder.decodePair("", ""),PairDecoder.decodePair("", ""));
		}
	}

	/**
	 * Loads every crash entry just to count them.
	 */
	public synchronized static int crashCount() {
		return AgentConfig2.getInstance().getContext().getSharedPreferences(crashPrefsName, 0).getAll().size();
	}

	public synchronized static Map<String, ?> getCrashEntries() {
		return AgentConfig2.getInstance().getContext().getSharedPreferences(crashPrefsName, 0).getAll();
	}

	public synchronized static Map<String, ?> getPendingEntries() {
		return AgentConfig2.getInstance().getContext().getSharedPreferences(pendingPrefsName, 0).getAll();
	}

	public synchronized static void clearCrashes() {
		SharedPreferences.Editor editor = AgentConfig2.getInstance().getContext().getSharedPreferences(crashPrefsName, 0).edit();
		editor.clear();
		editor.apply();
	}

	private synchronized static long getCrashFileSize() {
		File file = new File(getCrashFilePath());
		if (file.exists()) {
			return file.length();
		}
		return -1;
	}

	private synchronized static long getPendingFileSize() {
		File file = new File(getPendingFilePath());
		if (file.exists()) {
			return file.length();
		}
		return -1;
	}

	public synchronized static void clearPending() {
		SharedPreferences.Editor editor = AgentConfig2.getInstance().getContext().getSharedPreferences(pendingPrefsName, 0).edit();
		editor.clear();
		editor.apply();
	}

	public synchronized static int pendingCount() {
		return AgentConfig2.getInstance().getContext().getSharedPreferences(pendingPrefsName, 0).getAll().size();
	}

	/**
	 * Removes each queued event's key (sequence plus timestamp) from the crash file only; pending
	 * entries stay.
	 */
	public synchronized static void removeEvents(Queue<CrashEvent> queue) {
		SharedPreferences.Editor editor = AgentConfig2.getInstance().getContext().getSharedPreferences(crashPrefsName, 0).edit();
		for (CrashEvent ce : queue) {
			editor.remove(ce.getKey());
			editor.apply();
		}
	}

	private synchronized static String getCrashFilePath() {
		// This path is used only by the size checks, not for reading or writing entries.
		return PairDecoder.decodePair("", "") + AgentConfig2.getInstance().getContext().getPackageName() + PairDecoder.decodePair("", "") + crashPrefsName
		               + PairDecoder.decodePair("", "");
	}

	private synchronized static String getPendingFilePath() {
		return PairDecoder.decodePair("", "") + AgentConfig2.getInstance().getContext().getPackageName() + PairDecoder.decodePair("", "") + pendingPrefsName
		               + PairDecoder.decodePair("", "");
	}

}
