/*
 * Routes JSON messages sent from web pages to native app actions. Each of the two entry methods
 * logs the raw message, parses it as JSON, reads an action string, turns it into an integer index
 * through a chain of string comparisons, and then runs the matching switch branch. The branches
 * open screens, check login state and account type first, step back or close the page, start
 * sharing, or change fields on the hosting fragment. The first method serves a WebFragment host
 * with indexes 0 to 30, and the second serves a DepositWebFragment host with indexes 0 to 28. One
 * handler instance keeps the session fields and the pending-close flag that these commands write.
 */
package app.bridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import org.json.JSONObject;

import app.account.AccountActionHandler;
import app.activity.ActivityTaskUtils;
import app.MainApplication;
import app.crypto.PairDecoder;
import app.deposit.webview.DepositWebFragment;
import app.imagecodec.Base64ImageUtils;
import injury.transform.instrument.mass.BaseActivity;
import app.log2.Logger;
import app.order6.DateUtils;
import app.params.ParamMap;
import app.product.ProductManager;
import app.settings3.SettingsController;
import app.share.ShareCopyDialog;
import sharing.ShareUtils;
import account.status.AccountStatusChecker;
import very.gear.strike.favorite.SymbolManner;
import app.webview2.WebFragment;

/**
 * Holds state that commands write and that callers can read afterwards, so the same instance
 * should receive every message whose results are needed later.
 */
public class JsCommandHandler {
    /**
     * Starts false and changes only when the session command runs, which copies a boolean from the
     * message's nested object.
     */
    public boolean loggedIn = false;
    /**
     * This field and the three below start as empty strings and are replaced together by the
     * session command. If a key is missing partway through, the fields assigned before the failure
     * keep their new values and the later ones keep their old values.
     */
    public String sessionId = "";
    public String sessionToken = "";
    public String sessionUser = "";
    public String sessionKey = "";
    /**
     * Set to true by one command in each entry method. Nothing in this class sets it back to
     * false, so once raised it stays raised for the life of the instance.
     */
    public boolean pendingClose = false;

