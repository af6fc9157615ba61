package blue.bone.ceremony.campus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.base.BaseFragment;
import app.config.Callback2;

/**
 * 找回密码的第一步 (校验账号). 页面只用到它的结果回调: 校验通过后回调 "账号+分隔+验证码", 由页面交给重置步骤.
 * 代码里没有它的布局与请求, 这里只持有回调
 */
public class LaughWeigh extends BaseFragment {

    public Callback2 resultCallback;

    public void setResultCallback(Callback2 resultCallback) {
        this.resultCallback = resultCallback;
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
