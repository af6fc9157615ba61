/*
 * Shows a list of image URLs as swipeable full-screen pages, each loaded with Glide and labelled
 * with its position. The intent carries a bundle with the URL list and a starting index.
 * initLayoutView reads them, installs ImagePagerAdapter on the pager and jumps to that index. The
 * adapter reads imageUrls for every page, so the list must be set before paging starts.
 */
package blue.minute.straight.phase;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.MainApplication;
import app.crypto.PairDecoder;

import com.bumptech.glide.Glide;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import java.util.ArrayList;

import thus.advertising.electionclimb.emotion.RatherOrdinary;

import visit.kid.when.HeavenCorrect;

public class RefuseWomanActivity extends BaseActivity {
    public ArrayList<String> imageUrls;
    public HeavenCorrect viewPager;
    public View closeButton;

    @Override
    public int getLayoutView() {
        return R.layout.activity_web_images;
    }

    @Override
    public void initLayoutView() {

        // The bundle extra has to be present; if it is missing, bundle is null and the next line
        // throws.
        Bundle bundle = getIntent().getBundleExtra(PairDecoder.decodePair("", ""));
        imageUrls = bundle.getStringArrayList(PairDecoder.decodePair("", ""));
        int index = bundle.getInt(PairDecoder.decodePair("", ""));

        viewPager = (HeavenCorrect) findViewById(R.id.view_pager);
        closeButton = findViewById(R.id.close_btn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is set before setCurrentItem so the start index refers to its pages.
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(index);
    }

    @Override
    public void initViewData() {

    }


    /**
     * 查看多个图片使用
     */

    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page is inflated fresh and added to the container here, and destroyItem removes
            // it again.
            View view = View.inflate(RefuseWomanActivity.this, R.layout.view_pager_item, null);

            RatherOrdinary photoView = (RatherOrdinary) view.findViewById(R.id.photoview);
            TextView indicator = (TextView) view.findViewById(R.id.indicator);
            String imageUrl = imageUrls.get(position);

            Glide.with(RefuseWomanActivity.this)
                    .load(imageUrl)
                    .into(photoView);

            // Shows a 1-based position: the first of 5 images passes 1 and 5 to the format string.
            indicator.setText(
                    MainApplication.getAppString(
                            R.string.viewpager_indicator,
                            (position + 1),
                            imageUrls.size()));

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The page count follows the list read from the bundle.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return view == object;
        }
    }
}
