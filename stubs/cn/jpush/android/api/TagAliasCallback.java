package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK (cn.jpush.android), which is not served: the result callback of the older
 * alias and tags call.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
