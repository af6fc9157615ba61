/*
 * Shows an in-app notification banner at the top of the current activity and routes taps on it to
 * different screens. setupPopup must run first: it inflates the layout, binds the views and builds
 * the PopupWindow that showPopup and isShowing use. showNotification stores the payload and type,
 * fills the texts and shows the banner only when it is not already visible. The tap handler parses
 * the stored payload as JSON to pick a destination, and every show posts a delayed dismiss on the
 * handler.
 */
package app.notify2;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.json.JsonUtils;
import app.params.ParamMap;
import screen.ScreenUtil;
import app.settings3.SettingsController;

import blue.bone.award.soviet.ClinicalTasteActivity;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import hyh.ph.bn.R;

import org.json.JSONObject;

import very.therapy.early.legacy.MatterDevelopingActivity;

import visit.present.user.center.ChatDetailActivity;

public class NotifyPopup {
    public ImageView iconView;
    public TextView titleView;
    public TextView contentView;
    public ImageView closeView;
    public TextView actionView;
    /**
     * Stays null until setupPopup runs, and dismiss and isShowing check it before use.
     */
    public PopupWindow popupWindow = null;
    public View anchorView = null;

    // info to present
    public String payload = "";
    /**
     * Besides being shown as the title, this value is compared with two string resources in the
     * tap handler to decide whether the index screen opens.
     */
    public String actionType = "";

    /**
     * Delay in milliseconds before an automatic dismiss, 6000 by default.
     */
    public int dismissDelayMs = 6000;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this object.
     */
    public Handler handler = new Handler();

    public void dismiss(){
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }


