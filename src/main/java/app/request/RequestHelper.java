/*
 * Builds API requests and sends them through the ApiResultDispatcher given to the constructor.
 * Each request method takes a path, a ParamsBuilder of decoded keys and values and a decoded first
 * argument, and passes them to the dispatcher. requestRecords and requestProfile use requestTyped
 * with a result class (LiberalDerive or FeedLayer). requestStatus and requestWithFlag use
 * requestRaw. The static sessionKey is made by the first constructor call, and requestProfile and
 * requestStatus send it from every instance.
 */
package app.request;

import android.text.TextUtils;

import json.JsonConfigBuilder;
import app.crypto.PairDecoder;
import app.request2.ApiResultDispatcher;

import blue.emphasize.voter.principle.FeedLayer;

import visit.soil.magazine.LiberalDerive;

public class RequestHelper {
    public ApiResultDispatcher client;
    // 首次创建时生成，之后所有实例共用
    public static String sessionKey;

    public RequestHelper(ApiResultDispatcher httpHelper) {
        client = httpHelper;
        // A key is generated only when none exists yet, so later instances reuse the first one; a
        // new one is made only if the field is set back to null or empty.
        if (TextUtils.isEmpty(sessionKey)) {
            sessionKey = new JsonConfigBuilder().build();
        }
    }

    /**
     * The page number is sent as its decimal text (3 becomes "3") and type is sent unchanged;
     * LiberalDerive is given to requestTyped as the expected result class.
     */
    public void requestRecords(int pageNumber, String type,  ApiResultDispatcher.ResultListener listener) {


        final String path = PairDecoder.decodePair("","");
        ApiResultDispatcher.ParamsBuilder params = ApiResultDispatcher.ParamsBuilder.create()
                .put(PairDecoder.decodePair("",""), type)
                .put(PairDecoder.decodePair("",""), String.valueOf(pageNumber))
                .put(PairDecoder.decodePair("",""), PairDecoder.decodePair("",""));

        client.requestTyped(PairDecoder.decodePair("","") , path, params,
                LiberalDerive.class, listener);
    }




    public void requestProfile(ApiResultDispatcher.ResultListener listener) {
        final String path = PairDecoder.decodePair("","");
        ApiResultDispatcher.ParamsBuilder params = ApiResultDispatcher.ParamsBuilder.create()
                .put(PairDecoder.decodePair("",""), sessionKey);

        client.requestTyped(PairDecoder.decodePair("","") , path, params,
                FeedLayer.class, listener);
    }

    public void requestStatus(ApiResultDispatcher.ResultListener listener) {
        final String path = PairDecoder.decodePair("","");
        ApiResultDispatcher.ParamsBuilder params = ApiResultDispatcher.ParamsBuilder.create()
                .put(PairDecoder.decodePair("",""), sessionKey);

        // Unlike requestProfile, no result class is passed, so listener gets the raw response.
        client.requestRaw(PairDecoder.decodePair("","") , path, params, listener);
    }



    /**
     * flag chooses which of two decoded values fills the second parameter; nick is sent unchanged.
     */
    public void requestWithFlag(boolean flag, String nick, ApiResultDispatcher.ResultListener listener) {
        final String path = PairDecoder.decodePair("","");
        ApiResultDispatcher.ParamsBuilder params = ApiResultDispatcher.ParamsBuilder.create()
                .put(PairDecoder.decodePair("",""), nick)
                .put(PairDecoder.decodePair("",""), flag ? PairDecoder.decodePair("","") : PairDecoder.decodePair("",""));

        client.requestRaw(PairDecoder.decodePair("","") , path, params, listener);
    }


}
