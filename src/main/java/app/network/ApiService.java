/*
 * A thin wrapper over one form-posting path: every public method passes its arguments, in order,
 * to request, which turns them into form strings and posts them through ApiClient to a URL built
 * from AddressConfigManager's baseUrl, handing the callback to ApiClient for the reply. The public
 * methods differ only in how many values they send and which Context they pass; getWarningList and
 * deleteWarning use the application context because they take none.
 */
package app.network;

import android.content.Context;

import java.util.HashMap;

import app.MainApplication;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.crypto.PairDecoder;

/**
 * 登录注册一侧的请求 (账号信息、验证码、找回密码、注册), 分页列表和应用配置, 以及价格提醒的列表与删除: 参数放进表单, 发到地址配置的基础线路,
 * 结果回给调用者的回调
 */
public class ApiService {

    public ApiService() {
    }

    /**
     * Values arrive as varargs: ints are boxed and String.valueOf turns each value into text, e.g.
     * 2 becomes "2", and a null String becomes "null".
     */
    private void request(Context context, ReportCallback callback, Object... values) {
        HashMap<String, String> form = new HashMap<>();
        for (Object value : values) {
            form.put(PairDecoder.decodePair("", ""), String.valueOf(value));
        }
        // baseUrl is read on each call, so a change in AddressConfigManager applies to the next
        // request.
        app.config.ApiClient.getInstance(context).postForm(AddressConfigManager.getInstance().baseUrl + PairDecoder.decodePair("", ""), form, callback);
    }

    public void postPagedRequest(Context activity, String text1, int value2, int value3, ReportCallback callback) {
        // Sends text1 first, then the two ints, in that order.
        request(activity, callback, text1, value2, value3);
    }

    public void queryListByPage(Context activity, int value1, ReportCallback callback) {
        request(activity, callback, value1);
    }

    public void requestAccountData(Context activity, String text1, String text2, ReportCallback callback) {
        request(activity, callback, text1, text2);
    }

    public void requestAppConfig(Context activity, String text1, ReportCallback callback) {
        request(activity, callback, text1);
    }

    /**
     * Four strings, sent in parameter order.
     */
    public void requestBooleanResult(Context activity, String text1, String text2, String text3, String text4, ReportCallback callback) {
        request(activity, callback, text1, text2, text3, text4);
    }

    public void requestCheckStatus(Context activity, String text1, String text2, String text3, ReportCallback callback) {
        request(activity, callback, text1, text2, text3);
    }

    public void requestLoginCode(Context activity, String text1, String text2, ReportCallback callback) {
        request(activity, callback, text1, text2);
    }

    public void requestPagedList(Context activity, int value1, ReportCallback callback) {
        request(activity, callback, value1);
    }

    public void requestSimpleData(Context activity, String text1, String text2, ReportCallback callback) {
        request(activity, callback, text1, text2);
    }

    public void requestStatus(Context activity, String text1, String text2, ReportCallback callback) {
        request(activity, callback, text1, text2);
    }

    public void requestUpdateCheck(Context activity, String text1, String text2, String text3, ReportCallback callback) {
        request(activity, callback, text1, text2, text3);
    }

    public void requestUserInfo(Context activity, String text1, String text2, ReportCallback callback) {
        request(activity, callback, text1, text2);
    }

    public void requestVerifyCode(Context activity, String text1, String text2, ReportCallback callback) {
        request(activity, callback, text1, text2);
    }

    public void submitDeviceOrder(Context activity, String text1, String text2, String text3, String text4, ReportCallback callback) {
        request(activity, callback, text1, text2, text3, text4);
    }

    public void getWarningList(int page, int pageSize, ReportCallback callback) {
        // page and pageSize are sent as their decimal text.
        request(MainApplication.getApp(), callback, page, pageSize);
    }

    public void deleteWarning(String ruleId, String symbol, ReportCallback callback) {
        request(MainApplication.getApp(), callback, ruleId, symbol);
    }
}
