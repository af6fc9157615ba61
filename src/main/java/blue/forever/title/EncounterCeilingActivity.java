/*
 * Screen that shows a message taken from its launch intent. Once the views exist, it sends that
 * message, with a source tag from the same intent, to AccountApi.submitWithdraw. The back icon
 * closes the screen, and the service text starts SettingsController's storage-check flow.
 */
package blue.forever.title;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.account2.AccountApi;
import app.notice.ResponseCallback;
import app.crypto.PairDecoder;
import app.settings3.SettingsController;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import very.gear.strike.favorite.SymbolManner;

/**
 * 充值失败页面
 */
public class EncounterCeilingActivity extends BaseActivity {

	public String logTag = EncounterCeilingActivity.class.getSimpleName();
	public ImageView backImage;
	public TextView serviceText;
	public TextView contentText;

	public AccountApi requestHelper;
	/**
	 * Both start as empty strings, but getStringExtra yields null when the extra is absent, so
	 * they can be null after initViewData.
	 */
	public String messageText = "";
	public String sourceTag = "";

	@Override
	public int getLayoutView() {
		return R.layout.activity_deposit_egpay_error;
	}

	@Override
	public void initLayoutView() {
		backImage = (ImageView) findViewById(R.id.iv_back);
		serviceText = (TextView) findViewById(R.id.tv_kf5);
		contentText = (TextView) findViewById(R.id.tv_content);
		// Clicks go to the activity's onClick, which hands every view to onViewClick.
		backImage.setOnClickListener(this);
		serviceText.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		messageText = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
		sourceTag = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
		contentText.setText(messageText);

		requestHelper = new AccountApi(this);
		// Wallet type NORMAL, the empty string and the literal 1 are fixed; only the tag and the
		// message vary between launches.
		requestHelper.submitWithdraw(SymbolManner.WalletType.NORMAL, sourceTag, "", 1, messageText, new ResponseCallback() {
			@Override
			public void onSuccess(Object data) {

			}

			@Override
			public void onFailure(String code, String msg) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		onViewClick(v);
	}

	public void onViewClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		} else if (v.getId() == R.id.tv_kf5) {
			new SettingsController().proceedWithStorageCheck(mContext);
		}
	}

}
