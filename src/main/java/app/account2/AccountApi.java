/*
 * Sends account-service requests: each request method passes its arguments, in parameter order, to
 * send, which turns them into a string form and posts it through
 * BaseApiClient.postRequestWithParams with a Context and a callback. Methods without a Context
 * argument use the one given to the constructor. Requests with no callback of their own use
 * NO_REPLY, so their reply is dropped, and enqueueListener adapts an ItemSelectListener through
 * ListenerCallback. Session state (token and loginInProgress) is static, so every instance shares
 * it, and the static clearSession resets both.
 */
package app.account2;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callback.ItemSelectListener;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.session.BaseApiClient;
import very.gear.strike.favorite.SymbolManner;
import injury.transform.instrument.mass.WeighBalance;

/**
 * 账户服务的请求: 每个请求把参数放进表单, 经 BaseApiClient 发到账户接口线路, 结果回给调用者的回调
 * (无回调的请求只上报, 不关心结果; 带监听的请求成功时回 onIndexChanged, 失败时回 onItemSelected)
 */
public class AccountApi extends BaseApiClient {

    /**
     * Static, so one flag covers all instances; clearSession sets it back to false.
     */
    public static boolean loginInProgress = false;
    // 当前登录会话的令牌, 登出时清空
    public static String token = "";

    /**
     * Used by every request method that takes no Context argument; methods that take one send with
     * that one instead.
     */
    public final Context context;

    public AccountApi(Context context) {
        this.context = context;
    }

    /**
     * Reads the shared static token, so it needs no instance; after clearSession it returns the
     * empty string.
     */
    public static String currentToken() {
        return token;
    }

    /**
     * Resets the shared session locally only and sends nothing; clearSession(Context, int,
     * callback) is a separate request.
     */
    public static void clearSession() {
        token = "";
        loginInProgress = false;
    }

    /**
     * Collects string parameters into a Gson JsonObject; addProperty replaces an earlier value
     * under the same key, so adding one key twice keeps the last value.
     */
    public static class RequestParams {

        private final JsonObject params = new JsonObject();

        public static RequestParams create() {
            return new RequestParams();
        }

        public void addParam(String key, String value) {
            params.addProperty(key, value);
        }

        /**
         * Returns the live object, not a copy, so later addParam calls show in it.
         */
        public JsonObject getParams() {
            return params;
        }
    }

    /**
     * For requests whose reply is ignored: success and failure both do nothing, so a failed
     * request of this kind goes unnoticed.
     */
    private static final ReportCallback<Object> NO_REPLY = new ReportCallback<Object>() {
        @Override
        public void onSuccess(Object response) {
        }

        @Override
        public void onFailure(String code, String msg) {
        }
    };

    /**
     * Adapts ItemSelectListener to ReportCallback; the response body and the failure code are
     * dropped, and only the failure message reaches the listener.
     */
    private static class ListenerCallback implements ReportCallback<Object> {

        private final ItemSelectListener listener;

        ListenerCallback(ItemSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(Object response) {
            listener.onIndexChanged(0);
        }

        @Override
        public void onFailure(String code, String msg) {
            listener.onItemSelected(0, msg);
        }
    }

    /**
     * Values are varargs, so a call with none sends an empty form. Each value becomes text through
     * String.valueOf: an int 50 becomes "50", a boolean "true" or "false", a null Long or String
     * the text "null", and any other object, a list included, its toString text. HashMap keeps no
     * insertion order.
     */
    private void send(Context activity, ReportCallback callback, Object... values) {
        HashMap<String, String> form = new HashMap<>();
        for (Object value : values) {
            form.put(PairDecoder.decode("", ""), String.valueOf(value));
        }
        postRequestWithParams(PairDecoder.decode("", ""), true, activity, PairDecoder.decode("", ""), PairDecoder.decode("", ""), form, callback);
    }

    public void checkRealNameStatus(Context activity, ReportCallback callback) {
        send(activity, callback);
    }

    /**
     * Sends no values; success calls onIndexChanged(0), failure onItemSelected(0, msg).
     */
    public void enqueueListener(ItemSelectListener listener) {
        send(context, new ListenerCallback(listener));
    }

    /**
     * value1 is sent as decimal text, so 50 goes out as "50".
     */
    public void exchangePoints(int value1, ReportCallback callback) {
        send(context, callback, value1);
    }

