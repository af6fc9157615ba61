/*
 * Offers two option entries and an underlined link, which start hidden while an animation view
 * shows and the data request runs through AccountApi.getArrayData. A non-empty array hides the
 * animation and error layout and reveals the options and link. An empty array opens the depo-draw
 * screen and finishes. A failure shows the error layout, whose click repeats the request. Each
 * option reports a status code when presenter exists and opens its own screen. Result codes 215 or
 * 213 from a launched activity close this one.
 */
package injury.inside.painful.alliance;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.common.ActivityManager;

import app.config.AddressConfigManager;
import app.config.ReportCallback;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.mountain.board.lung.MilkStraight;
import injury.transform.instrument.mass.BaseActivity;

import org.json.JSONArray;

import app.account2.AccountApi;
import app.crypto.PairDecoder;
import app.quote.image.AssetBitmapLoader;

import very.gear.strike.favorite.SymbolManner;
import very.therapy.bill.industry.YoursTheir;

public class LaterAppropriateActivity extends BaseActivity {

    public View typeLayout1;
    public View typeLayout2;
    public ImageView imageView1;
    public ImageView imageView2;
    public YoursTheir animView;
    public TextView titleView;
    public AcidHowever netErrorLayout;

    public String tag = PairDecoder.decodePair("","");

    /**
     * Null until initViewData runs, which is why the option click handlers check it before
     * reporting.
     */
    public AccountApi presenter;

    @Override
    public int getLayoutView() {
        return R.layout.activity_depo_draw_index;
    }

    @Override
    public void initLayoutView() {
        mTitleBar.setAppTitle(R.string.me_top_withdraw);
        animView = (YoursTheir)findViewById(R.id.anim_view);
        typeLayout1 = findViewById(R.id.type_layout1);
        typeLayout2 = findViewById(R.id.type_layout2);
        imageView1 = (ImageView)findViewById(R.id.image_view1);
        imageView2 = (ImageView)findViewById(R.id.image_view2);
        titleView = (TextView)findViewById(R.id.title_view3);
        // ORing in UNDERLINE_TEXT_FLAG keeps the view's existing paint flags while adding the
        // underline.
        titleView.setPaintFlags(titleView.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        imageView1.setImageBitmap(AssetBitmapLoader.loadBitmap(this,MilkStraight.depo_draw_type1));
        imageView2.setImageBitmap(AssetBitmapLoader.loadBitmap(this,MilkStraight.depo_draw_type2));
        typeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    presenter.reportVersionStatus(18);
                }
                // Navigation happens even when presenter is null; only the status report is
                // skipped.
                ActivityManager.showDepoDrawActivity(LaterAppropriateActivity.this, "");
            }
        });
        typeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    presenter.reportVersionStatus(17);
                }
                ActivityManager.showDepoUtDrawActivity(LaterAppropriateActivity.this, "");
            }
        });
        netErrorLayout = (AcidHowever)findViewById(R.id.net_error_layout);
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryRequest(LaterAppropriateActivity.this);
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.showTransferActivity(mContext, SymbolManner.WalletType.UT);
            }
        });
        // These stay hidden until updateRecords receives a non-empty array, while the animation
        // view shows that a request is pending.
        typeLayout1.setVisibility(View.GONE);
        typeLayout2.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        animView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViewData() {
        presenter = new AccountApi(this);
        // presenter must be assigned before requestData, which calls it without a null check.
        requestData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either result code finishes this screen; any other result leaves it open.
        if(resultCode == 215){
            finish();
        }else if(resultCode == 213){
            finish();
        }
    }

    public final void requestData(){
        presenter.getArrayData(mContext, new ReportCallback() {
            @Override
            public void onSuccess(Object respondData) {
                handleRecords(LaterAppropriateActivity.this, respondData);
            }

            @Override
            public void onFailure(String errorcode, String errormsg) {
                handleError(LaterAppropriateActivity.this, errormsg);
            }
        });
    }

    /**
     * These static helpers let the anonymous listeners and callbacks reach the instance methods;
     * each one just forwards to the given activity.
     */
    public static void retryRequest(LaterAppropriateActivity laterAppropriateActivity) {
        laterAppropriateActivity.requestData();
    }

    public static void handleRecords(LaterAppropriateActivity laterAppropriateActivity, Object respondData) {
        laterAppropriateActivity.updateRecords(respondData);
    }

    public static void handleError(LaterAppropriateActivity laterAppropriateActivity, String errormsg) {
        laterAppropriateActivity.showError(errormsg);
    }

    public final void updateRecords(Object respondData){
        // A null response changes no views, so the animation keeps showing.
        if(respondData != null){
            // The cast throws ClassCastException if the response is anything other than a
            // JSONArray.
            JSONArray jsonArray = (JSONArray)respondData;
            if(netErrorLayout != null){
                netErrorLayout.setVisibility(View.GONE);
            }
            if(animView != null){
                animView.setVisibility(View.GONE);
            }
            if(jsonArray.length() > 0){
                typeLayout1.setVisibility(View.VISIBLE);
                typeLayout2.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            }else{
                ActivityManager.showDepoDrawActivity(this, "");
                finish();
            }
        }
    }

    public final void showError(String errormsg){
        if(animView != null){
            animView.setVisibility(View.GONE);
        }
        if(netErrorLayout != null){
            // The error layout's second text is set from the configured imageUrl value before it
            // becomes visible.
            netErrorLayout.setTextValue2(AddressConfigManager.getInstance().imageUrl);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
        // An empty message skips the toast; a null message still reaches showToastPopWindow, since
        // "".equals(null) is false.
        if(!"".equals(errormsg)){
            showToastPopWindow(errormsg);
        }
    }
}
