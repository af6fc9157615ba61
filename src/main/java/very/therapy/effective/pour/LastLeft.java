/*
 * Request parameters that add the account, the ad position and a JSON string from
 * JsonConfigBuilder to the shared parameter map.
 */
package very.therapy.effective.pour;

import android.text.TextUtils;

import app.crypto.PairDecoder;

import json.JsonConfigBuilder;

import java.util.HashMap;

import very.therapy.sir.tight.BaseRequestParams;

public class LastLeft extends BaseRequestParams {
    public String account;
    public String adPosition;

    @Override
    public void addExtraParams(HashMap<String, String> map) {
        map.put(PairDecoder.decodePair("", ""), account);
        map.put(PairDecoder.decodePair("", ""), adPosition);
        JsonConfigBuilder builder = new JsonConfigBuilder();
        String json = builder.build();
        // When the builder returns null or an empty string, the same key gets a decoded default
        // value instead, so the key is always present.
        if (!TextUtils.isEmpty(json)) {
            map.put(PairDecoder.decodePair("", ""), json);
        } else {
            map.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        }
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }
}
