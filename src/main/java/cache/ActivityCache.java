/*
 * Process-wide map from string keys to any object, shared by every caller through static methods;
 * several getters are aliases of get.
 */
package cache;

import java.util.HashMap;

/**
 * 按名字缓存页面与页面间传递的对象
 */
public class ActivityCache {

    public static final HashMap<String, Object> cache = new HashMap<>();

    public static void put(String key, Object value) {
        cache.put(key, value);
    }

    public static Object get(String key) {
        return cache.get(key);
    }

    public static Object getActivity(String key) {
        return get(key);
    }

    public static Object findActivity(String key) {
        return get(key);
    }

    public static Object find(String key) {
        return get(key);
    }

    public static Object getObject(String key) {
        return get(key);
    }

    /**
     * Entries stay in the map until they are removed here.
     */
    public static void remove(String key) {
        cache.remove(key);
    }

    /**
     * 缓存一个对象, 返回取回它用的key
     */
    public static String cacheItem(Object item) {
        // The key is the simple class name plus the identity hash, for example "BarItem" with hash
        // 12345 gives "BarItem12345". Caching the same object twice gives the same key and one
        // entry, and a null item throws.
        String key = item.getClass().getSimpleName() + System.identityHashCode(item);
        put(key, item);
        return key;
    }
}