    public void fetchActivityList(Context activity, ReportCallback callback) {
        send(activity, callback);
    }

    public void fetchByUrl(String text1, String text2, String text3, ReportCallback callback) {
        send(context, callback, text1, text2, text3);
    }

    public void fetchByValue(String text1, ReportCallback callback) {
        send(context, callback, text1);
    }

    public void fetchConfig(int value1, ReportCallback callback) {
        send(context, callback, value1);
    }

    public void fetchDeviceList(ReportCallback callback) {
        send(context, callback);
    }

    public void fetchHomeData(ReportCallback callback) {
        send(context, callback);
    }

    public void fetchProfile(ReportCallback callback) {
        send(context, callback);
    }

    public void fetchProfile2(ReportCallback callback) {
        send(context, callback);
    }

    public void fetchRecords(ReportCallback callback) {
        send(context, callback);
    }

    public void requestBankList(ReportCallback callback) {
        send(context, callback);
    }

    public void uploadInfo(ReportCallback callback) {
        send(context, callback);
    }

    public void fetchSettings(ReportCallback callback) {
        send(context, callback);
    }

    public void fetchSettings2(ReportCallback callback) {
        send(context, callback);
    }

    public void fetchUserList(Context activity, ReportCallback callback) {
        send(activity, callback);
    }

    public void fetchUserProfile(ReportCallback callback) {
        send(context, callback);
    }

    public void fetchWalletInfo(Context activity, ReportCallback callback) {
        send(activity, callback);
    }

    public void fetchWithoutParams(ReportCallback callback) {
        send(context, callback);
    }

    public void getArrayData(Context activity, ReportCallback callback) {
        send(activity, callback);
    }

    /**
     * Eight values go out in parameter order; page 1 becomes "1", and a null start or end becomes
     * the text "null".
     */
    public void getHistoryList(int page, String text1, String text2, String text3, String text4, String start, String end, String text5, ReportCallback callback) {
        send(context, callback, page, text1, text2, text3, text4, start, end, text5);
    }

    public void getHistoryRecords(int page, String text1, String text2, String start, String end, ReportCallback callback) {
        send(context, callback, page, text1, text2, start, end);
    }

    /**
     * Java picks this overload for seven values plus a callback, the other for five; they send
     * seven and five values.
     */
    public void getHistoryRecords(int page, String text1, String text2, String text3, String start, String end, String text4, ReportCallback callback) {
        send(context, callback, page, text1, text2, text3, start, end, text4);
    }

    public void getRiskResult(int value1, ReportCallback callback) {
        send(context, callback, value1);
    }

    public void getUserInfo(ReportCallback callback) {
        send(context, callback);
    }

    public void postPair(String text1, String text2, ReportCallback callback) {
        send(context, callback, text1, text2);
    }

    public void queryAccountInfo(Context activity, ReportCallback callback) {
        send(activity, callback);
    }

    public void queryAccountInfo(Context activity, String text1, ReportCallback callback) {
        send(activity, callback, text1);
    }

    public void queryAccountInfo(ReportCallback callback) {
        send(context, callback);
    }

    public void submitBindingCode(Context activity, String text1, ReportCallback callback) {
        send(activity, callback, text1);
    }

    public void queryByKey(Context activity, String text1, ReportCallback callback) {
        send(activity, callback, text1);
    }

    public void queryCoupon(Context activity, int value1, int value2, ReportCallback callback) {
        send(activity, callback, value1, value2);
    }

    public void queryDepositPromotion(ReportCallback callback) {
        send(context, callback);
    }

    public void queryDetails(String text1, ReportCallback callback) {
        send(context, callback, text1);
    }

    public void queryList(int value1, String text2, String text3, String text4, ReportCallback callback) {
        send(context, callback, value1, text2, text3, text4);
    }

    public void queryRecord(int value1, ReportCallback callback) {
        send(context, callback, value1);
    }

    /**
     * Unlike the static clearSession, this sends a request with value1 and leaves token and
     * loginInProgress as they are.
     */
    public void clearSession(Context activity, int value1, ReportCallback callback) {
        send(activity, callback, value1);
    }

    public void queryTipsState(Context activity, int value1, ReportCallback callback) {
        send(activity, callback, value1);
    }

