/*
 * Request parameters that add the type and start fields to the outgoing map as decimal strings
 * under decoded keys, so a type of 3 is sent as "3".
 */
package blue.capture.toy.entire;

import java.util.HashMap;

import app.crypto.PairDecoder;

import very.therapy.sir.tight.BaseRequestParams;

public class EatBehavior extends BaseRequestParams {
    public int type;
    public int start;

    @Override
    public void addExtraParams(HashMap<String, String> params) {
        params.put(PairDecoder.decodePair("", ""), String.valueOf(type));
        params.put(PairDecoder.decodePair("", ""), String.valueOf(start));
    }
}
