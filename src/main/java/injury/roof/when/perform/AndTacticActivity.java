/*
 * Collects an email address for KYC and submits it. Each edit of emailInput runs updateSuggestions
 * through a TextWatcher. That method splits the text at a separator and lets suggestionAdapter
 * filter completions. Tapping a completion writes prefix plus item back into the field. The submit
 * button checks the trimmed text with InputUtils and only then calls sendEmail, which shows
 * progressBar until AccountApi answers. The adapter's itemChosen flag is shared by the item click
 * and the watcher, so writing a chosen completion does not reopen the list.
 */
package injury.roof.when.perform;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.MainApplication;
import app.account2.AccountApi;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.ui.DialogClickListener;
import app.util2.InputUtils;
import guy.bill.historic.purpose.RealSpot;
import hyh.ph.bn.R;
import injury.transform.instrument.mass.BaseActivity;
import injury.transform.remove.constant.TraditionalAdapt;
import suggestion.SuggestionAdapter;

/**
 * KYC 邮箱: 输入邮箱 (按配置的后缀联想, 同用户信息页), 提交后发验证邮件; 成功时以结果码 10 回到打开它的页面
 */
public class AndTacticActivity extends BaseActivity {

    public TextView tipText;
    public RealSpot emailInput;
    public TraditionalAdapt suggestionList;
    public SuggestionAdapter<String> suggestionAdapter;
    public TextView submitButton;
    public ProgressBar progressBar;

    @Override
    public int getLayoutView() {
        return R.layout.activity_kyc_user_email;
    }

    @Override
    public void initLayoutView() {
        mTitleBar.setAppTitle(R.string.kyc_userinfo_btn3);
        // Only the left title button is handled. It finishes without calling setResult, so the
        // opening page gets RESULT_CANCELED instead of 10.
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {
                    finish();
                }
            }
        });
        tipText = findViewById(R.id.email_tip);
        emailInput = findViewById(R.id.login_email);
        suggestionList = findViewById(R.id.list_view);
        submitButton = findViewById(R.id.sign_in_button);
        progressBar = findViewById(R.id.sign_in_progress);

        suggestionAdapter = new SuggestionAdapter<String>(this, R.layout.list_item_email_item);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener((parent, view, position, id) -> {
            // This flag must be set before setText. setText fires afterTextChanged, and
            // updateSuggestions then sees the flag, clears it and hides the list instead of
            // filtering the completed address again.
            suggestionAdapter.itemChosen = true;
            emailInput.setText(suggestionAdapter.prefix + suggestionAdapter.getItem(position));
            // Puts the caret after the inserted completion, so further typing appends.
            emailInput.setSelection(emailInput.getText().length());
        });
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSuggestions();
            }
        });
        submitButton.setOnClickListener(v -> submit());
    }

    @Override
    public void initViewData() {
        // This intent extra is optional; when it is null or empty, the default tip string is
        // shown.
        String message = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
        tipText.setText(TextUtils.isEmpty(message) ? MainApplication.getAppString(R.string.kyc_userinfo_email_tips2) : message);
    }

    public final void updateSuggestions() {
        String text = emailInput.getText().toString().trim();
        // Both cases hide the list and reset itemChosen, so a flag set by an item click suppresses
        // only the next refresh.
        if (TextUtils.isEmpty(text) || suggestionAdapter.itemChosen) {
            suggestionAdapter.itemChosen = false;
            suggestionList.setVisibility(View.GONE);
            return;
        }
        String suffix = "";
        // The text is split at the first separator. With the separator at index 4, characters 0–3
        // become text and everything from index 5 becomes suffix. Without a separator, suffix
        // stays empty and the whole text is filtered.
        if (text.contains(PairDecoder.decodePair("", ""))) {
            suffix = text.substring(text.indexOf(PairDecoder.decodePair("", "")) + 1);
            text = text.substring(0, text.indexOf(PairDecoder.decodePair("", "")));
        }
        // filter returns the number of matching completions; zero hides the list.
        suggestionList.setVisibility(suggestionAdapter.filter(text, suffix) > 0 ? View.VISIBLE : View.GONE);
    }

    public final void submit() {
        String email = emailInput.getText().toString().trim();
        // Empty or badly formed input only shows the email_veri toast, and no request is sent.
        if (TextUtils.isEmpty(email) || !InputUtils.matchesFormat(email)) {
            showToastPopWindow(MainApplication.getAppString(R.string.email_veri));
            return;
        }
        sendEmail(email);
    }

    public final void sendEmail(final String email) {
        progressBar.setVisibility(View.VISIBLE);
        new AccountApi(this).submitEmail(email, new ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                progressBar.setVisibility(View.INVISIBLE);
                showToastPopWindow(MainApplication.getAppString(R.string.kyc_userinfo_email_tips3, email));
                // Result code 10 is set before finish so the opening page receives it.
                setResult(10);
                finish();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                progressBar.setVisibility(View.INVISIBLE);
                // Shows the server's message and leaves the page open for another try.
                showToastPopWindow(message);
            }
        });
    }
}
