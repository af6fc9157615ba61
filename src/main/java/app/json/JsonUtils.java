/*
 * Static helpers for JSON text: checking whether text is JSON or a number, unwrapping a nested
 * data object, and copying objects and arrays into ParamMap entries and MediaQueue lists. Parsing
 * failures never propagate; they become null, false, an empty result or no change. Many public
 * methods only forward to isValid, isNumeric, fillParams or fillQueue, so changing one of those
 * four changes every alias that calls it.
 */
package app.json;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.PairDecoder;
import app.data.DataUtils;
import app.params.ParamMap;
import app.queue.MediaQueue;
import json.JsonList;

public class JsonUtils {

    /**
     * Returns null in four cases: invalid text, text that is not a JSON object, a root without the
     * expected key, or a value under that key that is not an object.
     */
    public static JSONObject parseDataObject(String data) {
        if (!DataUtils.isValid(data)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(data);
            if (!root.has(PairDecoder.decodePair("",""))) {
                return null;
            }
            return root.optJSONObject(PairDecoder.decodePair("",""));
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Walks the data object's keys in iteration order. Keys that parseIntKey turns into targetType
     * are kept, and the items of each such non-empty array are appended to one shared queue. A
     * missing data object gives an empty queue, never null.
     */
    public static MediaQueue collectArraysByType(String data, int targetType) {
        MediaQueue result = new MediaQueue();
        JSONObject dataObj = parseDataObject(data);
        if (dataObj == null) {
            return result;
        }
        Iterator<String> keys = dataObj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            int type = parseIntKey(key);
            if (type == -1){
                continue;
            }
            if (type != targetType){
                continue;
            }
            JSONArray arr = dataObj.optJSONArray(key);
            if (arr == null || arr.length() <= 0){
                continue;
            }
            DataUtils.appendArray(result, arr);
        }
        return result;
    }

    /**
     * Returns -1 for a null key, an empty key, or a key not matching the pattern. Only matching
     * keys reach Integer.valueOf.
     */
    public static int parseIntKey(String key) {
        if (key == null || key.length() <= 0){
            return -1;
        }
        if (!key.matches(PairDecoder.decodePair("",""))){
            return -1;
        }
        return Integer.valueOf(key);
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array. The array check runs only
     * after the object parse has failed.
     */
    public static boolean isValid(String data) {
        if (!DataUtils.isValid(data)) {
            return false;
        }
        try {
            new JSONObject(data);
            return true;
        } catch (Exception notObject) {
            return isJsonArray(data);
        }
    }

    public static boolean isValidJson(String data) {
        return isValid(data);
    }

    public static boolean isJson(String data) {
        return isValid(data);
    }

    public static boolean isJsonValid(String data) {
        return isValid(data);
    }

    public static boolean isSuccess(String data) {
        return isValid(data);
    }

    public static boolean isJsonArray(String data) {
        if (!DataUtils.isValid(data)) {
            return false;
        }
        try {
            new JSONArray(data);
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Parsed with BigDecimal after trimming. For example, " 12.5 ", "-3" and "1e3" count as
     * numeric, while "12a" does not.
     */
    public static boolean isNumeric(String value) {
        if (!DataUtils.isValid(value)) {
            return false;
        }
        try {
            new BigDecimal(value.trim());
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    public static boolean isNumber(String value) {
        return isNumeric(value);
    }

    /**
     * 把对象里的每个键值存进参数表
     */
    public static void fillParams(ParamMap params, JSONObject obj) {
        // Null params or a null obj makes this a no-op. Each value is stored in its optString
        // form, so nested objects and arrays are stored as their JSON text.
        if (params == null || obj == null) {
            return;
        }
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.putString(key, obj.optString(key));
        }
    }

    public static void fillFromObject(ParamMap params, JSONObject obj) {
        fillParams(params, obj);
    }

    public static void fillFromJson(ParamMap params, JSONObject obj) {
        fillParams(params, obj);
    }

    public static void fillMap(ParamMap params, JSONObject obj) {
        fillParams(params, obj);
    }

    public static void populate(ParamMap params, JSONObject obj) {
        fillParams(params, obj);
    }

    public static void parseInto(ParamMap params, JSONObject obj) {
        fillParams(params, obj);
    }

    /**
     * 数组按项追加到队列; 对象 (或其文本) 作为一项追加
     */
    public static void fillQueue(MediaQueue queue, Object data) {
        // Checks run in order: a JSONArray appends its items, and a JSONObject becomes a single
        // ParamMap item. Any other value's toString() is tried first as an array, then as an
        // object. Because arrays are tested first, the isValid branch only passes for object text,
        // which is re-parsed and handled by the recursive call. For example, the string [{"a":1}]
        // appends one item. Anything else is ignored, and any exception is swallowed.
        if (queue == null || data == null) {
            return;
        }
        try {
            if (data instanceof JSONArray) {
                DataUtils.appendArray(queue, (JSONArray) data);
            } else if (data instanceof JSONObject) {
                ParamMap item = new ParamMap();
                fillParams(item, (JSONObject) data);
                queue.add(item);
            } else if (isJsonArray(data.toString())) {
                DataUtils.appendArray(queue, new JSONArray(data.toString()));
            } else if (isValid(data.toString())) {
                fillQueue(queue, new JSONObject(data.toString()));
            }
        } catch (Exception ignore) {
        }
    }

    public static void fillFromArray(MediaQueue queue, JSONArray array) {
        fillQueue(queue, array);
    }

    public static void fillFromJsonArray(MediaQueue queue, JSONArray array) {
        fillQueue(queue, array);
    }

    public static void fillLotList(MediaQueue queue, JSONArray array) {
        fillQueue(queue, array);
    }

    public static void addItems(MediaQueue queue, JSONArray array) {
        fillQueue(queue, array);
    }

    public static void fillList(MediaQueue queue, Object data) {
        fillQueue(queue, data);
    }

    public static void fill(MediaQueue queue, Object data) {
        fillQueue(queue, data);
    }

    public static void parseInto(MediaQueue queue, Object data) {
        fillQueue(queue, data);
    }

    public static void fillFromJson(MediaQueue queue, Object data) {
        fillQueue(queue, data);
    }

    /**
     * Converts through a temporary MediaQueue, so the array is handled exactly as appendArray does
     * in fillQueue, then copies the items into the caller's list.
     */
    public static void fillList(List<ParamMap> list, JSONArray array) {
        if (list == null || array == null) {
            return;
        }
        MediaQueue queue = new MediaQueue();
        DataUtils.appendArray(queue, array);
        list.addAll(queue.getItems());
    }

    public static JsonList toJsonList(JSONArray array) {
        return new JsonList(array);
    }
}