    /**
     * Handles one message from a page hosted in a WebFragment. webFragment and webView may be
     * null, and the branches that need them check for null first. tabId is read only by the
     * activity-task branch, where a null value throws and the exception is caught below.
     */
    public void handleWebCommand(Activity activity, String tabId, WebFragment webFragment, WebView webView, String response) {
            // The raw message is logged before the null-activity check, so messages that end up
            // ignored still appear in the log.
            Logger.logInfo(  PairDecoder.decodePair("",""),    PairDecoder.decodePair("","") + response+PairDecoder.decodePair("","")
        );

        // Almost every branch needs a live activity to start screens or finish, so a null activity
        // ends handling before any parsing.
        if (activity == null) return;

        try {
            // A message that is not valid JSON throws JSONException here and falls through to the
            // catch block, so no action runs.
            JSONObject jsonObject = new JSONObject(response);
            // getString throws when the action key is absent, so a message without it is logged as
            // an error and does nothing.
            String action = jsonObject.getString(PairDecoder.decodePair("",""));

            // map the command name to the index of its handler below
            int command = -1;
            // The first match in the chain wins, so if two decoded names were ever equal, the
            // later index could not be reached. A name that matches nothing leaves command at -1
            // and reaches the default branch.
            if (action.equals(PairDecoder.decodePair("",""))) command = 0;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 1;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 2;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 3;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 4;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 5;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 6;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 7;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 8;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 9;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 10;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 11;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 12;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 13;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 14;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 15;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 16;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 17;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 18;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 19;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 20;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 21;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 22;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 23;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 24;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 25;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 26;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 27;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 28;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 29;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 30;

            // Each case runs one command. The break after each case keeps the bodies separate,
            // apart from the two indexes that share a body further down.
            switch (command) {
                case 0:
                    // Acts only for users who are not logged in. A logged-in user who sends this
                    // command gets no response at all.
                    if(!DateUtils.isAccountLoggedIn()){
                        //没登录的用户自去登录
                        ActivityManager.showRegister(activity, PairDecoder.decodePair("",""));
                    }
                    break;
		case 1:
                    if (!DateUtils.isAccountLoggedIn()) {
                        // Unlike the register command above, this one sends the user back to the
                        // login flow, again only when the account is not logged in.
                        ActivityManager.backLogin(activity, true);
                    }
                    break;

                case 2:
                        if(!DateUtils.isAccountLoggedIn()){
                            // Opens the login result flow with the fixed arguments 200 and 5, and
                            // only for users who are not logged in.
                            ActivityManager.toLoginResult(activity, 200,5);
                        }

                    break;

                case 3:  // 充值
                    // The deposit flow has three outcomes. A user who is not logged in goes to
                    // login, a demo account gets the account action prompt, and any other
                    // logged-in account opens the deposit screen at index 0.
                    if(!DateUtils.isAccountLoggedIn()){
                        //没登录的用户自去登录
                        ActivityManager.backLogin(activity, true);
                    }else{
                        // A demo account runs action 1 of AccountActionHandler instead of opening
                        // a real-money screen. showLoginDialog below does the same thing, just
                        // written out here.
                        if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO){
                            AccountActionHandler actionHandler = new AccountActionHandler(activity);
                            actionHandler.startAction(1, PairDecoder.decodePair("",""));
                        }else {
                           //去充值
                            ActivityManager.showDeposit(activity, 0);
                        }
                    }

                    break;
                case 4:    // 认证
                    // Same gating as the deposit command: login first, then the demo prompt for
                    // demo accounts, and only other accounts reach the verification screen.
                    if(!DateUtils.isAccountLoggedIn()){
                        //没登录的用户自去登录
                        ActivityManager.backLogin(activity, true);
                    }else{
                        if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO){
                            AccountActionHandler actionHandler = new AccountActionHandler(activity);
                            actionHandler.startAction(1, PairDecoder.decodePair("",""));
                        }else {
                            ActivityManager.toKycActivity(activity);
                        }
                    }

                    break;

                case 5:
                    // This case and the next two open the main tab screen with different decoded
                    // tab keys, always at position 0.
                    ActivityManager.showMainTabTop(activity, PairDecoder.decodePair("",""), 0);
                    break;

                case 6:
                    ActivityManager.showMainTabTop(activity, PairDecoder.decodePair("",""), 0);
                    break;

                // Indexes 7 and 8 fall through to one body, so both action names open the same
                // tab.
                case 7:
                case 8:
                    ActivityManager.showMainTabTop(activity, PairDecoder.decodePair("",""), 0);
                    break;

                case 9: // withdraw
                    // Returns instead of breaking. Nothing follows the switch inside the try
                    // block, so the effect is the same as a break.
                    if (!DateUtils.isAccountLoggedIn()) {
                        ActivityManager.backLogin(activity, true);
                        return;
                    }
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        AccountActionHandler actionHandler = new AccountActionHandler(activity);
                        actionHandler.startAction(1, PairDecoder.decodePair("",""));
                    } else {
                        // A logged-in account that is not a demo account opens the withdrawal
                        // screen with both extra arguments null.
                        ActivityManager.showToDraw(activity, null, null);
                    }
                    break;

                case 10:
                    // The storage check always runs first. The activity then closes only when the
                    // optional key holds exactly the text "1". If the key is absent or holds any
                    // other value, the activity stays open.
                    SettingsController controller = new SettingsController();
                    controller.proceedWithStorageCheck(activity);
                    if(jsonObject.has(PairDecoder.decodePair("","")) && jsonObject.getString(PairDecoder.decodePair("","")).equals("1")){
                        activity. finish();
                    }
                    break;

                case 11:
                    // Closes the hosting activity with no conditions, whatever the page state is.
                    activity.finish();
                    break;

