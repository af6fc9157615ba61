/*
 * Shows a deposit-failure screen with an HTML subtitle and a message supplied at creation, plus a
 * back control and two support controls. newInstance stores the message in the fragment arguments
 * under a decoded key. onCreate reads it back into message, and initView formats it into the
 * description text. Back closes the host activity. Either support control first runs the settings
 * controller's storage check on the activity and then closes it.
 */
package app.deposit5;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.MainApplication;
import app.base.BaseFragment;
import app.settings3.SettingsController;

import hyh.ph.bn.R;

import app.crypto.PairDecoder;

public class DepositErrorFragment extends BaseFragment implements View.OnClickListener {
    public ImageView backButton;
    public ImageView kf5Button;
    public TextView kf5Text;
    public TextView subtitleView;
    public TextView descView;
    /**
     * Starts as an empty string so initView has a value when no arguments were set.
     * Bundle.getString returns null when the key is absent, and that null would replace this
     * default.
     */
    public String message = "";


    public static DepositErrorFragment newInstance(String param1) {
        DepositErrorFragment fragment = new DepositErrorFragment();
        Bundle args = new Bundle();
        args.putString(PairDecoder.decode("", ""), param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        kf5Button = (ImageView) rootView.findViewById(R.id.iv_kf5);
        kf5Text = (TextView) rootView.findViewById(R.id.tv_kf5);
        subtitleView = (TextView) rootView.findViewById(R.id.tv_sub);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        // The subtitle resource is parsed as HTML so any markup in it renders as styled text.
        subtitleView.setText(Html.fromHtml(MainApplication.getAppString(R.string.deposit_feedback_sub)));
        // The message from the arguments is inserted into a decoded format pattern.
        descView.setText(String.format(PairDecoder.decode("", ""), message));

        backButton.setOnClickListener(this);
        kf5Button.setOnClickListener(this);
        kf5Text.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deposit_error;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_back) {
            getActivity().finish();
        } else if (id == R.id.iv_kf5 || id == R.id.tv_kf5) {
            // The storage check is started before finish, so it receives the activity while it is
            // still alive.
            new SettingsController().proceedWithStorageCheck(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            message = getArguments().getString(PairDecoder.decode("", ""));
        }

    }
}
