package visit.fundamental.afraid;

import placeholder.PlaceholderFragment;

/**
 * 找回密码的第二步 (设新密码). 页面把第一步校验过的账号与验证码交给它.
 * 代码里没有它的布局与请求, 这里只持有这两项
 */
public class PepperJoin extends PlaceholderFragment {

    public String account = "";
    public String code = "";
}
