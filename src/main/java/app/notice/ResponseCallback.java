/*
 * Passes a successful detail response, as text, to the manager's parseAndShow, together with the
 * notice context kept in its ActionCallback; a failure is ignored, so nothing is shown.
 */
package app.notice;

import app.config.ReportCallback;

public class ResponseCallback implements ReportCallback {

    public final ActionCallback action;

    public ResponseCallback() {
        this(null);
    }

    public ResponseCallback(ActionCallback action) {
        this.action = action;
    }

    @Override
    public void onSuccess(Object result) {
        ActionCallback callback = this.action;
        NoticeManager.callParseAndShow(callback.manager, callback.item, callback.json, callback.type, callback.tag, result.toString(), this.action.index);
    }

    @Override
    public void onFailure(String code, String message) {
    }
}
