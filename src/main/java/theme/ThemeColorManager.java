/*
 * Caches theme colors and arrow drawables in a lazily created singleton and maps a trend direction
 * to text colors, backgrounds, arrows and labels. getInstance chooses the dark or light path,
 * reads fifteen theme attributes through the current activity and loads five arrow images. Besides
 * the flag passed to ThemeColors.applyTheme, the two paths differ only in whether chart_a or
 * chart_b feeds chartUp, and in the darkTheme flag that later chooses green or red resources.
 */
package theme;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.quote.image.AssetBitmapLoader;
import app.theme.ThemeColors;
import screen.ScreenUtil;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;

public class ThemeColorManager {
    // 主题颜色缓存
    public static ThemeColorManager instance;
    /**
     * Filled in themeAttrs order from indices 0 to 10.
     */
    public int colorA, colorB, colorC, colorD, colorE, colorF, colorG;
    public int colorH, colorK, colorL, colorP;
    /**
     * chartUp and chartDown swap their source attributes between the dark and light paths.
     */
    public int chartUp, chartDown, chartC, chartK;
    public int chartSecondary;
    public int highlightColor, valueColor;
    // 主题模式状态缓存
    public boolean darkTheme = true;
    // 预定义箭头图标
    public Drawable arrowGreenUp, arrowGreenDown, arrowRedUp, arrowRedDown, arrowUpEmpty;
    // 主题属性IDs
    public static final int[] themeAttrs = {
            R.attr.theme_color_a, R.attr.theme_color_b, R.attr.theme_color_c,
            R.attr.theme_color_d, R.attr.theme_color_e, R.attr.theme_color_f,
            R.attr.theme_color_g, R.attr.theme_color_h, R.attr.theme_color_k,
            R.attr.theme_color_l, R.attr.theme_color_p, R.attr.theme_color_chart_a,
            R.attr.theme_color_chart_b, R.attr.theme_color_chart_c, R.attr.theme_color_chart_k
    };

