/*
 * Shows the bulletin list screen: the layout's title bar is hidden, a BulletinListFragment is
 * created in initViewData and shown, and every resume asks it to retry loading.
 */
package visit.container.appear;

import android.view.View;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import ui.news.BulletinListFragment;

/**
 * 类描述：公告
 */
public class ElectAllyActivity extends BaseActivity {

    public BulletinListFragment bulletinFragment;

    @Override
    public int getLayoutView() {
        return R.layout.activity_bulletin_list;
    }

    @Override
    public void setActivityParam() {

    }

    @Override
    public void initLayoutView() {
        mTitleBar = findViewById(R.id.main_tab_title_bar);
        mTitleBar.setVisibility(View.GONE);
    }

    @Override
    public void initViewData() {
        bulletinFragment = new BulletinListFragment();
        showFragment(bulletinFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume while the fragment is not yet created; after that, each
        // return to this screen reloads the list.
        if (null != bulletinFragment) {
            bulletinFragment.retry();
        }
    }
}