    public void queryWalletInfo(Context activity, ReportCallback callback) {
        send(activity, callback);
    }

    public void queryWithExtras(int value1, ReportCallback callback) {
        send(context, callback, value1);
    }

    public void redeemCode(Context activity, int value1, String text2, String text3, ReportCallback callback) {
        send(activity, callback, value1, text2, text3);
    }

    /**
     * The reply goes to NO_REPLY, so the caller can't learn whether the report arrived or failed.
     */
    public void reportStatus(int value1) {
        send(context, NO_REPLY, value1);
    }

    public void reportVersionStatus(int value1) {
        send(context, NO_REPLY, value1);
    }

    public void requestByKey(Context activity, String text1, ReportCallback callback) {
        send(activity, callback, text1);
    }

    public void requestCategory(int value1, ReportCallback callback) {
        send(context, callback, value1);
    }

    public void requestDrawFee(Context activity, String text1, ReportCallback callback) {
        send(activity, callback, text1);
    }

    public void requestDrawInfo(Context activity, ReportCallback callback) {
        send(activity, callback);
    }

    public void requestStringData(Context activity, String text1, String text2, ReportCallback callback) {
        send(activity, callback, text1, text2);
    }

    public void requestWithParams(Context activity, int value1, String text2, String text3, String text4, ReportCallback callback) {
        send(activity, callback, value1, text2, text3, text4);
    }

    public void requestWithStatus(int value1, ReportCallback callback) {
        send(context, callback, value1);
    }

    public void submitActivityForm(Context activity, String text1, String text2, ReportCallback callback) {
        send(activity, callback, text1, text2);
    }

    public void submitActivityPaging(Context activity, int value1, int value2, ReportCallback callback) {
        send(activity, callback, value1, value2);
    }

    public void submitCashOutForm(Context activity, String text1, String text2, String text3, String text4, String text5, ReportCallback callback) {
        send(activity, callback, text1, text2, text3, text4, text5);
    }

    /**
     * flag3 goes out as "true" or "false", between text2 and text4.
     */
    public void submitForm(Context activity, String text1, String text2, boolean flag3, String text4, String text5, String text6, ReportCallback callback) {
        send(activity, callback, text1, text2, flag3, text4, text5, text6);
    }

    public void submitPair(Context activity, String text1, String text2, ReportCallback callback) {
        send(activity, callback, text1, text2);
    }

    public void submitPaymentRequest(Context activity, int value1, String text2, boolean flag3, String text4, String text5, String text6, ReportCallback callback) {
        send(activity, callback, value1, text2, flag3, text4, text5, text6);
    }

    public void submitReport(Context activity, int value1, String text2, String text3, ReportCallback callback) {
        send(activity, callback, value1, text2, text3);
    }

    public void submitTransfer(int value1, String text2, String text3, String text4, ReportCallback callback) {
        send(context, callback, value1, text2, text3, text4);
    }

    /**
     * values4 is sent as a single value, the list's toString text, not one entry per element.
     */
    public void submitWeighing(String text1, String text2, String text3, ArrayList<WeighBalance> values4, ReportCallback callback) {
        send(context, callback, text1, text2, text3, values4);
    }

    /**
     * Five values in parameter order; images, like values4 in submitWeighing, go out as one
     * toString text.
     */
    public void submitBankInfo(int bankOrder, String bank, String accountName, String accountNumber, ArrayList<WeighBalance> images, ReportCallback callback) {
        send(context, callback, bankOrder, bank, accountName, accountNumber, images);
    }

    public void updateRealName(Context activity, int value1, String text2, String text3, ReportCallback callback) {
        send(activity, callback, value1, text2, text3);
    }

    public void updateStatus(int value1, String text2, int value3, ReportCallback callback) {
        send(context, callback, value1, text2, value3);
    }

    /**
     * Sends an empty form and drops the reply.
     */
    public void uploadAppInfoOnce() {
        send(context, NO_REPLY);
    }

    public void uploadDeviceInfo(Context activity, int value1, ReportCallback callback) {
        send(activity, callback, value1);
    }

    /**
     * The whole list is one value: a list of 3 and 7 is sent as "[3, 7]", an empty list as "[]".
     */
    public void uploadIdList(List<Integer> values1) {
        send(context, NO_REPLY, values1);
    }

