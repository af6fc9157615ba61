package visit.fundamental.afraid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.base.BaseFragment;

/**
 * 找回密码的第二步 (设新密码). 页面把第一步校验过的账号与验证码交给它.
 * 代码里没有它的布局与请求, 这里只持有这两项
 */
public class PepperJoin extends BaseFragment {

    public String account = "";
    public String code = "";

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
