package push;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets the push alias and tags of this install: one request a bean, numbered by sequence.
 */
public class TagAliasHelper {

    // the action a bean asks for: set the tags (and the alias)
    public static final int ACTION_SET = 2;

    public static int sequence = 1;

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
}
