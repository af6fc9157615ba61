/*
 * Detail page for one analysis item. initLayoutView sets the title bar, whose left button closes
 * the page, and finds the four text views. initViewData reads an id from the intent, looks up the
 * item cached under this class's simple name plus that id, and copies four of its strings into
 * those views, so it needs initLayoutView to have run first.
 */
package visit.shortly.changing.meanwhile;

import android.widget.TextView;

import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.ui.DialogClickListener;
import cache.ActivityCache;
import hyh.ph.bn.R;
import injury.transform.instrument.mass.BaseActivity;

/**
 * 分析详情: 分析列表点开的那一条 (列表在点击时按 id 存入 ActivityCache), 显示它的标题、品种、时间与内容
 */
public class SilverVacationActivity extends BaseActivity {

    public ParamMap item;
    public TextView titleText;
    public TextView nameText;
    public TextView timeText;
    public TextView contentText;

    @Override
    public int getLayoutView() {
        return R.layout.activity_analysis_detail;
    }

    @Override
    public void initLayoutView() {
        mTitleBar.setAppTitle(R.string.chart_tab_analysis);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {
                    finish();
                }
            }
        });
        titleText = findViewById(R.id.tv_news_title);
        nameText = findViewById(R.id.tv_news_name);
        timeText = findViewById(R.id.tv_news_time);
        contentText = findViewById(R.id.tv_news_comment);
    }

    @Override
    public void initViewData() {
        // The intent and item keys come from PairDecoder. A missing extra gives id 0, so the cache
        // key becomes SilverVacationActivity0; id 42 gives SilverVacationActivity42.
        int id = getIntent().getIntExtra(PairDecoder.decodePair("", ""), 0);
        item = (ParamMap) ActivityCache.get(SilverVacationActivity.class.getSimpleName() + id);
        // With no cached item, the views keep their layout text.
        if (item == null) {
            return;
        }
        titleText.setText(item.getString(PairDecoder.decodePair("", "")));
        nameText.setText(item.getString(PairDecoder.decodePair("", "")));
        timeText.setText(item.getString(PairDecoder.decodePair("", "")));
        contentText.setText(item.getString(PairDecoder.decodePair("", "")));
    }
}
