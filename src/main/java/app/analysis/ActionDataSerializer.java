/*
 * Passes each event given to send straight to the current callback, with null and two zeros as its
 * other arguments. Events sent before setCallback, or while the callback is null, are dropped.
 */
package app.analysis;

import android.content.Context;

import events.EventListener2;

/**
 * 事件引擎. 语音识别引擎不在本机: 发来的事件原样交回设定的回调
 */
public class ActionDataSerializer {

    public final Context context;
    public EventListener2 callback;

    public ActionDataSerializer(Context context) {
        this.context = context;
    }

    public void setCallback(EventListener2 callback) {
        this.callback = callback;
    }

    public void send(String name, String params) {
        if (callback != null) {
            callback.onEvent(name, params, null, 0, 0);
        }
    }
}
