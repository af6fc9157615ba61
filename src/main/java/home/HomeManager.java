/*
 * Turns the id array in the app config into the matching ProductManager items, keeping the
 * config's order.
 */
package home;

import org.json.JSONArray;

import app.config.AppConfig;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;

/**
 * 首页配置: 配置里的推荐产品 (产品id列表) 换成已有的产品项
 */
public class HomeManager {

    public static MediaQueue parseRecommendList() {
        MediaQueue list = new MediaQueue();
        JSONArray ids = AppConfig.getInstance().configJson.optJSONArray(PairDecoder.decodePair("", ""));
        // No array gives an empty list, not null.
        if (ids == null) {
            return list;
        }
        for (int i = 0; i < ids.length(); i++) {
            // Unknown ids are skipped, so the list can be shorter than the array.
            ParamMap item = ProductManager.getInstance().getItemById(ids.optInt(i));
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }
}