    public void verifyCode(Context activity, String text1, String text2, String text3, ReportCallback callback) {
        send(activity, callback, text1, text2, text3);
    }

    public void verifyRealName(Context activity, boolean flag1, ReportCallback callback) {
        // The only method here that swaps a null callback for NO_REPLY; flag1 goes out as "true"
        // or "false".
        send(activity, callback != null ? callback : NO_REPLY, flag1);
    }

    public void verifyTokenStatus(Context activity, ReportCallback callback) {
        send(activity, callback);
    }

    public void applyGrade(ReportCallback callback) {
        send(context, callback);
    }

    public void deleteAddress(Context activity, String text1, ReportCallback callback) {
        send(activity, callback, text1);
    }

    public void fetchAccountInfo(Context activity, ReportCallback callback) {
        send(activity, callback);
    }

    public void fetchAccountInfo2(Context activity, ReportCallback callback) {
        send(activity, callback);
    }

    public void fetchById(int value1, ReportCallback callback) {
        send(context, callback, value1);
    }

    public void fetchPage(int value1, String text2, ReportCallback callback) {
        send(context, callback, value1, text2);
    }

    public void fetchRealNameInfo(Context activity, ReportCallback callback) {
        send(activity, callback);
    }

    public void fetchUserInfo(Context activity, String text1, ReportCallback callback) {
        send(activity, callback, text1);
    }

    public void queryBalance(Context activity, int value1, ReportCallback callback) {
        send(activity, callback, value1);
    }

    public void queryCouponDetail(int value1, ReportCallback callback) {
        send(context, callback, value1);
    }

    public void queryDepositInfo(ReportCallback callback) {
        send(context, callback);
    }

    public void queryDetail(Context activity, int value1, ReportCallback callback) {
        send(activity, callback, value1);
    }

    public void queryRecords(Context activity, int value1, ReportCallback callback) {
        send(activity, callback, value1);
    }

    public void queryStatus(Context activity, int value1, ReportCallback callback) {
        send(activity, callback, value1);
    }

    /**
     * walletType is sent as its toString() text.
     */
    public void queryWallet(SymbolManner.WalletType walletType, ReportCallback callback) {
        send(context, callback, walletType);
    }

    public void sendStatus(int value1, ReportCallback callback) {
        send(context, callback, value1);
    }

    /**
     * amount5 is a boxed Long: 1500L goes out as "1500", a null amount as the text "null".
     */
    public void submitDeposit(SymbolManner.WalletType walletType, String text2, String text3, String text4, Long amount5, String text6, ReportCallback callback) {
        send(context, callback, walletType, text2, text3, text4, amount5, text6);
    }

    public void submitOrder(Context activity, int value1, String text2, String text3, ReportCallback callback) {
        send(activity, callback, value1, text2, text3);
    }

    /**
     * Nine values in parameter order, the two ints as decimal text, all with the constructor's
     * Context.
     */
    public void submitOrder(String text1, String text2, String text3, String text4, int value5, int value6, String text7, String text8, String text9, ReportCallback callback) {
        send(context, callback, text1, text2, text3, text4, value5, value6, text7, text8, text9);
    }

    public void submitRecord(Context activity, int value1, int value2, ReportCallback callback) {
        send(activity, callback, value1, value2);
    }

    public void submitUserInfo(String text1, String text2, String text3, ReportCallback callback) {
        send(context, callback, text1, text2, text3);
    }

    public void submitEmail(String text1, ReportCallback callback) {
        send(context, callback, text1);
    }

    public void submitVerification(Context activity, String text1, String text2, ReportCallback callback) {
        send(activity, callback, text1, text2);
    }

    public void submitVerification2(Context activity, String text1, String text2, ReportCallback callback) {
        send(activity, callback, text1, text2);
    }

    /**
     * value4 sits fourth, after walletType's toString text and the two strings.
     */
    public void submitWithdraw(SymbolManner.WalletType walletType, String text2, String text3, int value4, String text5, ReportCallback callback) {
        send(context, callback, walletType, text2, text3, value4, text5);
    }

    /**
     * Sends text1 as given; the method takes a string, not file contents.
     */
    public void uploadFile(Context activity, String text1, ReportCallback callback) {
        send(activity, callback, text1);
    }
}
