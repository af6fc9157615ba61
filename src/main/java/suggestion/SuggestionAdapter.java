/*
 * Autocomplete adapter for email suffixes. filter replaces its items with the configured suffixes
 * that start with the typed suffix and returns how many matched.
 */
package suggestion;

import android.content.Context;
import android.widget.ArrayAdapter;

import org.json.JSONArray;

import app.config.AppConfig;
import app.crypto.PairDecoder;

/**
 * 邮箱后缀联想列表适配器
 */
public class SuggestionAdapter<T> extends ArrayAdapter<T> {

    public boolean itemChosen = false;//是否已选中联想项
    public String prefix = "";//邮箱后缀前的输入部分

    public SuggestionAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * 按已输入的后缀过滤配置中的邮箱后缀
     *
     * @return 匹配的条数
     */
    @SuppressWarnings("unchecked")
    public int filter(String name, String suffix) {
        // prefix stores the typed name followed by a PairDecoder result.
        prefix = name + PairDecoder.decodePair("", "");
        // Old items are removed first, so each call starts from an empty list.
        clear();
        // If the config has no such array, the list stays empty and 0 is returned.
        JSONArray suffixes = AppConfig.getInstance().configJson.optJSONArray(PairDecoder.decodePair("", ""));
        if (suffixes != null) {
            for (int i = 0; i < suffixes.length(); i++) {
                String item = suffixes.optString(i);
                // This is a prefix match, so typing "gm" keeps "gmail.com", and an empty suffix
                // keeps every entry.
                if (item.startsWith(suffix)) {
                    add((T) item);
                }
            }
        }
        return getCount();
    }
}
