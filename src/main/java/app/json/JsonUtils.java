package app.json;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.PairDecoder;
import app.data.DataUtils;
import app.queue.MediaQueue;

public class JsonUtils {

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

    public static int parseIntKey(String key) {
        if (key == null || key.length() <= 0){
            return -1;
        }
        if (!key.matches(PairDecoder.decodePair("",""))){
            return -1;
        }
        return Integer.valueOf(key);
    }
}
