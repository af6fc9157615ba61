/*
 * Full-screen image viewer that pages through a list of image Uris, starting at the index given in
 * the launching intent. initLayoutView reads the bundle extra and wires up the pager and close
 * button. PhotoPagerAdapter inflates one page per Uri, loads it with Glide and labels it with its
 * 1-based position and the total.
 */
package visit.yellow.bill;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import app.MainApplication;
import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import java.util.ArrayList;

import thus.advertising.electionclimb.emotion.RatherOrdinary;

import visit.kid.when.HeavenCorrect;

public class WebImagesActivity extends BaseActivity {
    public HeavenCorrect viewPager;
    /**
     * The adapter reads this list directly, so the page count and labels follow its size.
     */
    public ArrayList<Uri> imageUris;
    public View closeButton;

    @Override
    public int getLayoutView() {
        return R.layout.activity_web_images;
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initLayoutView() {
        // The Uri list and the start index both come from the same bundle extra.
        Bundle bundle = getIntent().getBundleExtra(PairDecoder.decodePair("", ""));
        imageUris = bundle.getParcelableArrayList(PairDecoder.decodePair("", ""));
        int currentPosition = bundle.getInt(PairDecoder.decodePair("", ""));

        viewPager = findViewById(R.id.view_pager);
        closeButton = findViewById(R.id.close_btn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager.setAdapter(new PhotoPagerAdapter());
        // Called after setAdapter so the index refers to existing pages.
        viewPager.setCurrentItem(currentPosition);
    }

    public class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view, because instantiateItem returns itemView.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page is inflated fresh and removed again in destroyItem; views are not reused.
            View itemView = View.inflate(WebImagesActivity.this, R.layout.view_pager_item, null);
            RatherOrdinary photoView = (RatherOrdinary) itemView.findViewById(R.id.photoview);
            TextView indicatorText = itemView.findViewById(R.id.indicator);
            final Uri imageUri = imageUris.get(position);
            Glide.with(WebImagesActivity.this).load(imageUri).into(photoView);
            // The label is 1-based: position 0 of 3 images is formatted with 1 and 3.
            indicatorText.setText(MainApplication.getAppString(R.string.viewpager_indicator, position + 1, imageUris.size()));
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
