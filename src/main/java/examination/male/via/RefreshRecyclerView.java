package examination.male.via;

import android.content.Context;
import android.util.AttributeSet;

import entrance.worker.hero.approximately.DoctorOnline;

/**
 * 下拉刷新、上拉加载的列表 (即 AppreciateSlowly), 多了页脚的两种叫法: 没有更多时收起页脚;
 * 界面给的下拉头只记下 (这里的下拉靠手势, 不画头部)
 */
public class RefreshRecyclerView extends AppreciateSlowly {

    public RefreshRecyclerView(Context context) {
        super(context);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideFooter() {
        setFootViewVisibility(false);
    }

    public void setFootViewVisibility(boolean visible) {
        setLoadingMore(visible);
    }

    public void setLoadingState(boolean loading) {
        setLoadingMore(loading);
    }

    public void onResume() {
        resume();
    }

    public DoctorOnline refreshHeader;

    public void setRefreshHeader(DoctorOnline header) {
        refreshHeader = header;
    }
}
