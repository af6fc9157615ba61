/*
 * Shows a list of image URLs passed in the intent as swipeable pages, with a title built from a
 * decoded format, the 1-based page number and the total count. The right title button opens a
 * confirm dialog; confirming removes the current URL, records it in deletedUrls and rebuilds the
 * pager. finish is overridden so every exit returns RESULT_OK with the deleted URLs, including
 * when the last image is removed. The inner adapter reuses detached ImageViews through a small
 * pool.
 */
package injury.partly.lawyer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import app.crypto.PairDecoder;
import app.dialog6.DeleteConfirmDialog;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

public class ImagePreviewActivity extends BaseActivity {

    /**
     * Intent extra keys that callers use to pass the URL list and the starting page.
     */
    public static final String EXTRA_IMAGE_URLS = PairDecoder.decodePair("",
            "");
    public static final String EXTRA_POSITION = PairDecoder.decodePair("",
            "");

    public ViewPager viewPager;
    public ArrayList<String> imageUrls;
    /**
     * Collects removed URLs in deletion order; it is returned to the caller in finish.
     */
    public ArrayList<String> deletedUrls = new ArrayList<>();

    @Override
    public int getLayoutView() {
        return R.layout.activity_preview;
    }

    @Override
    public void initLayoutView() {
        viewPager = (ViewPager) findViewById(R.id.vp_images);

        // The right title button goes to onClick, which opens the delete dialog.
        findViewById(R.id.title_right_btn).setOnClickListener(this);
        mTitleBar.setRightResource(R.mipmap.a_nav_delete_two, 0);
    }

    @Override
    public void initViewData() {
        imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // A missing or empty list closes the screen at once; the overridden finish still returns
        // RESULT_OK with an empty deleted list.
        if (imageUrls == null || imageUrls.isEmpty()) {
            finish();
            return;
        }
        // Defaults to the first page; the title shows position + 1, so position 2 of 5 images
        // reads as page 3 of 5.
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        mTitleBar.setAppTitle(String.format(Locale.getDefault(),
                PairDecoder.decodePair("", ""),
                position + 1, imageUrls.size()));
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTitleBar.setAppTitle(String.format(Locale.getDefault(),
                        PairDecoder.decodePair("", ""),
                        position + 1, imageUrls.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(position);
    }

    public void delete(View view) {
        new DeleteConfirmDialog(this).setOnConfirmListener(new DeleteConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(DeleteConfirmDialog dialog, View view) {
                // Example: with 3 URLs on the last page (item 2), deleting leaves 2,
                // setCurrentItem(2) is clamped to 1 by ViewPager, and the title reads 2 of 2.
                int item = viewPager.getCurrentItem();
                if (imageUrls != null && imageUrls.size() > item) {
                    String remove = imageUrls.remove(item);
                    deletedUrls.add(remove);
                    // Removing the last image closes the screen, returning all deleted URLs.
                    if (imageUrls.isEmpty()) {
                        finish();
                        return;
                    }
                }
                // A fresh adapter is set because the default PagerAdapter getItemPosition keeps
                // existing pages, so notifyDataSetChanged alone would not redraw the shifted list.
                viewPager.setAdapter(new ImagePagerAdapter());
                viewPager.setCurrentItem(item);
                mTitleBar.setAppTitle(String.format(Locale.getDefault(),
                        PairDecoder.decodePair("", ""),
                        viewPager.getCurrentItem() + 1, imageUrls.size()));
            }
        }).show();
    }

    @Override
    public void finish() {
        // Because finish is overridden, even a back press reports RESULT_OK with the deleted list.
        Intent data = new Intent();
        data.putStringArrayListExtra(PairDecoder.decodePair("", ""), deletedUrls);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        delete(view);
    }


    public class ImagePagerAdapter extends PagerAdapter {
        /**
         * Pool of ImageViews removed from the pager, which are reused for new pages.
         */
        public LinkedList<ImageView> imageViews = new LinkedList<>();

        public final ImageView obtainImageView() {
            ImageView iv = imageViews.pollFirst();
            if (iv == null) {
                iv = new ImageView(ImagePreviewActivity.this);
            }
            return iv;
        }

        /**
         * The image is cleared before the view goes back into the pool, so a reused view never
         * shows a stale picture.
         */
        public final void recycleImageView(ImageView iv) {
            iv.setImageResource(0);
            imageViews.addLast(iv);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView iv = (ImageView) object;
            container.removeView(iv);
            recycleImageView(iv);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = obtainImageView();
            container.addView(iv,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            String url = getUrl(position);
            if (!TextUtils.isEmpty(url)) {
                Glide.with(ImagePreviewActivity.this).load(url).into(iv);
            }
            return iv;
        }

        /**
         * Returns null for an out-of-range position; instantiateItem then leaves that page's view
         * empty.
         */
        public final String getUrl(int position) {
            if (imageUrls != null && imageUrls.size() > position) {
                return imageUrls.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return imageUrls != null ? imageUrls.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its ImageView, as returned by instantiateItem.
            return view == o;
        }
    }
}
