/*
 * Makes a horizontal RecyclerView page through its items in groups of three and reports the page
 * index to an EnormousSeem listener. Flinging is switched off, so every gesture ends in the
 * scroll-idle state. There, the listener added by setProRecyclerScroll compares the offset saved
 * at drag start with the offset at rest. It then smooth-scrolls to the next page, the previous
 * page or back to the current one. The chosen start position goes into targetPosition and becomes
 * a page number by rounding a division by three up. setProRecyclerScroll needs a
 * LinearLayoutManager already set, and callers must keep itemCount current because nothing here
 * assigns it.
 */
package very.elite.purpose;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pale.involve.film.admission.EnormousSeem;

/**
 * 自定义RecyclerView，监听横向滑动
 */
public class CornEducate extends RecyclerView {

    public CornEducate(Context context) {
        super(context);
    }

    public CornEducate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CornEducate(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Must be set through setProRecyclerScroll before any idle event, because the idle handler
     * calls it without a null check.
     */
    public EnormousSeem pageListener;

    //设置一个标记，判断是否在滚动中
    public boolean scrolling = false;

    /**
     * Offsets from computeHorizontalScrollOffset at drag start and at rest; their difference gives
     * the direction and length of the gesture.
     */
    public int scrollStartOffset = 0;

    public int scrollEndOffset = 0;

    /**
     * Captured at drag start; the forward and backward branches may overwrite one of them to clamp
     * at the ends.
     */
    public int firstVisiblePosition = 0;
    public int lastVisiblePosition = 0;

    /**
     * Used to clamp at the end; with its default 0 every forward step counts as past the end,
     * since the forward target is at least 5.
     */
    public int itemCount = 0;

    public int pageIndex = 0;

    /**
     * Last minus first visible minus 2, so lastVisiblePosition + 3 - visibleSpan equals
     * firstVisiblePosition + 5, and firstVisiblePosition - 3 + visibleSpan equals
     * lastVisiblePosition - 5.
     */
    public int visibleSpan = 0;

    /**
     * 需要跳入的位置
     */
    public int targetPosition = 0;

    /**
     * Returning false stops RecyclerView from starting a fling, so releasing a drag goes straight
     * to the idle handling below, and only the paging logic decides where the list lands.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        return false; //禁用惯性滑动
    }

    public void setProRecyclerScroll(EnormousSeem pageListener) {
        //RecyclerView的LayoutManager
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        this.pageListener = pageListener;

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag start takes the snapshot that the idle branch compares against.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //开始滚动
                    scrolling = true;
                    scrollStartOffset = recyclerView.computeHorizontalScrollOffset();//开始滚动的偏移值
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();//第一个可见item
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();//最后一个可见item
                    visibleSpan = lastVisiblePosition - firstVisiblePosition - 2;
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //开始飞行滑动
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滚动
                    scrollEndOffset = recyclerView.computeHorizontalScrollOffset();//结束滚动的偏移值
                    // Only an idle that follows a drag picks a new target; any other idle, such as
                    // the end of a smooth scroll started below, reports the previous
                    // targetPosition again.
                    if (scrolling) {
                        if (scrollEndOffset == 0) {
                            //判断滚回第一页
                            recyclerView.smoothScrollToPosition(0);
                            // Offset 0 means the list is at its start, so it snaps to position 0
                            // whatever the drag direction.
                            targetPosition = 0;
                        } else if (scrollEndOffset == scrollStartOffset) {
                            //偏移未变化
                            int lastShowPosition = lastVisiblePosition + 3 - visibleSpan;
                            // Example: itemCount 9 and first 6 give 6 + 5 = 11 > 9, so it scrolls
                            // to 8 and sets target 9 - 1 - 2 = 6.
                            if (lastShowPosition > itemCount) {
                                //超出末尾时滚到最后一项
                                recyclerView.smoothScrollToPosition(itemCount - 1);
                                targetPosition = itemCount - 1 - 2;
                            } else {
                                //停留在当前页
                                targetPosition = firstVisiblePosition;
                            }

                        } else if (scrollEndOffset > scrollStartOffset) {
                            //判断滚到下一页
                            int lastShowPosition = lastVisiblePosition + 3 - visibleSpan;
                            // Example: first 3 and last 5 give lastShowPosition 8; more than 100
                            // units scrolls to 8 with target 6 (page 2), less scrolls back to 3
                            // (page 1).
                            int offset = scrollEndOffset - scrollStartOffset;

                            if (lastShowPosition > itemCount) {
                                //超出末尾时滚到最后一项
                                lastShowPosition = itemCount - 1;
                                // firstVisiblePosition is replaced with itemCount here, so a short
                                // drag past the end scrolls to itemCount and uses it as the
                                // target.
                                firstVisiblePosition = itemCount;
                            }

                            if (offset > 100) {
                                recyclerView.smoothScrollToPosition(lastShowPosition);
                                // With three items per page, the page ending at lastShowPosition
                                // starts two positions earlier.
                                targetPosition = lastShowPosition - 2;
                            } else {
                                //滑动距离不足，回到当前页
                                recyclerView.smoothScrollToPosition(firstVisiblePosition);
                                targetPosition = firstVisiblePosition;
                            }
                        } else {
                            //判断滚到上一页
                            int lastShowPosition = firstVisiblePosition - 3 + visibleSpan;
                            // Example: first 3 and last 5 give lastShowPosition 0; more than 100
                            // units back scrolls to 0 with target 0, a shorter drag scrolls to 5
                            // with target 3.
                            int offset = scrollStartOffset - scrollEndOffset;

                            if (lastShowPosition < 0) {
                                //超出开头时滚到第一项
                                lastShowPosition = 0;
                                // Zeroing lastVisiblePosition makes a short drag near the start
                                // return to position 0.
                                lastVisiblePosition = 0;
                            }

                            if (offset > 100) {
                                recyclerView.smoothScrollToPosition(lastShowPosition);
                                targetPosition = lastShowPosition;
                            } else {
                                //滑动距离不足，回到当前页
                                recyclerView.smoothScrollToPosition(lastVisiblePosition);
                                targetPosition = lastVisiblePosition - 2;
                                // lastVisiblePosition can be below 2, e.g. 1 - 2 = -1, which is
                                // clamped to 0.
                                if (targetPosition < 0) {
                                    targetPosition = 0;
                                }
                            }
                        }
                    }
                    // Rounds targetPosition / 3 up: target 4 gives 4 / 3 + 1 = 2, target 6 gives
                    // 2, target 0 gives 0.
                    if (targetPosition % 3 != 0) {
                        //不能被3整除时向上取整
                        pageIndex = targetPosition / 3 + 1;
                    } else {
                        pageIndex = targetPosition / 3;
                    }
                    //回调
                    CornEducate.this.pageListener.onPageChanged(pageIndex);

                    //恢复滚动标记
                    scrolling = false;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int x, int y) {
                super.onScrolled(recyclerView, x, y);

            }
        });
    }
}
