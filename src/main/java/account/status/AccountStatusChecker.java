/*
 * Works out which stage the logged-in account has reached and publishes it as a sticky bus event
 * with a status code, either from flags already cached in GTConfig or by asking the server. Guests
 * get 0 at once, and an account already known to be authenticated with a deposit gets 3 with no
 * request. Otherwise the current login phone is posted through PageLoader, and the JSON reply is
 * parsed into ExerciseAssure. If the reply code matches, its flags are copied into GTConfig and
 * give 1, 2 or 3. The requesting field allows one request in flight and is cleared on every
 * callback path.
 */
package account.status;

import android.app.Activity;
import android.text.TextUtils;

import com.base.common.GTConfig;
import com.google.gson.Gson;

import account.NetworkUtils;

import app.config.PageLoader;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.log2.Logger;

import bus.RxBus;

import lifecycle.LifecycleDispatcher;

import java.util.HashMap;

import ui.presenter.BasePresenter;

import visit.shortly.changing.golf.ExerciseAssure;

import tracking.EventTracker;

public class AccountStatusChecker extends BasePresenter {

    /**
     * Reused for every reply this checker parses.
     */
    public Gson gson = new Gson();
    /**
     * Holds the last parsed reply; it is overwritten on each successful callback.
     */
    public ExerciseAssure exerciseAssure;
    /**
     * True from just before the fetch until its callback ends, so overlapping calls to
     * checkAccountStatus are ignored.
     */
    public boolean requesting = false;

    public AccountStatusChecker(Activity activity) {
        this.activity = activity;
    }

    public void checkAccountStatus(boolean isQueryChange){
        // With no network, or while a request is outstanding, the call returns without posting any
        // status, so subscribers keep the last sticky value.
        if (!NetworkUtils.isCurrentNetworkReady() || requesting) {
            return;
        } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            // Guests skip the server; 0 is posted sticky so subscribers that register later still
            // receive it.
            GTConfig.instance().accountStatus = 0;
            RxBus.getInstance().postSticky(PairDecoder.decodePair("", ""), 0);
            return;
        }
        Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + GTConfig.instance().mCurLoginPhone);
        // Once an earlier reply has set both flags, later calls post 3 straight away and make no
        // request for as long as both flags stay true.
        if (GTConfig.instance().isHasAuth && GTConfig.instance().mHasDeposit) {
            GTConfig.instance().accountStatus = 3;
            GTConfig.instance().isLoadingAccountStatu = true;
            RxBus.getInstance().postSticky(PairDecoder.decodePair("", ""), 3);
            return;
        }
        String url_cusaccountstatus = PairDecoder.decodePair("", "");
        HashMap<String, String> keyValues = new HashMap<>();
        // Set before the asynchronous fetch, so a second call made during the request stops at the
        // first check.
        requesting = true;
        keyValues.put(PairDecoder.decodePair("", ""), GTConfig.instance().mCurLoginPhone);
        PageLoader pageLoader = new PageLoader(PairDecoder.decodePair("", ""));
        pageLoader.fetchList(activity, url_cusaccountstatus, keyValues, new ReportCallback(){
            @Override
            public void onSuccess(Object result) {
                try {
                    Logger.debug(PairDecoder.decodePair("", "") + result.toString());
                    EventTracker.getInstance().track(PairDecoder.decodePair("", "") + result.toString(), false, true);
                    // Malformed JSON throws here and is caught below, which still clears
                    // requesting.
                    exerciseAssure = gson.fromJson(result.toString(), ExerciseAssure.class);
                    if (exerciseAssure != null) {
                        final String codeStr = exerciseAssure.getCode();
                        ExerciseAssure.DataBean dataBean = exerciseAssure.getData();
                        // An empty or unexpected code changes nothing in GTConfig and posts no
                        // status; it is only logged.
                        if (TextUtils.isEmpty(codeStr) || !codeStr.equals(PairDecoder.decodePair("", ""))) {
                            if (dataBean != null) {
                                Logger.debug(PairDecoder.decodePair("", ""));
                            }
                        }else{
                            if (dataBean != null) {
                                GTConfig.instance().isHasAuth = dataBean.isHasAuth();
                                GTConfig.instance().mHasDeposit = dataBean.isHasDeposit();
                                GTConfig.instance().mHasTrade = dataBean.isHasTrade();
                                GTConfig.instance().isLoadingAccountStatu = true;
                                // Auth is tested before deposit, so hasAuth=false with
                                // hasDeposit=true still yields 1, and 3 needs both flags.
                                if (!GTConfig.instance().isHasAuth) {
                                    GTConfig.instance().accountStatus = 1;
                                    RxBus.getInstance().postSticky(PairDecoder.decodePair("", ""), 1);
                                } else if (!GTConfig.instance().mHasDeposit) {
                                    GTConfig.instance().accountStatus = 2;
                                    RxBus.getInstance().postSticky(PairDecoder.decodePair("", ""), 2);
                                } else {
                                    GTConfig.instance().accountStatus = 3;
                                    RxBus.getInstance().postSticky(PairDecoder.decodePair("", ""), 3);
                                    // A per-phone boolean makes notifyAppStop run only the first
                                    // time status 3 is reached for that phone value; the flag is
                                    // written right after the call.
                                    if(!GTConfig.instance().getBooleanByPhoneValue(PairDecoder.decodePair("", ""), false)) {
                                        LifecycleDispatcher.getInstance().notifyAppStop();
                                        GTConfig.instance().setBooleanByPhoneValue(PairDecoder.decodePair("", ""), true);
                                    }
                                }
                            }

                        }
                    }
                    // Cleared after a normal parse whatever the code or data was, so the next
                    // check can run.
                    requesting = false;
                } catch (Exception e) {
                    requesting = false;
                }
            }
            @Override
            public void onFailure(String errorCode, String msg) {
                Logger.debug(PairDecoder.decodePair("", "") +msg);
                requesting = false;
            }

        });
    }
}
