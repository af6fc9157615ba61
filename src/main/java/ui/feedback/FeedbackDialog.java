/*
 * Bottom-sheet feedback dialog with two radio choices: a fixed first answer, and a second answer
 * paired with a list of options. The options are read from app config by decoded keys, with a
 * free-text entry always placed last. onContentInflated binds views and builds the options;
 * onCreate then builds the list adapter and paints the radios. Submit hands one string to
 * SubmitListener and does not close the dialog itself.
 */
package ui.feedback;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.BaseRecyclerAdapter;
import app.MainApplication;
import click.ClickGuard;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import radio.RadioOptionAdapter;
import app.dialog7.BottomSheetDialogBase;

import hyh.ph.bn.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 反馈弹框
 */
public class FeedbackDialog extends BottomSheetDialogBase implements View.OnClickListener {
    public LinearLayout radio1Layout;
    public LinearLayout radio2Layout;
    public ImageView closeButton;
    public ImageView radio1Icon;
    public ImageView radio2Icon;
    public EditText inputEdit;
    public TextView submitButton;
    public TextView subtitleView;
    public TextView finishText;
    public TextView cancelText;
    public List<String> options;
    public RecyclerView feedbackList;


    /**
     * 0 means the first radio and any other value the second; the dialog opens on the first.
     */
    public int selectedIndex = 0;
    public RadioOptionAdapter optionAdapter;
    public Context context;
    public SubmitListener listener;

    public FeedbackDialog(Context context, SubmitListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void bindViews() {
        // Only picks the content layout; views are looked up later in onContentInflated.
        contentLayoutRes = R.layout.dialog_deposit_feed_back;
    }

    @Override
    public void onContentInflated(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        feedbackList = view.findViewById(R.id.rv_feedback);
        inputEdit = view.findViewById(R.id.et_input);
        submitButton = view.findViewById(R.id.tv_submit);
        subtitleView = view.findViewById(R.id.tv_sub);
        radio1Icon = view.findViewById(R.id.iv_radio1);
        radio2Icon = view.findViewById(R.id.iv_radio2);
        radio1Layout = view.findViewById(R.id.ll_radio1);
        radio2Layout = view.findViewById(R.id.ll_radio2);
        finishText = view.findViewById(R.id.tv_finish);
        cancelText = view.findViewById(R.id.tv_cancel);
        // Html.fromHtml renders markup held in the subtitle string.
        subtitleView.setText(Html.fromHtml(MainApplication.getAppString(R.string.deposit_feedback_sub)));
        options = new ArrayList<>();
        // Any exception while reading config is swallowed, for example a null tmpJson when the
        // object is missing, so the labels may stay unset.
        try {
            JSONObject tmpJson = AppConfig.getInstance().configJson.optJSONObject(PairDecoder.decodePair("", ""));
            finishText.setText(tmpJson.optString(PairDecoder.decodePair("", "")));
            cancelText.setText(tmpJson.optString(PairDecoder.decodePair("", "")));
            JSONArray jsonArray = tmpJson.optJSONArray(PairDecoder.decodePair("", ""));
            // A missing array leaves options empty until the free-text entry is added.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    options.add(jsonArray.optString(i));
                }
            }
        } catch (Exception ex) {

        }
        // The free-text entry is appended after any config options, so the last index always means
        // custom input; onClick and onInputFocus depend on this.
        options.add(MainApplication.getAppString(R.string.deposit_feedback_dec_5));

        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        radio1Layout.setOnClickListener(this);
        radio2Layout.setOnClickListener(this);
        inputEdit.setOnClickListener(this);

        // Focusing the input moves the dialog to the second radio and its custom-input row.
        inputEdit.setOnFocusChangeListener((v, hasFocus) -> {
            onInputFocus(v, hasFocus);
        });
    }

    /**
     * Needs feedbackList and options from onContentInflated, and creates the optionAdapter that
     * the click and focus handlers use.
     */
    public final void setupList() {
        feedbackList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        optionAdapter = new RadioOptionAdapter(context, options);
        feedbackList.setAdapter(optionAdapter);
        optionAdapter.setOnItemClickListener((adapter, view, position) -> {
            onOptionSelected(adapter, view, position);
        });
    }

    /**
     * Runs on both focus gain and loss, because hasFocus is not checked.
     */
    private void onInputFocus(View v, boolean hasFocus) {
        // 聚焦输入框 → 只选中第二个
        selectedIndex = 1;
        updateRadioState();
        // 同时选中列表最后一项（自定义输入）
        optionAdapter.setSelectedPosition(options.size() - 1);
    }

    /**
     * Only switches to the second radio; the adapter's selected row is not set here.
     */
    private void onOptionSelected(BaseRecyclerAdapter adapter, View view, int position) {
        // 点击列表 → 只选中第二个
        selectedIndex = 1;
        updateRadioState();
    }

    /**
     * The icons mirror selectedIndex, so call this after every change to it.
     */
    public final void updateRadioState() {
        if (selectedIndex == 0) {
            radio1Icon.setImageResource(R.mipmap.a_icon_selected);
            radio2Icon.setImageResource(R.mipmap.a_icon_unselected);
        } else {
            radio1Icon.setImageResource(R.mipmap.a_icon_unselected);
            radio2Icon.setImageResource(R.mipmap.a_icon_selected);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are ignored.
        if (ClickGuard.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_submit) {
            // Example: the first radio sends the radio_1 string; the second radio with the last
            // row selected sends the typed text, which may be empty; any other row sends radio_2
            // plus a decoded separator plus that option's text.
            if (selectedIndex == 0) {
                listener.onSubmit(MainApplication.getAppString(R.string.deposit_feedback_radio_1));
            } else {
                if (optionAdapter.getSelectedPosition() == options.size() - 1) {
                    listener.onSubmit(inputEdit.getText().toString());
                } else {
                    listener.onSubmit(MainApplication.getAppString(R.string.deposit_feedback_radio_2) + PairDecoder.decodePair("", "") + options.get(optionAdapter.getSelectedPosition()));
                }
            }
        } else if (id == R.id.et_input) {
            // 强制选中第二个
            selectedIndex = 1;
            updateRadioState();
            optionAdapter.setSelectedPosition(options.size() - 1);
        } else if (id == R.id.ll_radio1) {
            selectedIndex = 0;
            updateRadioState();
            // -1 clears the list selection while the first radio is active.
            optionAdapter.setSelectedPosition(-1);
        } else if (id == R.id.ll_radio2) {
            // 强制选中第二个
            selectedIndex = 1;
            updateRadioState();
            // Choosing the second radio directly selects the first list row by default.
            optionAdapter.setSelectedPosition(0);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back or a tap outside the sheet closes the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // setupList must run before updateRadioState's callers touch optionAdapter, and it needs
        // the views bound in onContentInflated.
        setupList();
        updateRadioState();
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Receives the single string built on submit.
     */
    public interface SubmitListener {
        void onSubmit(String content);
    }
}
