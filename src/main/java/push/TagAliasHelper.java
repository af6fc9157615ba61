package push;

import android.content.Context;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Sets the push alias and tags of this install: one request a bean, numbered by sequence. The push receiver hands
 * the answers back here; each is logged with the sequence of its request.
 */
public class TagAliasHelper {

    // the action a bean asks for: set the tags (and the alias)
    public static final int ACTION_SET = 2;

    public static int sequence = 1;

    public static final String TAG = "TagAliasHelper";

    public static TagAliasHelper instance;

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean aliasAction;
    }

    public static TagAliasHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasHelper();
        }
        return instance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean == null || bean.action != ACTION_SET) {
            return;
        }
        if (bean.aliasAction && bean.alias != null) {
            JPushInterface.setAlias(context, sequence, bean.alias);
        }
        if (bean.tags != null) {
            JPushInterface.setTags(context, sequence, bean.tags);
        }
    }

    public void onAliasResult(Context context, JPushMessage message) {
        logResult("alias", message);
    }

    public void onTagResult(Context context, JPushMessage message) {
        logResult("tags", message);
    }

    public void onCheckTagResult(Context context, JPushMessage message) {
        logResult("tag check", message);
    }

    public void onMobileNumberResult(Context context, JPushMessage message) {
        logResult("mobile number", message);
    }

    private void logResult(String kind, JPushMessage message) {
        if (message.getErrorCode() == 0) {
            Log.i(TAG, kind + " done, sequence " + message.getSequence());
        } else {
            Log.w(TAG, kind + " failed with " + message.getErrorCode() + ", sequence " + message.getSequence());
        }
    }
}
