/*
 * Shows a check-in activity dialog on top of ActionDialog. initContent picks the layout and
 * horizontal padding. onContentInflated hides the inherited button bar, loads a header image from
 * assets, and fills a title and up to four date lines from the entries of a MediaQueue. Its share
 * button builds a link from a configured base address and fills placeholders with a stored
 * per-account code, the masked phone number and channel data before handing it to
 * ShareUtils.shareText.
 */
package app.checkin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.GTConfig;

import app.config.AddressConfigManager;
import app.config.AppConfig;

import app.dialog.ActionDialog;

import app.queue.MediaQueue;

import app.MainApplication;

import app.quote.image.AssetBitmapLoader;

import app.crypto.PairDecoder;

import app.channel2.ChannelInfo;

import util.text.TextFormatUtils;

import sharing.ShareUtils;

import screen.ScreenUtil;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;

public class ActivityCheckinDialog extends ActionDialog {
    public ImageView pointIcon;
    public TextView titleView11;
    public TextView checkinDate2;
    public TextView checkinDate3;
    public TextView checkinDate4;
    public TextView checkinDate5;
    public TextView titleButton;
    /**
     * Source of the text lines; when null or empty the title and date views keep whatever their
     * layout defines.
     */
    public MediaQueue checkinInfo;

    public ActivityCheckinDialog(Context context,  MediaQueue checkinInfo) {
        super(context);
        this.checkinInfo = checkinInfo;
    }

    @Override
    public void onContentInflated(View contentView) {
        // The close control stays visible because the only action in this dialog is the share
        // button inside its own content.
        buttonBar.setVisibility(View.GONE);
        closeLayout.setVisibility(View.VISIBLE);
        titleView11 = contentView.findViewById(R.id.title_view);
        checkinDate2 = contentView.findViewById(R.id.checkin_date2);
        checkinDate3 = contentView.findViewById(R.id.checkin_date3);
        checkinDate4 = contentView.findViewById(R.id.checkin_date4);
        checkinDate5 = contentView.findViewById(R.id.checkin_date5);
        titleButton = contentView.findViewById(R.id.title_btn);
        pointIcon = contentView.findViewById(R.id.point_icon);
        pointIcon.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), MilkStraight.ef_activity_dialog_title));
        // The index picks the target view. Entry 0 is formatted into a string resource for the
        // title, and entries 1 to 4 go to the date lines with a prefix. Entries past index 4 are
        // read but shown nowhere. For example, a queue of 3 entries fills the title, checkinDate2
        // and checkinDate3, and leaves checkinDate4 and checkinDate5 untouched.
        if (checkinInfo != null && checkinInfo.size() > 0) {
            for (int i = 0; i < checkinInfo.size(); i++) {
                // Every entry is read with the same key, so entries differ only by position.
                String value = checkinInfo.getItem(i).getString(PairDecoder.decodePair("", ""));
                if (i == 0) {
                    titleView11.setText(MainApplication.getAppString(R.string.activity_dialog_checkin_2, value));
                } else if (i == 1) {
                    checkinDate2.setText(PairDecoder.decodePair("", "") + value);
                } else if (i == 2) {
                    checkinDate3.setText(PairDecoder.decodePair("", "") + value);
                } else if (i == 3) {
                    checkinDate4.setText(PairDecoder.decodePair("", "") + value);
                } else if (i == 4) {
                    checkinDate5.setText(PairDecoder.decodePair("", "") + value);
                }
            }
        }
        titleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // optString returns an empty string for a missing key, so without that config
                // entry the link is just the base address.
                String shortUrl = AddressConfigManager.getInstance().getFontUrl() +
                        AppConfig.getInstance().configJson.optString(PairDecoder.decodePair("", ""));
                // The code is stored under a key built from the current login phone plus a suffix,
                // so each account has its own value.
                String queryCode = GTConfig.instance().getStringValue(GTConfig.instance().mCurLoginPhone + PairDecoder.decodePair("", ""));
                String shareTitle = MainApplication.getAppString(R.string.activity_dialog_checkin_actived_title);
                // Sharing is silently skipped when either the link or the code is empty; the
                // dialog stays open.
                if (TextUtils.isEmpty(shortUrl) || TextUtils.isEmpty(queryCode)) {
                    return;
                }
                // String.replace swaps every occurrence of each token, so a substituted value that
                // itself contains a later token would also be rewritten by the following steps.
                shortUrl = shortUrl.replace(PairDecoder.decodePair("", ""), queryCode);
                shortUrl = shortUrl.replace(PairDecoder.decodePair("", ""),
                        TextFormatUtils.maskByLength(GTConfig.instance().mCurLoginPhone));
                shortUrl = shortUrl.replace(PairDecoder.decodePair("", ""), ChannelInfo.version);
                shortUrl = shortUrl.replace(PairDecoder.decodePair("", ""), ChannelInfo.channel);
                shortUrl = shortUrl.replace(PairDecoder.decodePair("", ""), ChannelInfo.appId);

                ShareUtils.shareText(activity, shortUrl, shareTitle);
            }
        });
    }

    @Override
    public void initContent() {
        this.layoutResId = R.layout.dialog_activity_checkin;
        // 20 scaled by screen density and truncated to int; for example, density 3.0 gives 60 px
        // on the left and right, with no top or bottom padding.
        int padding = (int) (ScreenUtil.getInstance().getDensity(activity) * 20.0F);
        this.setPadding2(padding, 0, padding, 0);
    }
}
