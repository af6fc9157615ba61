/*
 * Builds the Item list once in the constructor, so elements added to the array later are not seen.
 */
package json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个 JSON 数组的各项, 按下标取, 按键读整数值
 */
public class JsonList {

    private final List<Item> items = new ArrayList<>();

    public JsonList(JSONArray array) {
        if (array == null) {
            // A null array leaves the list empty.
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Elements that are not objects become empty objects. So [{"n":3}, 5] has size 2, and
            // getValue("n") gives 3 for the first item and 0 for the second.
            items.add(new Item(obj == null ? new JSONObject() : obj));
        }
    }

    public int size() {
        return items.size();
    }

    public Item get(int index) {
        return items.get(index);
    }

    public static class Item {

        private final JSONObject obj;

        Item(JSONObject obj) {
            this.obj = obj;
        }

        public int getValue(String key) {
            return obj.optInt(key);
        }
    }
}
