package injury.inside.relief.adjust;

import java.util.ArrayList;

import app.account2.AccountApi;
import placeholder.PlaceholderFragment;
import app.timechart.ValueIndexCallback;
import very.accuse.minute.level.TitleTerrible;

/**
 * 银行卡资料页 (银行卡列表与提交页之间): 记下选中的第几张卡与已选的资料图, 下一步时把图片与类型交给提交页.
 * 代码里没有它的布局与请求, 这里只持有页面交给它的状态
 */
public class InterpretationHardly extends PlaceholderFragment {

    public Integer bankIndex;
    public int type;
    public ArrayList<TitleTerrible> images = new ArrayList<>();
    public ValueIndexCallback<ArrayList<TitleTerrible>> nextListener;

    public void setNextListener(ValueIndexCallback<ArrayList<TitleTerrible>> nextListener) {
        this.nextListener = nextListener;
    }

    public void loadInfo(Integer index) {
        bankIndex = index;
    }

    public void resetInfo() {
        bankIndex = null;
        type = 0;
    }

    public void clearInfo() {
        images.clear();
    }

    public void refreshInfoPage() {
    }

    public void retryInfo(AccountApi helper) {
        loadInfo(bankIndex);
    }
}