    public void setupPopup(Activity activity, View anchorView){
        this.anchorView = anchorView;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // This local View shadows the contentView field; the this. prefix below is what assigns
        // the TextView field.
        View contentView = inflater.inflate(R.layout.notify_point_view, null);

        // Get the fields
        this.iconView = (ImageView) contentView.findViewById(R.id.notification_icon);
        this.titleView = (TextView) contentView.findViewById(R.id.notification_title);
        this.contentView = (TextView) contentView.findViewById(R.id.notification_content);
        this.actionView = (TextView) contentView.findViewById(R.id.notification_btn);
        this.closeView = (ImageView) contentView.findViewById(R.id.notification_close);


        // The whole banner is clickable. The handler reads the payload field when the tap happens,
        // so it always sees the most recent showNotification data.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                Activity context = AppActivities.getSingleton().currentActivity();
                try {
                    // dispatch on the notification type
                    JSONObject postData = new JSONObject(payload);
                    boolean queryBank = false;
                    boolean queryMessage = false;
                    boolean queryWebpage = false;

                    String queryTextOpenDeposit = PairDecoder.decodePair("", "");
                    String queryTextMessageNotification =  PairDecoder.decodePair("", "");
                    String queryTextOpenWebpage = PairDecoder.decodePair("", "");

                    String queryText = "";
                    // The notification kind is read only if its key is present and not null; it is
                    // matched against three decoded constants, at most one of which sets its flag.
                    if (!postData.isNull(PairDecoder.decodePair("", ""))) {
                        queryText = postData.getString(PairDecoder.decodePair("", ""));
                        if(queryText.equals(queryTextOpenDeposit)){
                            queryBank = true;
                        } else if(queryText.equals(queryTextMessageNotification)){
                            queryMessage = true;
                        } else if(queryText.equals(queryTextOpenWebpage)){
                            queryWebpage = true;
                        }
                    }

                    // This branch saves a value of 0 in GTConfig under a decoded key and then runs
                    // the settings storage check on the current activity.
                    if(queryBank){
                        GTConfig.instance().saveMyMessage(PairDecoder.decodePair("", ""), 0);

                        new SettingsController().proceedWithStorageCheck(context);
                    }
                    else if(queryMessage){
                        // Opens a chat only when the id field is present and non-empty and the
                        // current activity is not already a ChatDetailActivity.
                        if (!postData.isNull(PairDecoder.decodePair("", "")) && !postData.optString(PairDecoder.decodePair("", "")).equals("") && !(context instanceof ChatDetailActivity)) {
                            ParamMap params3 = new ParamMap();
                            // The id string is parsed to an int and passed to the chat screen
                            // through a ParamMap.
                            int conversationId = JsonUtils.parseIntKey(postData.optString(PairDecoder.decodePair("", "")));
                            params3.putInt(PairDecoder.decodePair("", ""), conversationId);
                            ActivityManager.showChatDetailActivity(context, params3);
                        }
                    } else if(queryWebpage){
                        // no action for this type
                    }
                    else {
                        // Payloads without a recognised kind fall back to actionType; the two
                        // index types open the index screen unless a MatterDevelopingActivity is
                        // in front.
                        if (actionType.equals(MainApplication.getAppString(R.string.activity_index_notify_type1)) || actionType.equals(MainApplication.getAppString(R.string.activity_index_notify_type2))) {
                            if(!(context instanceof MatterDevelopingActivity)){
                                ActivityManager.showActivityIndex(context);
                            }
                        }else{

                            ParamMap params3 = new ParamMap();
                            // Every payload field is copied into the parameters, and the URL and a
                            // resource title are then written under decoded keys before the web
                            // page opens.
                            JsonUtils.fillFromJson(params3, postData);

                            String url = params3.getString(PairDecoder.decodePair("", ""));

                            params3.putString(PairDecoder.decodePair("", ""), url);

                            String titleTxt = MainApplication.getAppString(R.string.system_message_details);
                            params3.putString(PairDecoder.decodePair("", ""), titleTxt);

                            ActivityManager.showWebPageActivity(context, params3);
                            // A ClinicalTasteActivity in front is finished after the web page
                            // activity is started.
                            if (context instanceof ClinicalTasteActivity)
                                context.finish();
                        }
                    }
                } catch (Exception ex) {
                }

                // Close the popup.
                dismiss();
            }
        });

        closeView.setOnClickListener(this::onCloseClicked);

        // Full-width banner, 115 dp tall after conversion to pixels for this activity's screen.
        this.popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, ScreenUtil.getInstance().dpToPx(115f, activity));

        this.popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(activity, android.R.color.transparent));
        // The banner is neither focusable nor closed by outside touches, so the screen below keeps
        // receiving input, and it closes only by tap, close button or timer.
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setAnimationStyle(R.style.TopAnimation);
        this.popupWindow.setFocusable(false);
    }

    /**
     * Does nothing when the handler is null; otherwise dismiss runs once after dismissDelayMs.
     */
    public void scheduleAutoDismiss(){
        if(this.handler == null){
            return;
        }

        // Each call posts a separate runnable, and none is removed when the popup is closed early.
        this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    dismiss();
                }
            },
            dismissDelayMs);
    }
    /**
     * A finishing activity is skipped, and a BadTokenException from a window that cannot host the
     * popup is caught and ignored.
     */
    public void showPopup(Activity context){
        try{

            if(!context.isFinishing()){

                // The decor view replaces any anchor passed to setupPopup, so the banner is always
                // positioned against the whole window.
                this.anchorView = context.getWindow().getDecorView();

                // Shown at the very top with no offset; the auto-dismiss timer starts only after a
                // show succeeds.
                popupWindow.showAtLocation(this.anchorView, Gravity.TOP, 0, 0);
                scheduleAutoDismiss();
            }
        }catch(WindowManager.BadTokenException t){

        }


    }
    /**
     * When the banner is already visible, only its data and texts change; no new show happens and
     * no new timer is posted.
     */
    public void showNotification(Activity context, String payload, String actionType, String message){
        this.payload = payload;
        this.actionType = actionType;

        if(this.titleView != null){
            this.titleView.setText(actionType);
        }

        if(this.contentView != null){
            this.contentView.setText(message);
        }

        if(!this.isShowing()){
            this.showPopup(context);
        }
    }
    private void onCloseClicked(View view){
        dismiss();
    }

    /**
     * False both before setupPopup has run and after the window is dismissed.
     */
    public boolean isShowing(){
        if(this.popupWindow != null && this.popupWindow.isShowing()){
            return true;
        }

        return false;
    }
}
