/*
 * ViewPager subclass that adds nothing beyond the two standard constructors, used from code and
 * from layout XML.
 */
package blue.capture.victim.social;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 行情详情页的分页容器: K线、简介、数据等页左右切换
 */
public class MeetLot extends ViewPager {

    public MeetLot(Context context) {
        super(context);
    }

    public MeetLot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
