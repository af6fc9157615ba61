/*
 * ViewPager subclass that adds nothing of its own: its two constructors, one for code and one for
 * XML inflation, pass straight to ViewPager.
 */
package visit.kid.when;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 多图浏览的分页容器
 */
public class HeavenCorrect extends ViewPager {

    public HeavenCorrect(Context context) {
        super(context);
    }

    public HeavenCorrect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
