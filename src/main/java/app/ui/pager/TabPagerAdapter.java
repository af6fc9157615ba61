/*
 * Supplies pager pages from a queue of parameter maps, building each page with a caller-given
 * PageFactory from the entry's title, read under a decoded key, and its index. The same key
 * supplies each tab's title. FragmentStatePagerAdapter may destroy and recreate page fragments, so
 * getItem can run more than once for a position.
 */
package app.ui.pager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.base.BaseFragment;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.queue.MediaQueue;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public MediaQueue source;
    public PageFactory factory;

    public TabPagerAdapter(FragmentManager fm, MediaQueue pageQueue, PageFactory pageFactory) {
        super(fm);
        source = pageQueue;
        factory = pageFactory;
    }

    @Override
    public BaseFragment getItem(int position) {
        ParamMap item = source.getItem(position);
        String title = item.getString(PairDecoder.decodePair("", ""));

        return factory.create(title, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions get an empty tab title.
        if (position >= 0 && position < source.size()) {
            ParamMap item = source.getItem(position);
            return item.getString(PairDecoder.decodePair("", ""));
        }
        return "";
    }

    @Override
    public int getCount() {
        return source == null ? 0 : source.size();
    }


    public interface PageFactory {

        /**
         * Called from getItem each time the pager needs a page, with the tab title and its
         * position.
         */
        BaseFragment create(String title, int index);
    }
}
