/*
 * Runs the step strip against a four-page pager whose current page (3) differs from the strip's
 * own current step (2). The taps then show which of the two positions decides whether a tap is
 * taken.
 */
package blue.bone.lifestyle.distribution;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The task steps strip: one tab a page, and a tap opens the current step or a later one, never an earlier one. */
@RunWith(RobolectricTestRunner.class)
public class VaryWatchTest {

    @Test
    public void tapsOpenOnlyTheCurrentOrALaterStep() {
        final Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        // The adapter is kept bare: four plain views titled by position, enough for the strip to
        // build one tab per page.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Step " + position;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(context);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // The pager sits on page 3 while the strip is told that step 2 is current. The strip's
        // position is set before the pager is attached.
        pager.setCurrentItem(3);
        VaryWatch strip = new VaryWatch(context);
        strip.setCurrentPosition(2);
        strip.setViewPager(pager);
        assertEquals(4, strip.tabContainer.getChildCount());

        // Tab 1 lies before the strip's step 2, so the tap is ignored and the pager stays on 3.
        // Tab 2 equals that step and moves the pager back to 2, which is earlier than the pager's
        // own page. So the strip's position, not the pager's, decides which tap is taken.
        strip.tabContainer.getChildAt(1).performClick();
        assertEquals(3, pager.getCurrentItem());
        strip.tabContainer.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }
}
