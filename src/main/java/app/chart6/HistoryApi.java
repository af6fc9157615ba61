/*
 * Posts a request for one page of history records through the inherited postRequestWithParams. The
 * filter, the page number as text and the start and end strings go into a form map under keys from
 * PairDecoder.decode, and the response goes to the given callback.
 */
package app.chart6;

import android.content.Context;

import java.util.HashMap;

import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.session.BaseApiClient;

/**
 * 钱包资金明细的请求: 按筛选值、页码和日期区间取一页记录, 经 BaseApiClient 发到账户接口线路, 结果回给调用者的回调
 */
public class HistoryApi extends BaseApiClient {

    public static void fetchRecords(Context context, String filter, int page, String start, String end, ReportCallback callback) {
        HashMap<String, String> form = new HashMap<>();
        form.put(PairDecoder.decode("", ""), filter);
        form.put(PairDecoder.decode("", ""), String.valueOf(page));
        form.put(PairDecoder.decode("", ""), start);
        form.put(PairDecoder.decode("", ""), end);
        new HistoryApi().postRequestWithParams(PairDecoder.decode("", ""), true, context, PairDecoder.decode("", ""), PairDecoder.decode("", ""), form, callback);
    }
}
