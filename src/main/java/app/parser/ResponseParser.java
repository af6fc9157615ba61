/*
 * Turns a JSON response into a sorted list of Item objects built from three arrays stored under
 * decoded keys. parseItems returns null for empty input, for data dated other than today, or on
 * any exception. An optional group list picks which arrays are read. C entries are added first,
 * then A, then B, each built by its own parse method. ItemComparator then puts items with a
 * priority first, then orders by start time, and because Collections.sort is stable, ties keep
 * that C, A, B order.
 */
package app.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.PairDecoder;
import timeutil.TimeFormatter;

public class ResponseParser {

    public List<Item> parseItems(String json, List<String> group) {
        if (TextUtils.isEmpty(json)) {
            // Null means there is no usable data, while valid JSON without items gives an empty
            // list.
            return null;
        }

        try {
            JSONObject jo = new JSONObject(json);
            if (isOutdated(jo)) {
                return null;
            }

            List<Item> list = new ArrayList<>();
            JSONArray jaA = jo.optJSONArray(PairDecoder.decodePair("", ""));
            JSONArray jaB = jo.optJSONArray(PairDecoder.decodePair("", ""));
            JSONArray jaC = jo.optJSONArray(PairDecoder.decodePair("", ""));

            boolean groupA = true;
            boolean groupB = true;
            boolean groupC = true;
            // A null or empty group list reads all three arrays; otherwise an array is read only
            // if the list names its key.
            if (group != null && !group.isEmpty()) {
                groupA = group.contains(PairDecoder.decodePair("", ""));
                groupB = group.contains(PairDecoder.decodePair("", ""));
                groupC = group.contains(PairDecoder.decodePair("", ""));
            }
            if (groupC && jaC != null && jaC.length() > 0) {
                for (int i = 0; i < jaC.length(); i++) {
                    Item item = parseItemC(jaC.optJSONObject(i));
                    // optJSONObject gives null for an entry that is not an object, and the parse
                    // methods return null for it, so such entries are skipped.
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
            if (groupA && jaA != null && jaA.length() > 0) {
                for (int i = 0; i < jaA.length(); i++) {
                    Item item = parseItemA(jaA.optJSONObject(i));
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
            if (groupB && jaB != null && jaB.length() > 0) {
                for (int i = 0; i < jaB.length(); i++) {
                    Item item = parseItemB(jaB.optJSONObject(i));
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
            Collections.sort(list, new ItemComparator());
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    //数据带有日期且不是今天时视为过期
    public final boolean isOutdated(JSONObject jo) {
        String dt = jo.optString(PairDecoder.decodePair("", ""));
        // A missing or empty date field means the data is never treated as outdated.
        if (!TextUtils.isEmpty(dt)) {
            // The stored date must use TimeFormatter's date format, because any other text fails
            // equals and marks the data as outdated.
            String date = TimeFormatter.getInstance().toDateString(Calendar.getInstance().getTime());
            if (!dt.equals(date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将json返回的A类数据解析成item
     */
    public final Item parseItemA(JSONObject jo) {
        if (jo != null) {
            Item item = new Item();
            item.title = jo.optString(PairDecoder.decodePair("", ""));
            item.image = jo.optString(PairDecoder.decodePair("", ""));
            item.startTime = jo.optString(PairDecoder.decodePair("", ""));
            item.jumpUrl = jo.optString(PairDecoder.decodePair("", ""));
            item.layoutType = jo.optString(PairDecoder.decodePair("", ""));
            item.buttonText = jo.optString(PairDecoder.decodePair("", ""));
            item.playCount = jo.optInt(PairDecoder.decodePair("", ""));
            item.endTime = jo.optString(PairDecoder.decodePair("", ""));
            item.nickname = jo.optString(PairDecoder.decodePair("", ""));
            item.useType = jo.optString(PairDecoder.decodePair("", ""));
            return item;
        }
        return null;
    }

    /**
     * 将json返回的B类数据解析成item
     */
    public final Item parseItemB(JSONObject jo) {
        if (jo != null) {
            Item item = new Item();
            item.subtitle = jo.optString(PairDecoder.decodePair("", ""));
            item.startTime = jo.optString(PairDecoder.decodePair("", ""));
            item.playCount = jo.optInt(PairDecoder.decodePair("", ""));
            item.endTime = jo.optString(PairDecoder.decodePair("", ""));
            item.avatar = jo.optString(PairDecoder.decodePair("", ""));
            item.nickname = jo.optString(PairDecoder.decodePair("", ""));
            item.content = jo.optString(PairDecoder.decodePair("", ""));
            return item;
        }
        return null;
    }

    /**
     * 将json返回的C类数据解析成item
     */
    public final Item parseItemC(JSONObject jo) {
        if (jo != null) {
            Item item = new Item();
            item.priority = jo.optString(PairDecoder.decodePair("", ""));
            item.startTime = jo.optString(PairDecoder.decodePair("", ""));
            item.playCount = jo.optInt(PairDecoder.decodePair("", ""));
            item.endTime = jo.optString(PairDecoder.decodePair("", ""));
            item.avatar = jo.optString(PairDecoder.decodePair("", ""));
            item.nickname = jo.optString(PairDecoder.decodePair("", ""));
            item.content = jo.optString(PairDecoder.decodePair("", ""));
            return item;
        }
        return null;
    }

    /**
     * 消息类
     */
    public class Item {
        public String title;
        public String subtitle;
        public String priority;
        public String image;
        public String jumpUrl;
        public String layoutType;
        public String useType;
        public String buttonText;
        public String startTime;
        public int playCount;
        public String endTime;
        public String avatar;
        public String nickname;
        public String content;

        public boolean hasTitle() {
            return !TextUtils.isEmpty(title);
        }

        public boolean hasSubtitle() {
            return !TextUtils.isEmpty(subtitle);
        }

        public boolean hasPriority() {
            return !TextUtils.isEmpty(priority);
        }
    }

    /**
     * Orders items with a non-empty priority first, then by start time as text, with an empty
     * start time first.
     */
    public class ItemComparator implements Comparator<Item> {

        @Override
        public int compare(Item left, Item right) {
            int result = 0;
            // A null side counts as equal to the other item, so it stays where it is in the stable
            // sort.
            if (left == null || right == null) {
                return result;
            }

            //有优先级的排前面
            if (!TextUtils.isEmpty(left.priority)) {
                if (!TextUtils.isEmpty(right.priority)) {
                    // Two items that both have a priority are equal whatever their start times, so
                    // they keep their insertion order.
                    return 0;
                } else {
                    return -1;
                }
            } else if (!TextUtils.isEmpty(right.priority)) {
                    return 1;
            }

            //按生效时间升序, 为空的排前面
            if (TextUtils.isEmpty(left.startTime)) {
                if (TextUtils.isEmpty(right.startTime)) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (TextUtils.isEmpty(right.startTime)) {
                    return 1;
            } else {
                // Start times compare as strings, so the result follows time order only when both
                // use the same fixed-width format.
                return left.startTime.compareTo(right.startTime);
            }
        }
    }
}
