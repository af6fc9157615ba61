/*
 * Adds one request entry to the shared fields: the release time, written as a decimal string, with
 * 0 when it was never set.
 */
package very.therapy.principal.japanese;

import java.util.HashMap;

import app.crypto.PairDecoder;

import very.therapy.sir.tight.BaseRequestParams;

public class ReleaseTimeParams extends BaseRequestParams {
    public long releaseTime;

    @Override
    public void addExtraParams(HashMap<String, String> requestParam) {
        requestParam.put(PairDecoder.decodePair("", ""), String.valueOf(releaseTime));
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }
}
