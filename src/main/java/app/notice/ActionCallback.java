/*
 * Holds the context of one pending notice so that selection events can resume the notice flow. An
 * index change asks the manager's AccountApi for details, which ResponseCallback handles; an item
 * selection rotates the non-pending notices instead.
 */
package app.notice;

import app.callback.ItemSelectListener;
import app.params.ParamMap;

public class ActionCallback implements ItemSelectListener {

    public final NoticeManager manager;
    public final String detailKey;
    public final ParamMap item;
    public final String json;
    public final int type;
    public final String tag;
    public final int index;

    public ActionCallback(NoticeManager manager, String detailKey, ParamMap item, String json, int type, String tag, int index) {
        this.manager = manager;
        this.detailKey = detailKey;
        this.item = item;
        this.json = json;
        this.type = type;
        this.tag = tag;
        this.index = index;
    }

    @Override
    public void onItemSelected(int i, String value) {
        NoticeManager.callDispatchNotices(this.manager, this.json, this.type, this.tag, true);
    }

    @Override
    public void onIndexChanged(int i) {
        // guideDialog is the AccountApi that showPendingPopup created and registered this callback
        // with.
        this.manager.guideDialog.queryDetails(this.detailKey, new ResponseCallback(this));
    }
}