    /**
     * Colors and arrows load only on the first call; a later theme switch needs applyDarkTheme or
     * applyLightTheme called on the existing instance.
     */
    public static ThemeColorManager getInstance() {
        if (instance == null) {
            instance = new ThemeColorManager();
            // A preference equal to the decoded string selects the dark path; any other value
            // selects light.
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                instance.applyDarkTheme();
            } else {
                instance.applyLightTheme();
            }
            instance.loadArrowDrawables();
        }
        return instance;
    }

    /**
     * Needs a current activity from AppActivities, because the attributes are resolved against
     * that activity's theme.
     */
    public void applyDarkTheme() {
        ThemeColors.getInstance().applyTheme(true, AppActivities.getSingleton().currentActivity());

        TypedArray typedArray = AppActivities.getSingleton().currentActivity().obtainStyledAttributes(themeAttrs);

        this.colorA = typedArray.getColor(0, 0);
        this.colorB = typedArray.getColor(1, 0);
        this.colorC = typedArray.getColor(2, 0);
        this.colorD = typedArray.getColor(3, 0);
        this.colorE = typedArray.getColor(4, 0);
        this.colorF = typedArray.getColor(5, 0);
        this.colorG = typedArray.getColor(6, 0);
        this.colorH = typedArray.getColor(7, 0);
        this.colorK = typedArray.getColor(8, 0);
        this.colorL = typedArray.getColor(9, 0);
        this.colorP = typedArray.getColor(10, 0);
        // Dark maps chart_a to chartUp and chart_b to chartDown; applyLightTheme reverses this.
        this.chartUp = typedArray.getColor(11, 0);
        this.chartDown = typedArray.getColor(12, 0);
        this.chartC = typedArray.getColor(13, 0);
        this.chartK = typedArray.getColor(14, 0);
        // Reads index 12 (chart_b) in both themes, so it equals chartDown here and chartUp in the
        // light theme.
        this.chartSecondary = typedArray.getColor(12, 0);
        this.darkTheme = true;
        this.highlightColor = colorK; this.valueColor = colorB;
        // Must come after the last getColor, since the TypedArray may not be read once recycled.
        typedArray.recycle();
    }

    public void applyLightTheme() {

        ThemeColors.getInstance().applyTheme(false, AppActivities.getSingleton().currentActivity());

        TypedArray typedArray = AppActivities.getSingleton().currentActivity().obtainStyledAttributes(themeAttrs);

        this.colorA = typedArray.getColor(0, 0);
        this.colorB = typedArray.getColor(1, 0);
        this.colorC = typedArray.getColor(2, 0);
        this.colorD = typedArray.getColor(3, 0);
        this.colorE = typedArray.getColor(4, 0);
        this.colorF = typedArray.getColor(5, 0);
        this.colorG = typedArray.getColor(6, 0);
        this.colorH = typedArray.getColor(7, 0);
        this.colorK = typedArray.getColor(8, 0);
        this.colorL = typedArray.getColor(9, 0);
        this.colorP = typedArray.getColor(10, 0);
        // The up and down chart colors swap here relative to the dark path.
        this.chartUp = typedArray.getColor(12, 0);
        this.chartDown = typedArray.getColor(11, 0);
        this.chartC = typedArray.getColor(13, 0);
        this.chartK = typedArray.getColor(14, 0);
        this.chartSecondary = typedArray.getColor(12, 0);
        this.darkTheme = false;
        this.highlightColor = colorK; this.valueColor = colorB;
        typedArray.recycle();
    }

    /**
     * 根据方向和主题模式获取箭头样式
     * dataType: 1=涨, -1=跌, 0=持平
     */
    public int getArrowStyle(int dataType) {
        // In the dark theme, 1 gives 1 and -1 gives 3; in the light theme they give 2 and 4. Any
        // other value, such as 5, gives 0.
        if (dataType == 1) {
            return darkTheme ? 1 : 2;
        } else if (dataType == -1) {
            return darkTheme ? 3 : 4;
        } else {
            return 0;
        }
    }

    /**
     * 根据方向获取趋势指示文本
     * dataType: 1=涨, -1=跌, 0=持平
     */
    public String getTrendLabel(int dataType) {
        // Values other than 1, -1 and 0 keep this first decoded label.
        String value = PairDecoder.decodePair("", "");
        if (dataType == 1) {
            value = darkTheme ? PairDecoder.decodePair("", "") : PairDecoder.decodePair("", "");
        } else if (dataType == -1) {
            value = darkTheme ? PairDecoder.decodePair("", "") : PairDecoder.decodePair("", "");
        } else if (dataType == 0) {
            value = PairDecoder.decodePair("", "");
        }
        return value;
    }

    /**
     * 根据方向获取背景绘制资源
     * dataType: 1=涨, -1=跌
     */
    public int getBackgroundRes(int dataType) {
        // Gray for anything but 1 or -1; the dark theme uses green for up and red for down, and
        // the light theme reverses them.
        int dir = R.drawable.position_direction_gray_bg;

        if (dataType == 1) {
            dir = darkTheme ? R.drawable.position_direction_green_bg : R.drawable.position_direction_red_bg;
        } else if (dataType == -1) {
            dir = darkTheme ? R.drawable.position_direction_red_bg : R.drawable.position_direction_green_bg;
        }

        return dir;
    }

    /**
     * 根据方向获取文字颜色
     * dataType: 1=涨, -1=跌
     */
    public int getTextColor(int dataType) {
        // Falls back to chartC; chartUp and chartDown already follow the theme swap.
        int textColor = chartC;
        if (dataType == 1) {
            textColor = chartUp;
        } else if (dataType == -1) {
            textColor = chartDown;
        }
        return textColor;
    }

    /**
     * 预加载所有箭头图标
     */
    public final void loadArrowDrawables() {
        MainApplication application = MainApplication.getApp();
        float scale = ScreenUtil.getInstance().getScale(application);
        // The arrows are seven scaled pixels square, truncated: a scale of 2.5 gives 17.
        int imgDim = (int) (7.0f * scale);

        arrowGreenUp = AssetBitmapLoader.loadScaledDrawable(application, MilkStraight.arrow_green_up, imgDim);
        arrowGreenDown = AssetBitmapLoader.loadScaledDrawable(application, MilkStraight.arrow_green_down, imgDim);
        arrowRedUp = AssetBitmapLoader.loadScaledDrawable(application, MilkStraight.arrow_red_up, imgDim);
        arrowRedDown = AssetBitmapLoader.loadScaledDrawable(application, MilkStraight.arrow_red_down, imgDim);
        arrowUpEmpty = AssetBitmapLoader.loadScaledDrawable(application, MilkStraight.arrow_up_empty, imgDim);
    }

    public void applyTrendStyle(TextView textView, int dataType, int styleMode, boolean textHiden,
                                boolean drawableRightHiden) {
        // The color is always applied, but the arrow is set only when textHiden is true, and
        // drawableRightHiden chooses the right or left slot. An unknown dataType keeps chartC and
        // a null arrow, which clears both of those slots.
        int currentTextColor = chartC;
        Drawable targetDrawable = null;
        if (dataType == 1) {
            currentTextColor = chartUp;
            // Style mode 1 shows the empty arrow for both directions.
            if (styleMode == 1) {
                targetDrawable = arrowUpEmpty;
            } else {
                // Dark shows a green up arrow and a red down arrow; light uses the reverse.
                targetDrawable = darkTheme ? arrowGreenUp : arrowRedUp;
            }
        } else if (dataType == -1) {
            currentTextColor = chartDown;
            if (styleMode == 1) {
                targetDrawable = arrowUpEmpty;
            } else {
                targetDrawable = darkTheme ? arrowRedDown : arrowGreenDown;
            }
        } else if (dataType == 0) {
            targetDrawable = arrowUpEmpty;
        }

        textView.setTextColor(currentTextColor);

        if (textHiden) {
            if (drawableRightHiden) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, targetDrawable, null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(targetDrawable, null, null, null);
            }
        }
    }

    public void applyTrendText(TextView textView, int dataType, int styleMode, boolean textHiden) {
        // Defaults to colorB here, unlike applyTrendStyle, which defaults to chartC.
        int currentTextColor = colorB;
        // The 0 direction and style mode 1 append nothing; any other dataType appends this initial
        // decoded text.
        String trendText = PairDecoder.decodePair("", "");
        if (dataType == 1) {
            currentTextColor = chartUp;
            if (styleMode != 1)
                trendText = PairDecoder.decodePair("", "");
            else {
                trendText = "";
            }
        } else if (dataType == -1) {
            currentTextColor = chartDown;
            if (styleMode != 1) {
                trendText = PairDecoder.decodePair("", "");
            } else
                trendText = "";
        } else if (dataType == 0) {
            trendText = "";
        }
        textView.setTextColor(currentTextColor);
        // Appends to the current text, so each call adds another suffix.
        textView.setText(textView.getText() + trendText);
    }

    public void setBackgroundFor(TextView textView, int dir) {
        int bgRes = getBackgroundRes(dir);
        textView.setBackgroundResource(bgRes);

    }

    public void setTextColorFor(TextView textView, int dir) {
        int textCol = getTextColor(dir);
        textView.setTextColor(textCol);
    }
}
