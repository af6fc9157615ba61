/*
 * A title bar built on CounterVisible that supplies its own layout and binds a title, a menu icon,
 * a divider line and a third right button. Clicks on the title, the menu icon and that button go
 * to the inherited btnClickListener, each with its own view id. Night mode adds a title and line
 * recolour and a menu icon swap on top of the parent's handling. Right button 3 shows only when
 * given a non-zero resource or a non-null bitmap, and is otherwise GONE.
 */
package injury.transform.remove.sanction;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import injury.transform.ago.meaning.CounterVisible;

import map.grandfather.hot.internet.TensionHuge;

public class LabSurround extends CounterVisible {
    public TextView titleText;
    public ImageView menuIcon;
    public View titleLine;
    public TensionHuge rightBtn3;

    @Override
    public int getLayout() {
        return R.layout.warp_common_title_bar_3;
    }

    @Override
    public View initView(Context context) {
        View rootView = super.initView(context);
        titleText = rootView.findViewById(R.id.warp_title_bar_txt);
        menuIcon = rootView.findViewById(R.id.warp_title_bar_menu);
        rightBtn3 = rootView.findViewById(R.id.title_right_btn3);
        titleLine = rootView.findViewById(R.id.warp_title_bar_line);
        // Each listener reads btnClickListener at click time, so a listener assigned after
        // initView still receives the id.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null){
                    btnClickListener.onBtnClick(R.id.warp_title_bar_menu);
                }
            }
        });
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null){
                    btnClickListener.onBtnClick(R.id.warp_title_bar_txt);
                }
            }
        });
        rightBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null){
                    btnClickListener.onBtnClick(R.id.title_right_btn3);
                }
            }
        });
        return rootView;
    }

    @Override
    public void applyNightMode(boolean isNightMode) {
        super.applyNightMode(isNightMode);
        // Only the true case changes these views; a false call leaves them as they are.
        if (isNightMode){
            titleText.setTextColor(getResources().getColor(R.color.color_f));
            titleLine.setBackgroundColor(getResources().getColor(R.color.color_night_line));
            menuIcon.setImageResource(R.mipmap.open_menu_chart_b);
        }
    }

    public void setRightBtn3(int resImg) {
        // A zero resource id hides the button with GONE, so it takes no space in the bar.
        if (resImg != 0) {
            rightBtn3.setImageResource(resImg);
            rightBtn3.setVisibility(View.VISIBLE);
        } else {
            rightBtn3.setVisibility(View.GONE);
        }
    }


    public void setTitle(String title) {
        // titleText is null until initView has run, so an earlier call does nothing.
        if (titleText != null) {
            titleText.setText(title);
        }
    }


    public LabSurround(Context context) {
        super(context);
    }

    public LabSurround(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabSurround(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setRightBtn3(Bitmap btnIcon){
        // Same contract as the int overload: a null bitmap hides the button.
        if(btnIcon != null){
            rightBtn3.setImageResource(btnIcon);
            rightBtn3.setVisibility(View.VISIBLE);
        }else{
            rightBtn3.setVisibility(View.GONE);
        }
    }
    public int productId;
    public int categoryId;
    public String label = PairDecoder.decodePair("","");
    public int priceType = 0;

}
