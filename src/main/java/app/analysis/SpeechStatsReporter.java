/*
 * Builds speech statistics records from recognition and wake-up events and writes them through
 * AnalysisStore. dispatch opens a recognition session on asr.start, or saves a wake-up record at
 * once on wp.start. handleEvent then fills in that pending session's pid, decoder and error code,
 * and persists it when given an empty name. handleEvent depends on a prior asr.start, because
 * session is only created there; without one, the exception from the null session is caught and
 * logged. getInstance keeps one shared instance.
 */
package app.analysis;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import events.EventListener2;
import events.EventSource;
import stats.AnalysisStore;

/**
 * 把语音识别和唤醒事件汇总成统计记录.
 */
public class SpeechStatsReporter implements EventSource, EventCallback {
	public final Context context;
	public AnalysisStore.Record session;
	public static SpeechStatsReporter instance;
	
	public SpeechStatsReporter(Context applicationContext) {
		this.context = applicationContext;
	}
	
	public static synchronized SpeechStatsReporter getInstance(Context applicationContext) {
		if (instance == null) {
			// The application context is stored instead of the caller's, so the long-lived
			// singleton does not keep the caller's context alive.
			instance = new SpeechStatsReporter(applicationContext.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void dispatch(String name, String params, byte[] data, int offset, int length) {
		try {
			if ("asr.start".equals(name)) {
				JSONObject jo = new JSONObject(params);
                int appId = jo.optInt("appid", 0); // 应用基本信息和语音识别日志
                session = new AnalysisStore.Record();
                session.appId = appId;
                session.packageName = context.getPackageName();
                session.startTime = System.currentTimeMillis();
                // A timeout of exactly 0 selects asr_longspeech; a missing key gives -1 and
                // therefore asr_normal.
                int timout = jo.optInt("vad.endpoint-timeout", -1);
                session.type= (timout == 0 ? "asr_longspeech" : "asr_normal");
			}
			// 唤醒过程启动的时候记录Session.
			if("wp.start".equals(name)) {
			    JSONObject jo = new JSONObject(params);
                AnalysisStore.Record session2 = new AnalysisStore.Record();
                session2.pid = 0;
                session2.errorCode = 0;
                // Unlike the optInt used for asr.start, getInt throws when appid is absent, so in
                // that case no wake-up record is saved.
                session2.appId = jo.getInt("appid");
                session2.startTime = System.currentTimeMillis();
                session2.packageName = context.getPackageName();
                session2.type = "wakeup";
                // Wake-up records are complete at creation, so they are saved and flushed at once
                // instead of waiting for an end signal.
                AnalysisStore.save(context, session2); // 唤醒记录完毕, 直接存库
                AnalysisStore.flush(context);
			}
		} catch (Exception e) {
			if (Log.isLoggable("Analysis", Log.DEBUG)) {
				Log.w("Analysis", "", e);
			} 
			e.printStackTrace();
		}
	}

	@Override
	public void addListener(EventListener2 listener) {
		
	}

	@Override
	public void removeListener(EventListener2 listener) {
		
	}

	public void handleEvent(String name, String params, byte[] data, int offset, int length, boolean
			inLongGrammarMode) {
		try {
			if("asr.ready".equals(name)) {
				JSONObject jo = new JSONObject(params);
				int decodeTime = jo.getInt("pid");
                session.pid = decodeTime;
				// 解码类型
				int decodeMode = jo.optInt("decoder-server.decoder",
										   jo.optInt("decoder", 0));
				session.decoder = decodeMode;
			}
			if("asr.finish".equals(name)) {
				JSONObject jo = new JSONObject(params);
				int errorNo = jo.optInt("sub_error", 0);
                session.errorCode = errorNo;
			}
			// An empty event name acts as the end-of-session signal that saves and flushes the
			// accumulated record.
			if ("".equals(name)) {
                AnalysisStore.save(context, session);
                AnalysisStore.flush(context);
			}
		} catch (Exception e) {
			if (Log.isLoggable("Analysis", Log.DEBUG)) {
				Log.d("Analysis", "", e);
			} 
			e.printStackTrace();
		}
	}

	@Override
	public void onEvent(String name, String params, byte[] data, int offset, int length) {
		
	}
	
}
