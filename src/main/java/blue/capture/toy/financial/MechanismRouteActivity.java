/*
 * Screen that hosts one warning list fragment under a title bar whose left button closes the
 * screen and whose right button opens the warning screen. Layout setup builds the title bar and
 * then shows the fragment. The fragment is created once and reused, so refreshFragment and later
 * shows act on the same instance. Closing always reports RESULT_OK to the caller.
 */
package blue.capture.toy.financial;

import android.content.Intent;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.ui.DialogClickListener;

import com.base.common.ActivityManager;

import click.ClickGuard;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import warnings.WarningListFragment;

public class MechanismRouteActivity extends BaseActivity {
	public WarningListFragment fragment;

	@Override
	public int getLayoutView() {
		return R.layout.activity_warning_list;
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initLayoutView() {
		initTitleBar();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 功能:初始化标题栏
	 *
	 */
	public final void initTitleBar() {
		mTitleBar.setDividerView(false);
		mTitleBar.setAppTitleBold(MainApplication.getAppString(R.string.warning_list_apptitle));
		mTitleBar.setRightResource(R.mipmap.a_icon_waring1, 0);
		mTitleBar.setBtnClickListener(new DialogClickListener() {
			@Override
			public void onClick(int id) {
				if (ClickGuard.isFastClick()) {
					return;
				}
				if (id == R.id.title_left_btn) {
					MechanismRouteActivity.this.finish();
				} else if (id == R.id.title_right_btn) {
					ActivityManager.gotoWarnActivity(MechanismRouteActivity.this, true, 0,
							0, null);
				}
			}
		});
		showMainFragment();
	}
	/**
	 * 功能:刷新数据
	 *
	 */
	public void refreshFragment() {
		// Does nothing until showMainFragment has created the fragment.
		if (fragment != null) {
			fragment.refreshList();
		}
	}
	@Override
	public void finish() {
		// Every close path, including the title bar's left button, goes through here, so the
		// caller always receives RESULT_OK with an empty intent.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		super.finish();
	}

	/**
	 * 功能:显示主页内容
	 *
	 */
	public final void showMainFragment() {
		mCurrentTag = PairDecoder.decodePair("", "");
		if (fragment == null) {
			fragment = WarningListFragment.newInstance();
		}
		showFragment(fragment);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11 && resultCode == RESULT_OK) {
			// A missing extra counts as 1, so the list view is restored unless the result carries
			// some other value.
			int value = data.getIntExtra(PairDecoder.decodePair("", ""), 1);
			if (value == 1) {
				mTitleBar.mainTabTitle.updateSelection(R.id.rl_main_top_left_tab);
				showMainFragment();
			}
		}
	}
}