                case 12:
                    // Back navigation works only when a fragment is present. It prefers the
                    // WebView passed in and otherwise uses the fragment's own. If that view has
                    // history it steps back, and if not the activity finishes. When both views are
                    // null, nothing happens.
                    if (webFragment != null) {
                        if (webView != null) {
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                activity.finish();
                            }
                        } else if (webFragment.webView != null) {
                            if (webFragment.webView.canGoBack()) {
                                webFragment.webView.goBack();
                            } else {
                                activity.finish();
                            }
                        }
                    }
                    break;

                case 13:
                    // The account status check runs only when the field exists and its text
                    // contains a decoded marker. Any other value is ignored.
                    if(jsonObject.has(PairDecoder.decodePair("",""))){
                        if(jsonObject.getString(PairDecoder.decodePair("","") ).contains(PairDecoder.decodePair("",""))){
                                new AccountStatusChecker(activity).checkAccountStatus(true);
                        }
                    }
                    break;

                case 14: // 显示分享的内容
                    if (jsonObject.has(PairDecoder.decodePair("",""))) {
                        // Each getString throws if its key is missing from the nested object,
                        // which aborts the branch before the dialog opens. Only src is passed to
                        // ShareCopyDialog.
                        String src = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                        String v = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("","") );
                        String h = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                        String w = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                        new ShareCopyDialog(activity,src).show();

                    }
                    break;
                case 15:
                    //  点击分享
                    if (jsonObject.has(PairDecoder.decodePair("","")) &&
                            jsonObject.getJSONObject(PairDecoder.decodePair("","")).has(PairDecoder.decodePair("",""))) {
                            // getBoolean throws when the flag is not a boolean, and the whole
                            // share branch is then skipped through the catch.
                            boolean isShare = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getBoolean(PairDecoder.decodePair("",""));
                            if (isShare) {
                                String imageUrl = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                                String contString = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                                String urlLinkStr = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                                // The shared text is the content, a newline, and then the link.
                                // For example, content "Join" and link "x" give "Join\nx".
                                String targetUrl = contString + "\n"+ urlLinkStr  ;
                                // A non-empty image URL takes the text-share path and returns at
                                // once, so the base64 fields are never read in that case.
                                if(!TextUtils.isEmpty(imageUrl)){
                                    ShareUtils.shareText(activity, imageUrl, targetUrl);
                                    return;
                                }
                                String base64 = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                                String title = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                                // The base64 image is decoded before the emptiness check. The
                                // bitmap share starts only when both the base64 text and the title
                                // are non-empty.
                                Bitmap bitmap = Base64ImageUtils.decodeBase64ToBitmap(base64);
                                if(!TextUtils.isEmpty(base64) && !TextUtils.isEmpty(title)){
                                    ShareUtils.shareBitmapAsync(activity, bitmap, title, targetUrl);
                                }
                            }
                    }
                    break;

                case 16:
                    ActivityManager.showMainTabTop(activity, PairDecoder.decodePair("",""), 0);
                    break;

                case 17: // 邀请好友
                    ActivityManager.goToActiveFriends(activity, false);
                    break;

                case 18: //  账户等级
                    ActivityManager.ShowAccountGradeActivity(activity);
                    break;
                case 19: //  展示充值banner
                    // Needs both the data object and a fragment. loadMode is updated only when its
                    // key is present.
                    if(jsonObject.has(PairDecoder.decodePair("","")) && webFragment !=null){
                        JSONObject object = jsonObject.getJSONObject(PairDecoder.decodePair("",""));
                        if(object.has(PairDecoder.decodePair("",""))){
                            webFragment.loadMode = object.getInt(PairDecoder.decodePair("",""));
                        }
                        // When the scene key is present, only scene 1 shows the banner, and a
                        // value such as 2 neither shows nor hides it. When the key is absent, the
                        // banner is hidden.
                        if(object.has(PairDecoder.decodePair("",""))){
                            int scene = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getInt(PairDecoder.decodePair("",""));
                            if(scene == 1){
                                webFragment.showDepositBanner();
                            }
                        }else{
                            webFragment.hideDepositBanner();
                        }
                    }
                    break;
                case 20: //活动加载失败
                    // Runs only when the data object has the required code key. The message is
                    // optional and defaults to an empty string, so onLoadFailed always gets a
                    // non-null text.
                    if(jsonObject.has(PairDecoder.decodePair("","")) && webFragment !=null &&
                            jsonObject.getJSONObject(PairDecoder.decodePair("","")).has(PairDecoder.decodePair("",""))){
                        if(jsonObject.getJSONObject(PairDecoder.decodePair("","")).has(PairDecoder.decodePair("","")) ){
                            webFragment.onLoadFailed(jsonObject.getJSONObject(PairDecoder.decodePair("","")).getInt(PairDecoder.decodePair("","")), jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("","")));
                        }else{
                            webFragment.onLoadFailed(jsonObject.getJSONObject(PairDecoder.decodePair("","")).getInt(PairDecoder.decodePair("","")), "");
                        }

                        // When the payload carries an id, it replaces the fragment's tabId, after
                        // onLoadFailed has already been called.
                        if(jsonObject.getJSONObject(PairDecoder.decodePair("","")).has(PairDecoder.decodePair("",""))){
                            int id= jsonObject.getJSONObject(PairDecoder.decodePair("","")).getInt(PairDecoder.decodePair("",""));
                            webFragment.tabId = id;
                        }
                    }
                    break;

                case 21:
                    // Every getter here throws on a missing key. The fields are written in order,
                    // so a failure partway through leaves the earlier fields updated and the later
                    // ones unchanged.
                    loggedIn = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getBoolean(PairDecoder.decodePair("","")) ;
                    Logger.info(PairDecoder.decodePair("",""));
                    sessionId = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                    sessionToken = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                    sessionUser = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                    sessionKey = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                    break;

                case 22:
                    // Runs only for real accounts. The status passed on is 4 when tabId equals the
                    // decoded tab name and 8 otherwise, with a task name chosen in the same way.
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                        int kycStatus = 4;
                        String taskName;
                        if(tabId.equals(PairDecoder.decodePair("",""))){
                            taskName = PairDecoder.decodePair("","");
                        }else {
                            taskName = PairDecoder.decodePair("","");
                            kycStatus = 8;
                        }
                        ActivityTaskUtils.requestCategoryOnce(activity, taskName, kycStatus);
                    }
                    break;

                case 23: // 去到商品详情
                    // Needs the nested object and its product id. Without them the command does
                    // nothing.
                    if(jsonObject.has(PairDecoder.decodePair("","")) && jsonObject.getJSONObject(PairDecoder.decodePair("","")).has(PairDecoder.decodePair("","")) ){
                        int productId = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getInt(PairDecoder.decodePair("",""));
                        ParamMap product = ProductManager.getInstance().getItemById(productId);
                        // A missing product, or one whose checked field is 0, shows a toast
                        // instead of the chart. The cast to BaseActivity throws for any other
                        // activity type, and the catch below handles that.
                        if (product == null || product.getInt(PairDecoder.decodePair("","")) == 0) {
                            ((BaseActivity)activity).showToastPopWindow(MainApplication.getAppString(R.string.bulletin_quote_tips));
                        } else {
                            // The chart opens with the kline type stored on the product, position
                            // 0 and no extra data.
                            int klineType = product.getInt(PairDecoder.decodePair("",""));
                            ActivityManager.showChartActivity(activity, productId, klineType, 0, null);
                        }
                     }
                    break;
                case 24:
                     // Only raises the flag and shows nothing. Any effect depends on code that
                     // reads pendingClose.
                     pendingClose = true;
                    break;
                case 25:
                    // Needs both the data object and its url key. The title key is read with
                    // getString too, so if it is missing, the web page does not open.
                    if(jsonObject.has(PairDecoder.decodePair("","")) && jsonObject.getJSONObject(PairDecoder.decodePair("","")).has(PairDecoder.decodePair("",""))){
                        String url = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                        String title = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                        // The url and title are passed to the new page through a ParamMap under
                        // decoded keys.
                        ParamMap paramMap = new ParamMap();
                         paramMap.putString(PairDecoder.decodePair("",""),url);
                         paramMap.putString(PairDecoder.decodePair("",""),title);
                        ActivityManager.showWebPageActivity(activity, paramMap);
                    }
                    break;
                case 26:   // 显示自己的优惠券
                    ActivityManager.showCouponManagementActivity(activity);
                    break;
                case 27:// 设置webview页面统一头部导航栏标题，副标题，赚取点数
                            // optString gives an empty string for any missing field, so the header
                            // still updates when only some fields are sent.
                            if(jsonObject.has(PairDecoder.decodePair("","")) && webFragment !=null &&
                                    jsonObject.getJSONObject(PairDecoder.decodePair("","")).has(PairDecoder.decodePair("",""))){
                                JSONObject data = jsonObject.getJSONObject(PairDecoder.decodePair("",""));
                                String title = data.optString(PairDecoder.decodePair("",""));
                                String subtitle = data.optString(PairDecoder.decodePair("",""));
                                String points = data.optString(PairDecoder.decodePair("",""));
                                // 更新 UI
                                if (webFragment != null) {
                                    webFragment.updatePageTitle(title, subtitle, points);
                                }
                            }
                    break;
                case 28:
                    if(webFragment !=null){
                        // Only sets the fragment's back flag. The fragment decides what to do with
                        // it.
                        webFragment.jsBackPending = true;
                    }
                    break;
                case 29:
                        // A demo account gets the same account action prompt used elsewhere. Any
                        // other account type, including a user who is not logged in, opens the
                        // activity index screen.
                        if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO){
                            showLoginDialog(activity, PairDecoder.decodePair("",""));
                        }else{
                            ActivityManager.showActivityIndex(activity);
                        }
                    break;
                case 30:  // 跳转划转界面
 		    // Opens the transfer screen with the wallet type always set to NORMAL.
 		    ActivityManager.showTransferActivity(activity, SymbolManner.WalletType.NORMAL);
                    break;
                // An unrecognised action (index -1) is ignored without logging anything.
                default:
                    break;
            }
        } catch (Exception e) {
            // Only the exception message is logged, and the exception is not rethrown. Any action
            // that already ran before the failure stays in effect.
            Logger.logInfo(  PairDecoder.decodePair("",""),     PairDecoder.decodePair("","")
                    + e.getMessage());
        }
    }
    /**
     * Handles messages from a page hosted in a DepositWebFragment. It follows the same flow as
     * handleWebCommand but maps to indexes 0 to 28, and it has no transfer command.
     */
    public void handleWebFragmentCommand(Activity activity, String tabId, DepositWebFragment webFragment, WebView webView, String response) {
        Logger.logInfo( PairDecoder.decodePair("",""),    PairDecoder.decodePair("","") + response+PairDecoder.decodePair("","")
        );
        if (activity == null) return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            String action = jsonObject.getString(PairDecoder.decodePair("",""));

            // map the command name to the index of its handler below
            int command = -1;
            // Same first-match-wins chain as in the other method. No match leaves command at -1,
            // which the default branch ignores.
            if (action.equals(PairDecoder.decodePair("",""))) command = 0;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 1;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 2;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 3;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 4;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 5;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 6;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 7;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 8;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 9;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 10;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 11;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 12;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 13;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 14;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 15;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 16;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 17;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 18;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 19;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 20;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 21;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 22;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 23;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 24;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 25;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 26;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 27;
            else if (action.equals(PairDecoder.decodePair("",""))) command = 28;

            // From the withdrawal case on, each body matches the case one index higher in
            // handleWebCommand. That is because this switch has a single tab case where the other
            // method has two indexes sharing one.
            switch (command) {
                case 0:
                    // Opens registration only for users who are not logged in.
                    if(!DateUtils.isAccountLoggedIn()){
                        //没登录的用户自去登录
                        ActivityManager.showRegister(activity, PairDecoder.decodePair("",""));
                    }
                    break;
                case 1:
                    if (!DateUtils.isAccountLoggedIn()) {
                        ActivityManager.backLogin(activity, true);
                    }
                    break;
                case 2:
                    if(!DateUtils.isAccountLoggedIn()){
                        ActivityManager.toLoginResult(activity, 200,5);
                    }
                    break;
                case 3:// 充值
                    // The deposit flow goes to login when the user is not logged in, to the demo
                    // prompt for demo accounts, and otherwise to the deposit screen at index 0.
                    if(!DateUtils.isAccountLoggedIn()){
                        //没登录的用户自去登录
                        ActivityManager.backLogin(activity, true);
                    }else{
                        if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO){
                            AccountActionHandler actionHandler = new AccountActionHandler(activity);
                            actionHandler.startAction(1, PairDecoder.decodePair("",""));
                        }else {
                            //去充值
                            ActivityManager.showDeposit(activity, 0);
                        }
                    }
                    break;
                case 4:    // 认证
                    // The verification flow has the same three outcomes as the deposit flow.
                    if(!DateUtils.isAccountLoggedIn()){
                        //没登录的用户自去登录
                        ActivityManager.backLogin(activity, true);
                    }else{
                        if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO){
                            AccountActionHandler actionHandler = new AccountActionHandler(activity);
                            actionHandler.startAction(1, PairDecoder.decodePair("",""));
                        }else {
                            ActivityManager.toKycActivity(activity);
                        }
                    }
                    break;
                case 5:
                    // This case and the next two each open the main tab screen at position 0 with
                    // their own decoded tab key.
                    ActivityManager.showMainTabTop(activity, PairDecoder.decodePair("",""), 0);
                    break;
                case 6:
                    ActivityManager.showMainTabTop(activity, PairDecoder.decodePair("",""), 0);
                    break;
                case 7:
                    ActivityManager.showMainTabTop(activity, PairDecoder.decodePair("",""), 0);
                    break;
                case 8: // withdraw
                    // Returns early for a user who is not logged in, which works the same as
                    // breaking out of the switch here.
                    if (!DateUtils.isAccountLoggedIn()) {
                        ActivityManager.backLogin(activity, true);
                        return;
                    }
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        AccountActionHandler actionHandler = new AccountActionHandler(activity);
                        actionHandler.startAction(1, PairDecoder.decodePair("",""));
                    } else {
                        ActivityManager.showToDraw(activity, null, null);
                    }
                    break;
                case 9:
                    SettingsController controller = new SettingsController();
                    // The storage check runs first, and the activity finishes only when the
                    // optional key holds exactly "1".
                    controller.proceedWithStorageCheck(activity);
                    if(jsonObject.has(PairDecoder.decodePair("","")) && jsonObject.getString(PairDecoder.decodePair("","")).equals("1")){
                        activity. finish();
                    }
                    break;
                case 10:
                    activity.finish();
                    break;
                case 11:
                    // Steps back in the passed WebView if it has one, otherwise in the fragment's
                    // view, and finishes the activity when there is no history. If both views are
                    // null, nothing happens.
                    if (webFragment != null) {
                        if (webView != null) {
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                activity.finish();
                            }
                        } else if (webFragment.webView != null) {
                            if (webFragment.webView.canGoBack()) {
                                webFragment.webView.goBack();
                            } else {
                                activity.finish();
                            }
                        }
                    }
                    break;
                case 12:
                    // The status check runs only when the field contains the decoded marker.
                    if(jsonObject.has(PairDecoder.decodePair("",""))){
                        if(jsonObject.getString(PairDecoder.decodePair("","") ).contains(PairDecoder.decodePair("",""))){
                            new AccountStatusChecker(activity).checkAccountStatus(true);
                        }
                    }
                    break;
                case 13: // 显示分享的内容
                    if (jsonObject.has(PairDecoder.decodePair("",""))) {
                        // A missing key in the nested object throws, and the dialog is not shown.
                        String src = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                        String v = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("","") );
                        String h = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                        String w = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                        new ShareCopyDialog(activity,src).show();
                    }
                    break;
                case 14:
                    //  点击分享
                    if (jsonObject.has(PairDecoder.decodePair("","")) &&
                            jsonObject.getJSONObject(PairDecoder.decodePair("","")).has(PairDecoder.decodePair("",""))) {

                        // The same share flow as in handleWebCommand: an image URL takes the
                        // text-share path and returns, otherwise a bitmap share runs only when
                        // base64 and title are both non-empty.
                        boolean isShare = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getBoolean(PairDecoder.decodePair("",""));
                        if (isShare) {
                            String imageUrl = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                            String contString = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                            String urlLinkStr = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                            String targetUrl = contString + "\n"+ urlLinkStr  ;
                            if(!TextUtils.isEmpty(imageUrl)){
                                ShareUtils.shareText(activity, imageUrl, targetUrl);
                                return;
                            }
                            String base64 = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                            String title = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                            Bitmap bitmap = Base64ImageUtils.decodeBase64ToBitmap(base64);
                            if(!TextUtils.isEmpty(base64) && !TextUtils.isEmpty(title)){
                                ShareUtils.shareBitmapAsync(activity, bitmap, title, targetUrl);
                            }
                        }
                    }
                    break;
                case 15:
                    ActivityManager.showMainTabTop(activity, PairDecoder.decodePair("",""), 0);
                    break;
                case 16: // 邀请好友
                    ActivityManager.goToActiveFriends(activity, false);
                    break;
                case 17: //  账户等级
                    ActivityManager.ShowAccountGradeActivity(activity);
                    break;
                case 18:
                    // For this host, only loadState is updated. No banner is shown or hidden.
                    if(jsonObject.has(PairDecoder.decodePair("","")) && webFragment !=null){
                        JSONObject object = jsonObject.getJSONObject(PairDecoder.decodePair("",""));
                        if(object.has(PairDecoder.decodePair("",""))){
                            webFragment.loadState = object.getInt(PairDecoder.decodePair("",""));
                        }
                    }
                    break;
                case 19:
                    jsonObject.has(PairDecoder.decodePair("",""));
                    break;
                case 20:
                    // Writes the same session fields as the other method, in the same order and
                    // with the same handling when a key is missing partway through.
                    loggedIn = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getBoolean(PairDecoder.decodePair("","")) ;
                    Logger.info(PairDecoder.decodePair("",""));
                    sessionId = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                    sessionToken = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                    sessionUser = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                    sessionKey = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                    break;
                case 21:
                    // Runs only for real accounts. The status is 4 for the matching tab and 8
                    // otherwise.
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                        int kycStatus = 4;
                        String taskName;
                        if(tabId.equals(PairDecoder.decodePair("",""))){
                            taskName = PairDecoder.decodePair("","");
                        }else {
                            taskName = PairDecoder.decodePair("","");
                            kycStatus = 8;
                        }
                        ActivityTaskUtils.requestCategoryOnce(activity, taskName, kycStatus);
                    }
                    break;
                case 22: // 去到商品详情
                    if(jsonObject.has(PairDecoder.decodePair("","")) && jsonObject.getJSONObject(PairDecoder.decodePair("","")).has(PairDecoder.decodePair("","")) ){
                        int productId = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getInt(PairDecoder.decodePair("",""));
                        // A missing product, or a zero in the checked field, shows the quote
                        // toast. Otherwise the chart opens with the product's kline type.
                        ParamMap product = ProductManager.getInstance().getItemById(productId);
                        if (product == null || product.getInt(PairDecoder.decodePair("","")) == 0) {
                            ((BaseActivity)activity).showToastPopWindow(MainApplication.getAppString(R.string.bulletin_quote_tips));
                        } else {
                            int klineType = product.getInt(PairDecoder.decodePair("",""));
                            ActivityManager.showChartActivity(activity, productId, klineType, 0, null);
                        }
                    }
                    break;
                case 23:
                    // Raises the shared pending-close flag on this handler and nothing else.
                    pendingClose = true;
                    break;
                case 24:
                    // The url and title must both exist, because getString throws, before the web
                    // page screen opens.
                    if(jsonObject.has(PairDecoder.decodePair("","")) && jsonObject.getJSONObject(PairDecoder.decodePair("","")).has(PairDecoder.decodePair("",""))){
                        String url = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                        String title = jsonObject.getJSONObject(PairDecoder.decodePair("","")).getString(PairDecoder.decodePair("",""));
                        ParamMap paramMap = new ParamMap();
                        paramMap.putString(PairDecoder.decodePair("",""),url);
                        paramMap.putString(PairDecoder.decodePair("",""),title);
                        ActivityManager.showWebPageActivity(activity, paramMap);
                    }
                    break;
                case 25:   // 显示自己的优惠券
                    ActivityManager.showCouponManagementActivity(activity);
                    break;
                case 26:
                    if(jsonObject.has(PairDecoder.decodePair("","")) && webFragment !=null &&
                            jsonObject.getJSONObject(PairDecoder.decodePair("","")).has(PairDecoder.decodePair("",""))){
                        JSONObject data = jsonObject.getJSONObject(PairDecoder.decodePair("",""));
                        String title = data.optString(PairDecoder.decodePair("",""));
                        String subtitle = data.optString(PairDecoder.decodePair("",""));
                        String points = data.optString(PairDecoder.decodePair("",""));
                    }
                    break;
                case 27:
                    if(webFragment !=null){
                        // Only marks the deposit fragment for reload. When that happens is up to
                        // the fragment.
                        webFragment.pendingReload = true;
                    }
                    break;
                case 28:
                    // Demo accounts get the account action prompt, and all other accounts open the
                    // activity index.
                    if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO){
                        showLoginDialog(activity, PairDecoder.decodePair("",""));
                    }else{
                        ActivityManager.showActivityIndex(activity);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
             // A failure anywhere in parsing or in a branch is logged with its message and
             // otherwise ignored.
             Logger.logInfo(  PairDecoder.decodePair("",""), PairDecoder.decodePair("","") + e.getMessage());
        }
    }
    /**
     * Creates a new AccountActionHandler on each call and starts action 1 with the given product
     * type. It is the same step the demo-account branches write out inline.
     */
    public final void showLoginDialog(Activity activity, String productType) {
        AccountActionHandler actionHandler = new AccountActionHandler(activity);
        actionHandler.startAction(1, productType);
    }
    /**
     * The null check comes first, so isFinishing is never called on a null activity. A finishing
     * activity counts as unavailable too.
     */
    public boolean isActivityUnavailable( Activity activity,String tag) {
        return activity == null ||  activity.isFinishing();
    }
}
