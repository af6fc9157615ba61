/*
 * Collects a name, an ID number and an optional email, checks them, and sends them through
 * AccountApi. Depending on the reply, it either shows an inflated result panel or hands off to the
 * main screen. initView finds the views and wires the email suggestion list. initData then
 * attaches EditClearBinder handlers whose messages drive the button state, the field highlighting
 * and the suggestions, and it relies on the views that initView stored. The submit button runs
 * validateAndSubmit, which gates submit(). The suggestion list and suggestionAdapter.itemChosen
 * form shared state: once an item is picked, the list stays closed until hideSuggestions clears
 * the flag.
 */
package visit.shortly.sensitive.ally;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.google.gson.Gson;

import app.account2.AccountApi;

import app.MainApplication;

import app.base.BaseFragment;

import bus.RxBus;

import app.config.AppConfig;
import app.config.Callback2;
import app.config.ReportCallback;

import app.crypto.PairDecoder;

import edit.EditClearBinder;

import guy.bill.historic.purpose.RealSpot;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;
import injury.transform.remove.constant.TraditionalAdapt;

import lifecycle.LifecycleDispatcher;

import account.NetworkUtils;

import ui.bank.PermitInfoLoader;

import app.settings3.SettingsController;

import account.status.AccountStatusChecker;

import suggestion.SuggestionAdapter;

import app.order6.DateUtils;

import text.CodeTransformationMethod;

import app.util2.InputUtils;

import visit.present.reader.below.RecallDrive;
import visit.present.user.than.BelieveUnlikely;

/**
 * 用户信息录入Fragment
 * 处理用户基本信息的输入、验证和提交
 */
public class SenseSomeone extends BaseFragment {

    /**
     * Email suggestion list; it starts hidden and only updateSuggestions makes it visible, when
     * the adapter's filter finds matches.
     */
    public TraditionalAdapt suggestionList;
    public SuggestionAdapter<String> suggestionAdapter;
    public RealSpot nameInput;
    public RealSpot codeInput;
    public RealSpot emailInput;
    /**
     * Form container; scrollRunnable scrolls it, and showUserInfoResult hides it.
     */
    public RecallDrive userInfoLayout;
    /**
     * Set only when showUserInfoResult inflates the result ViewStub.
     */
    public View userInfoResultView;

    public TextView submitButton;
    public ProgressBar progressBar;
    public String text = "";
    public Callback2 listener;
    public View codeLayout;
    public View nameLayout;
    public View emailLayout;
    
    
    // 添加滚动任务
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (userInfoLayout != null) {
                userInfoLayout.scrollTo(0, 500);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kyc_userinfo_edit;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void initView() {
        // Looks up every view this fragment uses; the handlers bound in initData and all later
        // methods read these fields.
        submitButton = rootView.findViewById(R.id.sign_in_button);
        progressBar = rootView.findViewById(R.id.sign_in_progress);
        codeInput = rootView.findViewById(R.id.codeEditText);
        // A TransformationMethod changes only what is displayed, so getText() still returns the
        // raw ID that the validation reads.
        codeInput.setTransformationMethod(new CodeTransformationMethod());
        nameInput = rootView.findViewById(R.id.login_name);
        emailInput = rootView.findViewById(R.id.login_email);
        codeLayout = rootView.findViewById(R.id.code_layout);
        nameLayout = rootView.findViewById(R.id.login_name_layout);
        emailLayout = rootView.findViewById(R.id.login_email_layout);
		suggestionList = rootView.findViewById(R.id.list_view);
        userInfoLayout = rootView.findViewById(R.id.userinfo_layout);

        // Hidden up front; updateSuggestions shows it only when the adapter's filter returns at
        // least one match.
        suggestionList.setVisibility(View.GONE);

        emailInput.setTextFilter();
        codeInput.setTextFilter();

        // 设置提交按钮点击事件
        submitButton.setOnClickListener(this::validateAndSubmit);
        
        // 点击空白区域时隐藏邮箱建议列表
        rootView.findViewById(R.id.click_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSuggestions();
            }
        });
        
