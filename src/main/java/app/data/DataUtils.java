/*
 * Small JSON helpers: a blank-string check, and a routine that flattens a JSON array of objects
 * into string maps on a queue.
 */
package app.data;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.params.ParamMap;
import app.queue.MediaQueue;

public class DataUtils {

    /**
     * Returns true only for a non-null string with at least one non-whitespace character, so "  "
     * gives false.
     */
    public static boolean isValid(String data) {
        return data != null && data.trim().length() > 0;
    }

    /**
     * 把数组里的每个对象按键值存成一项, 追加到队列
     */
    public static void appendArray(MediaQueue queue, JSONArray array) {
        // The array must not be null. Elements that are not objects are skipped, and every value,
        // nested ones included, is stored as its string form.
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            ParamMap item = new ParamMap();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                item.putString(key, obj.optString(key));
            }
            queue.add(item);
        }
    }
}
