/*
 * Returns 0 from getLayoutId and builds an empty FrameLayout itself in onCreateView, storing it in
 * the inherited rootView. initView and initData do nothing, so the page stays blank.
 */
package placeholder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.base.BaseFragment;

/**
 * 没有对应页面的分页所占的空白页
 */
public class PlaceholderFragment extends BaseFragment {

    public static BaseFragment newInstance() {
        return new PlaceholderFragment();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        return rootView;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
