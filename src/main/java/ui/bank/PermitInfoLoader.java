/*
 * Loads verification statuses for the current real account and publishes them through static
 * fields. Only for the real account type does the constructor create an AccountApi and register a
 * listener: onItemSelected logs and forwards to the view, onIndexChanged runs refreshPermit.
 * refreshPermit fetches the profile, maps four status strings to numbers with parseStatusA or
 * parseStatusB, sets a 0/1 flag per status, posts a sticky RxBus event and passes the raw reply to
 * the view. The status, flag, token and permitLoaded fields are static, so every instance and
 * countFlags read the result of the latest accepted reply.
 */
package ui.bank;

import android.app.Activity;

import app.account2.AccountApi;
import app.callback.ItemSelectListener;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import bus.RxBus;
import tracking.EventTracker;

import com.base.common.GTConfig;
import com.google.gson.Gson;

import injury.perfect.PermitAtmosphere;

import ui.presenter.BasePresenter;

public class PermitInfoLoader extends BasePresenter {
    public AccountApi requestHelper;
    public Gson gson2 = new Gson();
    /**
     * Guards refreshPermit against a second fetch while one is in flight; both callbacks clear it.
     */
    public boolean loading = false;
    public String accountName = "";
    /**
     * Set from the reply's getKyc1Email value on each accepted refresh.
     */
    public static String permitToken = "";
    public static boolean permitLoaded = false;

    public static int firstStatus;
    public static int secondStatus;
    public static int thirdStatus;
    public static int fourthStatus;

    /**
     * Each flag is 1 exactly when its matching status is 2, else 0; all start at 0 until a refresh
     * is accepted.
     */
    public static int firstFlag;
    public static int secondFlag;
    public static int thirdFlag;
    public static int fourthFlag;

    public PermitInfoLoader(Activity act, String account){
        super();
        // For any other account type requestHelper stays null and no listener is registered.
        if(GTConfig.instance().getAccountType()==GTConfig.ACC_TYPE_REAL){
            this.activity = act;
            this.accountName = account;
            requestHelper = new AccountApi(activity);
            requestHelper.enqueueListener(new ItemSelectListener(){

                @Override
                public void onItemSelected(int pos, String bizType) {
                    // Logs the account, the current real name and bizType before passing pos and
                    // bizType on; view may be null when nothing is attached.
                    EventTracker.getInstance().track(PairDecoder.decode("", "")+account+PairDecoder.decode("", "")+
                            GTConfig.instance().mCurRealName+PairDecoder.decode("", "")+bizType, false, true);
                    if(view!=null){
                        view.onSelected(pos, bizType);
                    }
                }

                @Override
                public void onIndexChanged(int taskIndex) {
                    refreshPermit();
                }
            });
        }
    }

    /**
     * 解析状态字符串
     */
    public static int parseStatusA(String str) {
        // The decoded constants are compared against str, so a null or unmatched str falls through
        // to -1 instead of throwing; known values map to 2, 0, 1 or 3.
        if(PairDecoder.decode("", "").equals(str)){
            return  2;
        }else if(PairDecoder.decode("", "").equals(str)){
            return 0;
        }else if(PairDecoder.decode("", "").equals(str)){
            return 1;
        }else if(PairDecoder.decode("", "").equals(str)){
            return 3;
        }
        return -1;
    }

    /**
     * 解析状态字符串
     */
    public static int parseStatusB(String str) {
        // Same shape as parseStatusA but with three known values, so it never returns 3.
        if(PairDecoder.decode("", "").equals(str)){
            return  2;
        }else if(PairDecoder.decode("", "").equals(str)){
            return 0;
        }else if(PairDecoder.decode("", "").equals(str)){
            return 1;
        }
        return -1;
    }

    public static int countFlags(){
        // Sums the four 0/1 flags, giving 0 to 4; e.g. statuses 2, 0, 2 and -1 yield flags 1, 0,
        // 1, 0 and a count of 2.
        return firstFlag+thirdFlag+secondFlag+fourthFlag;
    }

