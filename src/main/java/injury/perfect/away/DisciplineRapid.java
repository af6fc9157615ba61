/*
 * Expandable list that measures itself at the full height of all its visible rows instead of a
 * scrollable window.
 */
package injury.perfect.away;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class DisciplineRapid extends ExpandableListView
{
    public DisciplineRapid(Context context)
    {
        super(context);
    }

    /**
     * 重写onMeasure方法，让列表按全部内容的高度展开
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because the top two
        // bits store the mode. Passed with AT_MOST, it lets the list take as much height as its
        // content needs.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public DisciplineRapid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisciplineRapid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
