/*
 * Passes named events with parameters to an ActionDataSerializer and sends each result to every
 * registered listener on the main thread. Each dispatch installs a new callback on the serializer
 * before sending, so results go to whoever is registered when they arrive.
 */
package app.analysis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

import events.EventListener2;
import events.EventSource;

/**
 * 此类用于事件分流
 * 
 */
public class EventDispatcher implements EventSource {

	public ArrayList<EventListener2> listeners = new ArrayList<EventListener2>();
	public Handler mainHandler = new Handler(Looper.getMainLooper());
	public ActionDataSerializer engine;

	public Context context;

	public EventDispatcher(Context context) {
		this.context = context;
		try {
			// If construction throws, engine stays null and dispatch drops every event.
			engine = new ActionDataSerializer(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dispatch(String name, String params, byte[] data,
			int offset, int length) {
		
		// Events with a null or empty name are ignored before reaching the serializer.
		if (TextUtils.isEmpty(name)) {
			return;
		}
		if (engine != null) {
			engine.setCallback(new EventListener2() {
				@Override
				public void onEvent(String name, String params, byte[] data,
									int offset, int length) {
					synchronized (listeners) {
						for (EventListener2 listener : listeners) {
							// Each listener gets its own posted task, so the listener calls run
							// later on the main looper, outside the lock.
							mainHandler.post(() -> {
								if (listener != null) {
									listener.onEvent(name, params, data, offset, length);
								}
							});
						}
					}
				}
			});
			// 分发事件
		    engine.send(name, params);
		}
	}

	@Override
	public void addListener(EventListener2 listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(EventListener2 listener) {
		listeners.remove(listener);
	}

}