    /**
     * 加载认证状态
     */
    public void refreshPermit() {
        // The tracking call runs before the guard, so it is logged even when the fetch is skipped.
        EventTracker.getInstance().track(PairDecoder.decode("", "") +GTConfig.instance().getAccountType()+PairDecoder.decode("", "")+GTConfig.instance().mCurRealName, false, true);
        if(GTConfig.instance().getAccountType()!=GTConfig.ACC_TYPE_REAL || loading){
            return;
        }
        // Set before the request so a second call made before the callback returns exits at the
        // guard.
        loading = true;
        requestHelper.fetchProfile(new ReportCallback(){

            @Override
            public void onSuccess(Object respObj) {
                try{
                    EventTracker.getInstance().track(PairDecoder.decode("", "")+accountName+PairDecoder.decode("", "")+
                            GTConfig.instance().mCurRealName+PairDecoder.decode("", "")+respObj.toString(), false, true);
                    // A reply is applied only if the current real name still equals the account
                    // this loader was built for; otherwise it is dropped, though loading is still
                    // reset.
                    if(accountName.equals(GTConfig.instance().mCurRealName)){

                        // A body that cannot be parsed, or a reply without data, throws here and
                        // goes to the catch block, which reports position 0 with an empty string
                        // to the view.
                        PermitAtmosphere resp = gson2.fromJson(respObj.toString(), PermitAtmosphere.class);
                        PermitInfoLoader.firstStatus = parseStatusA(resp.getData().getKyc1());
                        PermitInfoLoader.secondStatus = parseStatusA(resp.getData().getKyc2Idcard());
                        PermitInfoLoader.thirdStatus = parseStatusA(resp.getData().getKyc2Bank());
                        PermitInfoLoader.fourthStatus = parseStatusB(resp.getData().getEmail());
                        permitToken = resp.getData().getKyc1Email();
                        if(PermitInfoLoader.firstStatus==2){
                            firstFlag = 1;
                        }else{
                            firstFlag = 0;
                        }

                        if(PermitInfoLoader.secondStatus==2){
                            secondFlag = 1;
                        }else {
                            secondFlag = 0;
                        }

                        if(PermitInfoLoader.thirdStatus==2){
                            thirdFlag = 1;
                        }else {
                            thirdFlag = 0;
                        }

                        if(PermitInfoLoader.fourthStatus==2){
                            fourthFlag = 1;
                        }else{
                            fourthFlag = 0;
                        }
                        
                        // Posted only after all statuses and flags are set, so a receiver reading
                        // the static fields sees the new values.
                        RxBus.getInstance().postSticky(PairDecoder.decode("", ""), 2);

                        if(view!=null){
                            view.onValue(respObj.toString());
                        }
                        // permitLoaded turns true only after the statuses, flags and view update;
                        // nothing here resets it.
                        permitLoaded = true;
                    }
                } catch (Exception e2) {
                    if(view!=null){
                        view.onSelected(0, "");
                    }
                    EventTracker.getInstance().track(PairDecoder.decode("", "")+accountName+PairDecoder.decode("", "")+
                            GTConfig.instance().mCurRealName+PairDecoder.decode("", "")+e2.getMessage(), false, true);
                }
                // Reached after both the normal path and the catch, so loading is released even on
                // parse errors.
                loading = false;
            }

            @Override
            public void onFailure(String failureReason, String failureMsg) {
                EventTracker.getInstance().track(PairDecoder.decode("", "")+accountName+PairDecoder.decode("", "")+
                        GTConfig.instance().mCurRealName+PairDecoder.decode("", "")+failureMsg, false, true);
                loading = false;
                // Failure reports position 0 with the failure message, unlike the parse-error path
                // which passes an empty string.
                if(view!=null){
                    view.onSelected(0, failureMsg);
                }
            }
        });
    }
}
