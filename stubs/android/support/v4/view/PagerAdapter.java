/*
 * Stand-in for the support library's PagerAdapter (see ViewPager here): AndroidX's copy, under the name the month
 * calendar's pages extend.
 */
package android.support.v4.view;

public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