        // A second tap area with the same effect; showUserInfoResult later hides this one.
        rootView.findViewById(R.id.click_layout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSuggestions();
            }
        });

        // 初始化邮箱建议列表
        setupSuggestionList();

        // resetSubmitButton restores this same label after showLoading has blanked it.
        submitButton.setText(MainApplication.getAppString(R.string.btn_submit));
    }
    
    /**
     * Each handler receives EditClearBinder's text-changed, focus-gained and focus-lost messages
     * on the thread that created the Handler. Text changes re-evaluate the button, and focus
     * toggles the selected state of the matching layout for highlighting.
     */
    @Override
    public void initData() {
        // 身份证输入框clear按钮（监听清除图标点击）
        EditClearBinder.bind(codeInput, R.id.code_clean, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case EditClearBinder.MSG_TEXT_CHANGED:
                        updateSubmitButtonState();
                        break;
                    case EditClearBinder.MSG_FOCUS_GAINED:
                        codeLayout.setSelected(true);
                        break;

                    case EditClearBinder.MSG_FOCUS_LOST:
                        codeLayout.setSelected(false);
                        break;
                }
            }
        });

        EditClearBinder.bind(nameInput, R.id.login_name_clean, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case EditClearBinder.MSG_TEXT_CHANGED:
                        updateSubmitButtonState();
                        break;
                    case EditClearBinder.MSG_FOCUS_GAINED:
                        nameLayout.setSelected(true);
                        // 如果有email输入，检查格式
                        checkEmail();
                        break;

                    case EditClearBinder.MSG_FOCUS_LOST:
                        nameLayout.setSelected(false);
                        break;
                }
            }
        });

        EditClearBinder.bind(emailInput, R.id.login_email_clean, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case EditClearBinder.MSG_TEXT_CHANGED:
                        updateSubmitButtonState();
                        updateSuggestions();
                        break;
                    case EditClearBinder.MSG_FOCUS_GAINED:
                        emailLayout.setSelected(true);
                        updateSuggestions();
                        // Focusing the email field re-checks the ID length, so a short ID shows
                        // its message as soon as the user moves past it.
                        checkIdNumber();
                        break;

                    case EditClearBinder.MSG_FOCUS_LOST:
                        emailLayout.setSelected(false);
                        // Hiding also clears itemChosen, so typing after refocusing can open the
                        // list again.
                        hideSuggestions();
                        break;
                }
            }
        });

        // Sets the button's initial state; with both name and ID empty it starts unclickable.
        updateSubmitButtonState();
    }
    
    /**
     * Runs three checks in order: ID length, email format, then adulthood derived from the ID. The
     * first failure shows its message through showLoading2 and stops, so submit() runs only when
     * all three pass.
     */
    private void validateAndSubmit(View v) {
        // 验证身份证号
        if (!checkIdNumber()) {
            return;
        }
        // 验证邮箱
        if (!checkEmail()) {
            return;
        }
        // 验证年龄
        if (!InputUtils.isAdultById(codeInput.getText().toString().trim())) {
            showLoading2(MainApplication.getAppString(R.string.adult));
            return;
        }
        submit();
    }
    
    /**
     * Checks only the trimmed length through InputUtils.isValidIdLength. On failure it also shows
     * the id_veri message, which is why calling it on email focus surfaces the error.
     */
    public final boolean checkIdNumber() {
        if (!InputUtils.isValidIdLength(codeInput.getText().toString().trim())) {
            showLoading2(MainApplication.getAppString(R.string.id_veri));
            return false;
        }
        return true;
    }
    
    /**
     * An empty email passes because the field is optional. Whitespace is trimmed first, so "  "
     * becomes "" and returns true without a format check.
     */
    public final boolean checkEmail() {
        String email = emailInput.getText().toString().trim();

        if (email.length() > 0 && !InputUtils.matchesFormat(email)) {
            showLoading2(MainApplication.getAppString(R.string.email_veri));
            return false;
        }
        return true;
    }

    /**
     * Does nothing until setupSuggestionList has created the adapter. Resetting itemChosen lets
     * the next text change show suggestions again.
     */
    public final void hideSuggestions() {
        if (suggestionList != null && suggestionAdapter != null) {
            suggestionList.setVisibility(View.GONE);
            suggestionAdapter.itemChosen = false;
        }
    }


    /**
     * Undoes showLoading: it hides the spinner and puts the label back.
     */
    public void resetSubmitButton() {
        progressBar.setVisibility(View.INVISIBLE);
        submitButton.setText(MainApplication.getAppString(R.string.btn_submit));
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    /**
     * Only name and ID count, and they are not trimmed, so a name of "  " counts as filled; the
     * email never affects the button. The background swaps between the enabled and disabled
     * drawables.
     */
    public final void updateSubmitButtonState() {
        String name = nameInput.getText().toString();
        String id = codeInput.getText().toString();

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id) ) {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.common_big_btn_bg);
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        }
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onError() {
    }

    /**
     * The host activity must be a BaseActivity, or the cast throws ClassCastException.
     */
    public final void setupSuggestionList() {
        ((BaseActivity) activity).setDealTouchEvent(false);
        suggestionAdapter = new SuggestionAdapter<String>(
                getActivity(), R.layout.list_item_email_item);
        suggestionList.setAdapter(suggestionAdapter);
        
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // itemChosen is set before setText, so if updateSuggestions runs on the resulting
                // text change it hides the list instead of filtering again. The new text joins the
                // adapter's prefix with the picked entry.
                if (suggestionAdapter != null) {
                    suggestionAdapter.itemChosen = true;
                    emailInput.setText(suggestionAdapter.prefix +
                            suggestionAdapter.getItem(position));

                    // Puts the cursor at the end of the completed address.
                    emailInput.setSelection(emailInput.getText().toString().trim().length());
                }
            }
        });

        suggestionList.setListViewHeightBasedOnChildren();
    }
    
    /**
     * Hides the list when the trimmed text is empty or an item was just picked. Otherwise, if the
     * text contains the decoded marker, it splits there. With the marker at index 3, text keeps
     * the first 3 characters and email gets everything from index 4. The list shows only when
     * filter returns a count above zero.
     */
    public final void updateSuggestions() {
        String text = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(text) || suggestionAdapter.itemChosen) {
            hideSuggestions();
            return;
        }
        String email = "";
        if (text.contains(PairDecoder.decodePair("", ""))) {
            email = text.substring(text.indexOf(PairDecoder.decodePair("", "")) + 1);
            text = text.substring(0, text.indexOf(PairDecoder.decodePair("", "")));
        }
        if (suggestionList != null && suggestionAdapter != null) {
            boolean showList = suggestionAdapter.filter(text, email) > 0;

             if (showList) {
                suggestionList.setVisibility(View.VISIBLE);
                emailInput.postDelayed(scrollRunnable, 200);
            } else {
                suggestionList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Page 0 switches this fragment to the result panel.
     */
    public void onPageSelected(int position) {
        if(position == 0) {
            showUserInfoResult();
        }
    }
    
    /**
     * 显示用户信息结果页
     */
    public final void showUserInfoResult() {
        // inflate() swaps the stub out of the hierarchy, so this lookup finds the stub only on the
        // first call.
        ViewStub stub_userinfo_result = (ViewStub) rootView.findViewById(R.id.user_info_result_layout);
        userInfoResultView = stub_userinfo_result.inflate();
        TextView returnTV = userInfoResultView.findViewById(R.id.back_button);
        TextView custom_click = userInfoResultView.findViewById(R.id.custom_click);
        custom_click.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        returnTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies activity to a local and checks it for null before finishing the host
                    // screen.
                    Activity hostActivity = activity;
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                }
            });


        custom_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The underlined link starts SettingsController's storage check with the current
                // activity.
                SettingsController settingsController = new SettingsController();
                settingsController.proceedWithStorageCheck(getActivity());
            }
        });
        
        // 隐藏表单布局
        userInfoLayout.setVisibility(View.GONE);
		   // 隐藏上边的布局
       rootView.findViewById(R.id.click_layout2).setVisibility(View.GONE);
    }

    
    /**
     * 提交用户信息
     */
    public final void submit() {
        // All three values are trimmed here, unlike the untrimmed check in
        // updateSubmitButtonState.
        String name = nameInput.getText().toString().trim();
        String id = codeInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();

        // Without a network the request is skipped and a message is shown before any loading state
        // begins.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showLoading2(MainApplication.getAppString(R.string.no_network_error2));
            return;
        }

        // When this returns true, the submit is dropped silently: no message and no spinner.
        if (DateUtils.checkRefreshInterval()) {
            return;
        }

        // Each callback path below calls resetSubmitButton first, so the spinner is always cleared
        // once the request answers.
        showLoading();

        new AccountApi(activity).submitUserInfo(name, id, email, new ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                resetSubmitButton();
                try{
                    Gson gson = new Gson();
                    // The reply is parsed with Gson from result.toString() into BelieveUnlikely,
                    // and isPassed() picks the branch.
                    BelieveUnlikely response = gson.fromJson(result.toString(), BelieveUnlikely.class);

                    boolean complete = response.getData().isPassed();

                    // Not passed shows the result panel. Passed either opens the main tab and sets
                    // AccountApi.loginInProgress when caching is enabled, or posts an RxBus event
                    // and finishes the activity.
                    if(!complete) {
                        showUserInfoResult();
                    }else {
                        if(AppConfig.getInstance().isCacheEnabled()) {
                            AccountApi.loginInProgress = true;
                            ActivityManager.showMainTabTop(getActivity(),PairDecoder.decodePair("", ""), 208);
                        } else {
                            RxBus.getInstance().post(PairDecoder.decodePair("", ""), "");
                            getActivity().finish();
                        }
                        LifecycleDispatcher.getInstance().notifyAppPause();
                    }
                    // Runs after either branch: it resets the account-status loading flag,
                    // re-checks the account status, then clears permitLoaded and reloads the
                    // permit info for the current real name.
                    GTConfig.instance().isLoadingAccountStatu = false;
                    AccountStatusChecker accountStatusChecker = new AccountStatusChecker(getActivity());
                    accountStatusChecker.checkAccountStatus(true);
                    
                    PermitInfoLoader.permitLoaded = false;
                    new PermitInfoLoader(getActivity(), GTConfig.instance().mCurRealName);
                }catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                // Restores the button and shows the server's message.
                resetSubmitButton();
                showLoading2(message);
            }
        });
    }
    
    /**
     * 显示加载状态
     */
    public void showLoading() {
        // Blanks the button label while the spinner shows; resetSubmitButton reverses both.
        progressBar.setVisibility(View.VISIBLE);
        submitButton.setText("");
    }
}
