package base;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.dalrorel.mktapp.R;
import com.dalrorel.mktapp.model.response.SYJYResponse;
import com.dalrorel.mktapp.model.roomuse.TagItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.listener.ConfirmCallback;
import app.listener.DateSelectListener;
import app.network.ResponseCallback;
import dialogs.DatePickDialog;
import dialogs.InputCallback;
import dialogs.MessageDialog;
import dialogs.TagDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ui.widget.swipe.back.SlidingLayout;

/**
 * Base of the planner's screens: the trade base's start (content from getLayoutView, then
 * initLayoutView and initViewData), plus the host their page fragments call: pages in the frame container, the bottom menu, dialogs and toasts, and the
 * account calls to the planner's server.
 * The trade side panels (product select, chart indicators) stand on it too: their swipe-back frame and close.
 *
 * The server's address is the setting SYJY_SERVER_URL in the planner's preferences (YJGT_SP), else
 * the string syjy_server_url. Each call is a form POST to that address plus the call's path, and
 * the answer is a SYJYResponse (code 0 for success, data, message), handed to the callback on the
 * main thread.
 */
public abstract class BaseActivity extends injury.transform.instrument.mass.BaseActivity {

    public static final String SERVER_URL_KEY = "SYJY_SERVER_URL";

    private static OkHttpClient httpClient;

    private FragmentManager fragmentsManager;
    private FragmentTransaction transaction;
    private String fragmentTag = "";
    private boolean swipeBack = true;
    private SlidingLayout swipeFrame;

    @Override
    public void initLayoutView() {
    }

    @Override
    public void initViewData() {
    }

    /** The swipe-back frame round the screen's content, made on first use. */
    public SlidingLayout getSlidingLayout() {
        if (swipeFrame == null) {
            swipeFrame = new SlidingLayout(this);
            swipeFrame.attachToActivity(this);
        }
        return swipeFrame;
    }

    public SlidingLayout getSwipeLayout() {
        return getSlidingLayout();
    }

    public void closePanel() {
        finish();
    }

    public void closePage() {
        finish();
    }

    public FragmentManager getFragmentsManager() {
        return fragmentsManager;
    }

    public void setFragmentsManager(FragmentManager fragmentsManager) {
        this.fragmentsManager = fragmentsManager;
    }

    public FragmentTransaction getTransaction() {
        return transaction;
    }

