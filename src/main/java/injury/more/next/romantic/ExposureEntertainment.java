/*
 * Compound view that inflates a seek bar with a value label and a max label, and keeps the value
 * label positioned horizontally above the thumb. Its own seek-bar listener moves the label on each
 * progress change and forwards events to an optional outside listener. Label text changes are also
 * reported through ValueChangedListener. setData and setDataValue set progress from strings,
 * update the max and reposition the label. labelOffset keeps the layout's initial left margin so
 * it is added back on every move.
 */
package injury.more.next.romantic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hyh.ph.bn.R;

import screen.ScreenUtil;

/**
 * 自定义 带数值标签的SeekBar
 */
public class ExposureEntertainment extends RelativeLayout {
    public SeekBar seekBar;
    public TextView valueText;
    public TextView maxText;

    /**
     * 数值标签在布局中的初始左边距
     */
    public int labelOffset=0;

    /**
     * Each constructor stores context before initView, because label positioning reads screen
     * metrics through it.
     */
    public ExposureEntertainment(Context context) {
        super(context);
        this.context=context;
        initView(context);
    }

    public ExposureEntertainment(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView(context);
    }
    public ExposureEntertainment(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView(context);
    }
    /**
     * Static entry point the seek-bar listener uses to reach the private positioning method.
     */
    public static void moveLabel(ExposureEntertainment layout,int value) {
        layout.setMarginLeftForTextView(value);
    }
    public Context context;
    private void setMarginLeftForTextView(int value) {
        if(seekBar!=null&&valueText!=null) {
            int offsetX=(int)(ScreenUtil.getInstance().getDensity(context)*50);  //seekBar 左边偏移值
            LayoutParams layoutParams=(LayoutParams)valueText.getLayoutParams();
            int widthValueText=seekBar.getWidth();
            // Before layout the seek bar width is 0, so the track width falls back to the screen
            // width minus 156dp.
            if(widthValueText<=0) widthValueText=ScreenUtil.getInstance().getScreenWidth(context)-(int)(ScreenUtil.getInstance().getDensity(context)*156);
            widthValueText = widthValueText - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
            int process=value;
            // The margin is the track fraction for value. For example, a 600px track with max 100
            // and value 25 gives 150px.
            layoutParams.leftMargin=(int)(widthValueText*(process/(float)seekBar.getMax()));
            int widthTextView = valueText.getWidth();
            if (widthTextView <= 0) {
                widthTextView = (int)(ScreenUtil.getInstance().getDensity(context)*65);
            }
            // Centers the label on the thumb by adding the right padding, the 50dp offset and the
            // initial margin, minus half the label width (65dp when the label is not yet
            // measured). With density 2, zero padding and labelOffset 10: 150 + 0 + 100 - 60 + 10
            // = 200px.
            layoutParams.leftMargin+=seekBar.getPaddingRight() + offsetX  - widthTextView / 2 + labelOffset;
            // setText also notifies valueChangedListener, so every reposition reports the value.
            setText(Integer.toString(value));
            valueText.setLayoutParams(layoutParams);
        }
    }

    private void setText(String text) {
        valueText.setText(text);
        if (valueChangedListener!=null) valueChangedListener.onValueChanged(text);
    }

    /**
     * 初始化
     */
    public final void initView(Context context) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_seekbar_progress,this,true);
        seekBar=(SeekBar)view.findViewById(R.id.trade_offset_seek);
        valueText=(TextView)view.findViewById(R.id.trade_offset_text);
        maxText=(TextView)view.findViewById(R.id.trade_offset_max_text);
        LayoutParams layoutParams=(LayoutParams)valueText.getLayoutParams();
        // Captured before any move, so the layout's original margin becomes a constant offset for
        // every later position.
        labelOffset=layoutParams.leftMargin;
        if(seekBar!=null&&valueText!=null) seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser) {
                moveLabel(ExposureEntertainment.this,progress);
                if(changeListener!=null) changeListener.onProgressChanged(seekBar,progress,fromUser);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(changeListener!=null) changeListener.onStartTrackingTouch(seekBar);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(changeListener!=null) changeListener.onStopTrackingTouch(seekBar);
            }
        });
    }

    public SeekBar.OnSeekBarChangeListener changeListener;

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener changeListener) {
        this.changeListener=changeListener;
    }

    /**
     * 监听Seek进度变化触发输入框的数据变化
     * 仅仅回调
     */
    public interface ValueChangedListener {
        void onValueChanged(String value);
    }

    /**
     * 监听Seek进度变化触发输入框的数据变化
     * 仅仅回调
     */
    public ValueChangedListener valueChangedListener;

    /**
     * 外部监听Seek进度变化触发输入框的数据变化
     */
    public void setOnValueChangedListener(ValueChangedListener valueChangedListener) {
        this.valueChangedListener=valueChangedListener;
    }

    /**
     * 外部设置进度并刷新数值标签
     */
    public void setData(String value) {
        // value must parse as an int. SeekBar.setProgress notifies the listener only when progress
        // actually changes, so the label is also repositioned explicitly.
        if(seekBar != null) seekBar.setProgress(Integer.parseInt(value));
        setMarginLeftForTextView(Integer.parseInt(value));
    }

    public void setDataValue(int max,boolean changeProgress,String progress) {
        // The max label shows max even when there is no seek bar.
        if(seekBar!=null) seekBar.setMax(max);
        if(maxText!=null) maxText.setText(String.valueOf(max));
        if(seekBar!=null) {
            // When changeProgress is false, the current progress is kept unless it exceeds the new
            // max.
            if(changeProgress) {
                seekBar.setProgress(Integer.parseInt(progress));
                if(valueChangedListener!=null) valueChangedListener.onValueChanged(progress);
                setMarginLeftForTextView(Integer.parseInt(progress));
            }
            else {
                int currProcess=seekBar.getProgress();
                if(currProcess>max) {
                    seekBar.setProgress(max);
                    if(valueChangedListener!=null) valueChangedListener.onValueChanged(String.valueOf(max));
                    setMarginLeftForTextView(max);
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the seek bar is enabled or disabled, and the layout's own enabled state is left
        // unchanged.
        if(seekBar!=null) seekBar.setEnabled(enabled);
    }

    public void setProgress(int progress) {
        // Unlike setData, this relies on the seek-bar listener to move the label, and that
        // listener fires only when progress changes.
        if(seekBar!=null) seekBar.setProgress(progress);
    }
}
