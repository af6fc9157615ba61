package blue.bone.ceremony.campus;

import app.config.Callback2;
import placeholder.PlaceholderFragment;

/**
 * 找回密码的第一步 (校验账号). 页面只用到它的结果回调: 校验通过后回调 "账号+分隔+验证码", 由页面交给重置步骤.
 * 代码里没有它的布局与请求, 这里只持有回调
 */
public class LaughWeigh extends PlaceholderFragment {

    public Callback2 resultCallback;

    public void setResultCallback(Callback2 resultCallback) {
        this.resultCallback = resultCallback;
    }
}
