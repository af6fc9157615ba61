/*
 * Carries a time value and a result limit as request parameters: callers set both fields, then
 * addExtraParams writes each one as a decimal string into the shared map under keys from
 * PairDecoder.
 */
package blue.emphasize.planet.again;

import java.util.HashMap;

import app.crypto.PairDecoder;
import very.therapy.sir.tight.BaseRequestParams;

public class TasteUsual extends BaseRequestParams {

    public long ctime;
    public int limit;

    @Override
    public void addExtraParams(HashMap<String, String> hashMap) {
        hashMap.put(PairDecoder.decodePair("", ""), String.valueOf(ctime));
        hashMap.put(PairDecoder.decodePair("", ""), String.valueOf(limit));
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
