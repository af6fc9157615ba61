package visit.memory.being.voter;

import java.util.ArrayList;

import app.account2.AccountApi;
import placeholder.PlaceholderFragment;
import app.config.Callback2;
import very.accuse.minute.level.TitleTerrible;

/**
 * 银行卡资料的提交页: 持有资料页交来的图片与类型、是否正在提交, 以及提交结果的回调.
 * 代码里没有它的布局与请求, 这里只持有页面交给它的状态
 */
public class JobCommercial extends PlaceholderFragment {

    public ArrayList<TitleTerrible> submitImages = new ArrayList<>();
    public int submitType;
    public boolean submitting = false;
    public Callback2<Integer> submitListener;

    public void setSubmitListener(Callback2<Integer> submitListener) {
        this.submitListener = submitListener;
    }

    public void setSubmitData(ArrayList<TitleTerrible> images, int type) {
        submitImages = new ArrayList<>(images);
        submitType = type;
    }

    public void clearSubmit() {
        submitImages.clear();
        submitType = 0;
        submitting = false;
    }

    public void setSubmitting(boolean submitting) {
        this.submitting = submitting;
    }

    public void startSubmit() {
        submitting = true;
    }

    public void retrySubmit(AccountApi helper) {
        if (submitting) {
            startSubmit();
        }
    }

    public void refreshSubmitPage() {
    }
}