    public void setTransaction(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public String getFragmentTag() {
        return fragmentTag;
    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    /** The page shown in the frame container (the last one added that is not hidden), or null. */
    public Fragment currentFragment() {
        if (fragmentsManager == null) {
            return null;
        }
        List<Fragment> fragments = fragmentsManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.getId() == R.id.frame && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    public void switchFragment(Fragment fragment) {
        switchFragment(fragment, true);
    }

    /**
     * Shows the page in the frame container over the current one, which is hidden; with
     * addToBackStack the back key brings the current one back. The hidden page is held at
     * STARTED and the shown one resumed, so a page shown again gets onResume.
     */
    public void switchFragment(Fragment fragment, boolean addToBackStack) {
        if (fragmentsManager == null) {
            setFragmentsManager(getSupportFragmentManager());
        }
        setTransaction(fragmentsManager.beginTransaction());
        Fragment current = currentFragment();
        if (current != null && current != fragment) {
            transaction.hide(current);
            transaction.setMaxLifecycle(current, Lifecycle.State.STARTED);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.frame, fragment, fragment.getClass().getSimpleName());
        }
        transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public void addFragment(Fragment fragment) {
        switchFragment(fragment, true);
    }

    public void openFragment(Fragment fragment) {
        switchFragment(fragment, true);
    }

    public void popBackStack() {
        if (fragmentsManager != null) {
            fragmentsManager.popBackStack();
        }
    }

    /** Closes the page on top: the last page opened over another one, else the screen. */
    public void goBack() {
        if (fragmentsManager != null && fragmentsManager.getBackStackEntryCount() > 0) {
            fragmentsManager.popBackStack();
        } else {
            finish();
        }
    }

    public void finishPage() {
        goBack();
    }

    public void onDismissed() {
        goBack();
    }

    /** Shows or hides the bottom menu of the screen, where it has one. */
    public void setBottomBarVisible(boolean visible) {
        View bar = findViewById(R.id.menu_recycler);
        if (bar != null) {
            bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTabBarVisible(boolean visible) {
        setBottomBarVisible(visible);
    }

    public void setNavigationVisible(boolean visible) {
        setBottomBarVisible(visible);
    }

    public void setNavVisible(boolean visible) {
        setBottomBarVisible(visible);
    }

    public void setInteractive(boolean visible) {
        setBottomBarVisible(visible);
    }

    public void setSwipeBack(boolean enabled) {
        swipeBack = enabled;
    }

    public void setLoading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    public void showToast(String message) {
        showToastPopWindow(message);
    }

    public void showMessage(String message) {
        showToastPopWindow(message);
    }

    /** A message with confirm and cancel; confirm reports onConfirm, and any close onDismiss. */
    public void showConfirm(String message, ConfirmCallback callback) {
        MessageDialog dialog = MessageDialog.Companion.create(this, message, callback);
        dialog.setOnDismissListener(d -> callback.onDismiss());
        dialog.show();
    }

    public void showConfirmDialog(String message, ConfirmCallback callback) {
        showConfirm(message, callback);
    }

    public void showDialog(String message, ConfirmCallback callback) {
        showConfirm(message, callback);
    }

    public void showTips(String message, ConfirmCallback callback) {
        showConfirm(message, callback);
    }

    /** Asks what to do with a plan: confirm reports onConfirm (edit it), cancel onCancel (mark it done). */
    public void showConfirmDialog(ConfirmCallback callback) {
        MessageDialog dialog = MessageDialog.Companion.create(this, getString(R.string.syjy_plan_select_hint), callback);
        dialog.findViewById(R.id.cancelButton).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onCancel();
        });
        dialog.show();
    }

    public void showTimePicker(TimePickerDialog.OnTimeSetListener listener) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(this, listener, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    public void showDatePicker(DateSelectListener listener) {
        DatePickDialog.Companion.create(this, listener).show();
    }

    /** The input dialog with a tag grid to pick from (tags may be empty); item, if given, is edited. */
    public void showInputDialog(String title, TagItem item, String hint, ArrayList<TagItem> tags, InputCallback callback) {
        TagDialog.Companion.create(this, item, title, hint, tags, callback).show();
    }

    public void showTagInputDialog(String title, TagItem item, String hint, ArrayList<TagItem> tags, InputCallback callback) {
        showInputDialog(title, item, hint, tags, callback);
    }

    /** Login with phone and password; the answer goes to onResponse, a failed call to onError. */
    public void requestLogin(String mobile, String password, ResponseCallback callback) {
        post("login", callback, true, "mobile", mobile, "password", password);
    }

    /** Login with phone and password; the answer goes to onSuccess, a failed call to onFailure. */
    public void loginAccount(String mobile, String password, ResponseCallback callback) {
        post("login", callback, false, "mobile", mobile, "password", password);
    }

    public void registerAccount(String mobile, String password, String code, ResponseCallback callback) {
        post("register", callback, false, "mobile", mobile, "password", password, "code", code);
    }

    /** Sends a code to the phone; type 0 is for registering, 1 for a login by code. */
    public void requestVerifyCode(String mobile, int type, ResponseCallback callback) {
        post("sendCode", callback, false, "mobile", mobile, "type", String.valueOf(type));
    }

    public void requestLoginCode(String mobile, int type, ResponseCallback callback) {
        requestVerifyCode(mobile, type, callback);
    }

    /** Login by a login code; the answer's data is the ticket resetPassword needs. */
    public void loginByPin(String mobile, String code, ResponseCallback callback) {
        post("loginByCode", callback, false, "mobile", mobile, "code", code);
    }

    public void resetPassword(String mobile, String password, String ticket, ResponseCallback callback) {
        post("resetPassword", callback, false, "mobile", mobile, "password", password, "ticket", ticket);
    }

    private String serverUrl() {
        String url = getSharedPreferences("YJGT_SP", Context.MODE_PRIVATE).getString(SERVER_URL_KEY, "");
        return url.isEmpty() ? getString(R.string.syjy_server_url) : url;
    }

    private void post(String path, ResponseCallback callback, boolean asResponse, String... params) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        Request request = new Request.Builder().url(serverUrl() + path).post(body.build()).build();
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> fail(callback, asResponse, -1, getString(R.string.jsWeb_net_erro)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                int status = response.code();
                runOnUiThread(() -> {
                    SYJYResponse answer = null;
                    if (response.isSuccessful()) {
                        try {
                            answer = gson.fromJson(text, SYJYResponse.class);
                        } catch (RuntimeException e) {
                            answer = null;
                        }
                    }
                    if (answer == null) {
                        fail(callback, asResponse, status, getString(R.string.jsWeb_net_erro));
                    } else if (asResponse) {
                        callback.onResponse(answer);
                    } else {
                        callback.onSuccess(answer);
                    }
                });
            }
        });
    }

    private static void fail(ResponseCallback callback, boolean asResponse, int code, String message) {
        if (asResponse) {
            callback.onError(code, message);
        } else {
            callback.onFailure(code, message);
        }
    }
}
