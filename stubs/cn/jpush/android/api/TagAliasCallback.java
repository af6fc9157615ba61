/*
 * Stand-in for the JPush SDK (cn.jpush.android), which is not served: the result callback of the older
 * alias and tags call.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
