package app.property.info;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.json.JsonUtils;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import screen.ScreenUtil;
import sdk.bridge.SdkBridge;
import timeutil.TimeFormatter;
import ui.presenter.BasePresenter;

/**
 * Builds the rows of the product info sections (margin, lots, rebates, trading hours, settlement).
 */
public class ProductInfoPanel extends BasePresenter {

    /**
     * Id of the item whose record text and lot list are requested from SdkBridge, and the key used
     * to look up property in ProductManager.
     */
    public int propertyId;
    /**
     * Context whose resources supply the text colours in every row builder.
     */
    public Context context;
    /**
     * Product type passed in by the caller; 3 makes loadData use the default data, and 6 drops the
     * third margin row, the weekly rebate row and the second ratio row.
     */
    public int productType;
    /**
     * Chooses the night or day text colours in addColoredRow and addThreeColumnRow; it only
     * affects rows inflated after setNightMode is called.
     */
    public boolean nightMode;

    /**
     * Item returned by ProductManager for propertyId; when it is null, loadData uses the default
     * data and every fill method returns without touching its container.
     */
    public ParamMap property;
    /**
     * Flat map of the record JSON filled in loadData; most fill methods read their row values from
     * it by decoded keys.
     */
    public ParamMap productInfo;
    /**
     * JSON array taken from the record; formatWeekRows turns it into the settlement week rows, and
     * it is set to an empty array when default data is used.
     */
    public JSONArray marginArray;
    /**
     * Second JSON array from the record; buildCityLines turns it into the rebate lines, and it
     * stays null when default data is used or the record is not valid JSON.
     */
    public JSONArray detailArray;
    public String title = PairDecoder.decodePair("", "");
    /**
     * List of lot entries filled from the SdkBridge portion text in loadHedgedInfo; it starts
     * empty and keeps its last contents when a reload is skipped or fails.
     */
    public MediaQueue lotInfos;
    /**
     * Set by loadData when the account is a guest or the product is excluded; loadHedgedInfo then
     * does not query SdkBridge.
     */
    public boolean usingDefault = false;
    /**
     * Taken from ProductManager.isEnabled at construction; selects between the hedgedInfo rows and
     * the productInfo rows in fillMarginInfo and fillRatioInfo.
     */
    public boolean hedgeMode = false;
    /**
     * Built by loadHedgedInfo from lotInfos; it stays null until fillMarginInfo has run in hedge
     * mode, which is why fillRatioInfo checks it before use.
     */
    public ParamMap hedgedInfo;
    /**
     * True when lotInfos holds more than one entry; margin rows then use three columns with one
     * line per lot instead of a single value.
     */
    public boolean multiLot = false;
    /**
     * Passed to formatValue for every lot value that loadHedgedInfo formats.
     */
    public boolean reversed = false;
    /**
     * City text from the record; when non-empty, margin and rebate lines use the city template,
     * otherwise the over-city template.
     */
    public String cityName = "";
    /**
     * Lot mode from the record; a value of 1 makes loadHedgedInfo append a decoded suffix to each
     * per-lot margin cell.
     */
    public int lotMode = 0;

    /**
     * Sets the fields loadData depends on, property and the empty productInfo map, before calling
     * it, so the panel is filled as soon as it is constructed.
     */
    public ProductInfoPanel(Context ctx, int propId, int type) {
        propertyId = propId;
        context = ctx;
        productType = type;
        // Read once here, so a later change in ProductManager is not seen by this panel.
        hedgeMode = ProductManager.getInstance().isEnabled();
        productInfo = new ParamMap();
        // Created empty so that loadHedgedInfo can call size on it even when it never loads lot
        // data.
        lotInfos = new MediaQueue();
        property = ProductManager.getInstance().getItemById(propertyId);

        // Runs after property is assigned, because loadData reads property to decide whether to
        // use the default data.
        loadData();
    }

    /**
     * Reads the record text for propertyId from SdkBridge and parses it into productInfo,
     * marginArray, cityName, lotMode and detailArray, or switches to the default data when the
     * record must not be used.
     */
    public final void loadData() {
        // Guest accounts, a missing property, product type 3 and a property whose decoded integer
        // field equals 3 all use the default data.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST || property == null
                || productType == 3  || property.getInt(PairDecoder.decodePair("", "")) == 3) {
            // An empty marginArray here lets fillSettlementInfo build an empty week list instead
            // of working on stale rows.
            usingDefault = true;
            marginArray = new JSONArray();
            return;
        }

        usingDefault = false;
        // Reached only for non-guest accounts with a usable property; the text must be JSON for
        // any field to change.
        String content = SdkBridge.getInstance().getRecordText(propertyId);

        try {
            if (JsonUtils.isValidJson(content)) {
                JSONObject json = new JSONObject(content);

                // Cleared first so that keys from an earlier record do not survive a reload.
                productInfo.clear();
                JsonUtils.fillParams(productInfo, json);

                // getJSONArray throws when the key is missing, so the fields after this line keep
                // their earlier values for such a record.
                marginArray = json.getJSONArray(PairDecoder.decodePair("", ""));

                cityName = productInfo.getString(PairDecoder.decodePair("", ""));
                lotMode = productInfo.getInt(PairDecoder.decodePair("", ""));

                detailArray = json.getJSONArray(PairDecoder.decodePair("", ""));
            }
        } catch (Exception e) {
            // Any parse failure leaves the fields assigned up to the failing step, and the panel
            // keeps whatever was loaded before.
            return;
        }
    }

    public void setNightMode(boolean night) {
        this.nightMode = night;
    }

    /**
     * Parses the string with NumberUtils and formats it with two fractional digits; for example
     * "1.5" becomes the two-digit form of 1.5.
     */
    public String formatValue(boolean reverse, String str) {
        double value = NumberUtils.parseDouble(str);

        if(!reverse) {
            return NumberUtils.formatDigits(value, 2);
        } else {
            return NumberUtils.formatDigits(1.0 * value , 2);
        }
    }

    // ========== Section Data Generation ==========

    public final String buildCityLines(JSONArray arr) {
        // Collects one line per entry of the array, joined with newlines.
        String value = "";

        // A null or empty array yields the shared placeholder string used for missing values
        // elsewhere in this class.
        if (arr == null || arr.length() < 1) {
            return MainApplication.getAppString(R.string.chart_info_title7_sub5);
        }

        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);
            String line = "";

            // With a known city the line uses the city template with the city appended; otherwise
            // it uses the over-city template with the entry's own field.
            if(!TextUtils.isEmpty(cityName)) {
                line = appStringOrEmpty(
                        item.optString(PairDecoder.decodePair("", "")) + cityName,
                        R.string.property_margin_city_value
                );
            } else {
                line = appStringOrEmpty(
                        item.optString(PairDecoder.decodePair("", "")),
                        R.string.property_margin_over_city_value
                );
            }

            // Each line then gets three spaces, another field of the entry, a decoded separator
            // and the lot count formatted with the lot template, which is empty when that field is
            // empty.
            line += "   " + nullToEmpty(item.optString(PairDecoder.decodePair("", "")))
                    + PairDecoder.decodePair("", "")
                    + appStringOrEmpty(item.optString(PairDecoder.decodePair("", "")), R.string.property_lot);

            if (line.length() > 0) {
                // The first line starts the result and each later line is appended after a
                // newline; for three entries the result is three lines.
                value = (i == 0) ? line : (value + "\n" + line);
            }
        }

        return value;
    }

    /** Formats a time given in minutes as hours and minutes. */
    public final String formatDuration(String time) {
        // Null, empty and non-numeric inputs each return a decoded fallback string instead of
        // parsing.
        if (time == null || time.length() < 1) {
            return PairDecoder.decodePair("", "");
        }

        if (!JsonUtils.isNumeric(time)) {
            return PairDecoder.decodePair("", "");
        }

        // The input is treated as a count of minutes and split into hours and minutes, both passed
        // to one template.
        int total = Integer.parseInt(time);

        // Whole hours take the shorter path: 120 gives hours 2, which is below 10 and therefore
        // gets a decoded prefix, while the minutes argument is a decoded string.
        if (total % 60 == 0) {
            int hours = total / 60;
            if (hours < 10) {
                return MainApplication.getAppString(R.string.chart_info_title5_sub6,
                        PairDecoder.decodePair("", "") + hours, PairDecoder.decodePair("", ""));
            }
            return MainApplication.getAppString(R.string.chart_info_title5_sub6, hours + "",
                    PairDecoder.decodePair("", ""));
        }

        // For 90 minutes, hours is 1 and minutes is 30, so the hours < 10 branch prefixes only the
        // hours and passes 30 as an int.
        int hours = total / 60;
        int minutes = total % 60;

        // Each part below 10 gets the decoded prefix; 65 minutes gives hours 1 and minutes 5, and
        // both are prefixed.
        if (hours < 10 && minutes < 10) {
            return MainApplication.getAppString(R.string.chart_info_title5_sub6,
                    PairDecoder.decodePair("", "") + hours, PairDecoder.decodePair("", "") + minutes);
        } else if (hours < 10) {
            return MainApplication.getAppString(R.string.chart_info_title5_sub6,
                    PairDecoder.decodePair("", "") + hours, minutes);
        } else {
            return MainApplication.getAppString(R.string.chart_info_title5_sub6,
                    hours + "", minutes + "");
        }
    }

    // ========== Format Helpers ==========

    public final String nullToEmpty(String value) {
        // Returns the value unchanged unless it is null or empty, in which case it returns "".
        return (value != null && value.length() >= 1) ? value : "";
    }

    /**
     * Formats the value into the given string resource, but returns "" for null or empty values so
     * that a blank field gives a blank row instead of a bare template.
     */
    public final String appStringOrEmpty(String value, int resId) {
        return (value != null && value.length() >= 1)
                ? MainApplication.getAppString(resId, value) : "";
    }

    /**
     * Turns each JSON object of the array into one weekday line with formatWeekRow and joins the
     * lines with newlines; a null or empty array gives "".
     */
    public final String formatWeekRows(JSONArray arr) {
        String value = "";

        if (arr == null || arr.length() < 1) return value;

        for (int i = 0; i < arr.length(); i++) {
            // optJSONObject returns null for an element that is not an object, and formatWeekRow
            // calls toString on the object it receives.
            JSONObject day = arr.optJSONObject(i);
            String line = formatWeekRow(day);

            if (line.length() > 0) {
                value = (i == 0) ? line : (value + "\n" + line);
            }
        }

        return value;
    }

    /**
     * Replaces the first decoded weekday marker found in the line with the localized weekday name;
     * the checks run in a fixed order and the first match wins.
     */
    public final String localizeWeekday(String line) {
        if (line.contains(PairDecoder.decodePair("", ""))) {
            return line.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_monday));
        } else if (line.contains(PairDecoder.decodePair("", ""))) {
            return line.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_tue));
        } else if (line.contains(PairDecoder.decodePair("", ""))) {
            return line.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_wed));
        } else if (line.contains(PairDecoder.decodePair("", ""))) {
            return line.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_thursday));
        } else if (line.contains(PairDecoder.decodePair("", ""))) {
            return line.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_friday));
        } else if (line.contains(PairDecoder.decodePair("", ""))) {
            return line.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_saturdays));
        } else if (line.contains(PairDecoder.decodePair("", ""))) {
            return line.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_sunday));
        } else {
            // When no marker matches, a replace with the Sunday name is still applied.
            return line.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_sunday));
        }
    }

    /**
     * Finds the weekday by searching the object's JSON text for decoded markers, then builds the
     * localized weekday name, a decoded separator and one decoded field of the object.
     */
    public final String formatWeekRow(JSONObject day) {
        String line = "";
        String text = day.toString();

        if (text.contains(PairDecoder.decodePair("", ""))) {
            line = MainApplication.getAppString(R.string.property_monday) + PairDecoder.decodePair("", "")
                    + day.optString(PairDecoder.decodePair("", ""));
        } else if (text.contains(PairDecoder.decodePair("", ""))) {
            line = MainApplication.getAppString(R.string.property_tue) + PairDecoder.decodePair("", "")
                    + day.optString(PairDecoder.decodePair("", ""));
        } else if (text.contains(PairDecoder.decodePair("", ""))) {
            line = MainApplication.getAppString(R.string.property_wed) + PairDecoder.decodePair("", "")
                    + day.optString(PairDecoder.decodePair("", ""));
        } else if (text.contains(PairDecoder.decodePair("", ""))) {
            line = MainApplication.getAppString(R.string.property_thursday) + PairDecoder.decodePair("", "")
                    + day.optString(PairDecoder.decodePair("", ""));
        } else if (text.contains(PairDecoder.decodePair("", ""))) {
            line = MainApplication.getAppString(R.string.property_friday) + PairDecoder.decodePair("", "")
                    + day.optString(PairDecoder.decodePair("", ""));
        } else if (text.contains(PairDecoder.decodePair("", ""))) {
            line = MainApplication.getAppString(R.string.property_saturdays) + PairDecoder.decodePair("", "")
                    + day.optString(PairDecoder.decodePair("", ""));
        } else if (text.contains(PairDecoder.decodePair("", ""))) {
            line = MainApplication.getAppString(R.string.property_sunday) + PairDecoder.decodePair("", "")
                    + day.optString(PairDecoder.decodePair("", ""));
        } else {
            // An object with no matching marker is labelled with the Sunday name.
            line = MainApplication.getAppString(R.string.property_sunday) + PairDecoder.decodePair("", "")
                    + day.optString(PairDecoder.decodePair("", ""));
        }

        return line;
    }

    /**
     * Same marker-to-weekday replacement as localizeWeekday, used for the weekly open and close
     * labels; weekLabel must be non-null because contains is called on it.
     */
    public final String replaceWeekdayName(String weekLabel) {
        String result = "";

        if (weekLabel.contains(PairDecoder.decodePair("", ""))) {
            result = weekLabel.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_monday));
        } else if (weekLabel.contains(PairDecoder.decodePair("", ""))) {
            result = weekLabel.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_tue));
        } else if (weekLabel.contains(PairDecoder.decodePair("", ""))) {
            result = weekLabel.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_wed));
        } else if (weekLabel.contains(PairDecoder.decodePair("", ""))) {
            result = weekLabel.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_thursday));
        } else if (weekLabel.contains(PairDecoder.decodePair("", ""))) {
            result = weekLabel.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_friday));
        } else if (weekLabel.contains(PairDecoder.decodePair("", ""))) {
            result = weekLabel.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_saturdays));
        } else if (weekLabel.contains(PairDecoder.decodePair("", ""))) {
            result = weekLabel.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_sunday));
        } else {
            result = weekLabel.replace(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_sunday));
        }

        return result;
    }

    // ========== Row Builders ==========

    public final void addRow(LinearLayout container, String prefix, String info) {
        // Two-column row with no background colour, so no background or padding is applied.
        addColoredRow(container, 0, prefix, info);
    }

    /**
     * Inflates one two-column row, applies the optional background and the day or night text
     * colours, sets both texts and appends the row to the container.
     */
    public final void addColoredRow(LinearLayout container, int bgColor, String prefix, String info) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated with attachToRoot false so that the layout parameters come from the container
        // while the row is added explicitly at the end.
        View row = inflater.inflate(
                R.layout.chart_product_info_item1, container, false);

        TextView prefixView = (TextView) row.findViewById(R.id.product_item_view1);
        TextView infoView = (TextView) row.findViewById(R.id.product_item_view2);

        // A colour of 0 means the layout's own background and padding are kept.
        if (bgColor != 0) {
            row.setBackgroundColor(bgColor);
            // Horizontal padding is 16 scaled by ScreenUtil for the inherited activity field; at a
            // scale of 2.0 it is 32 pixels on each side.
            int pad = (int) (ScreenUtil.getInstance().getScale(activity) * 16.0f);
            row.setPadding(pad, 0, pad, 0);
        }

        if (nightMode) {
            prefixView.setTextColor(context.getResources().getColor(R.color.color_night_657186));
            infoView.setTextColor(context.getResources().getColor(R.color.color_night_CCD4E1));
        } else {
            prefixView.setTextColor(context.getResources().getColor(R.color.color_9198A9));
            infoView.setTextColor(context.getResources().getColor(R.color.color_b));
        }

        prefixView.setText(prefix);
        infoView.setText(info);

        container.addView(row);
    }

    /**
     * Three-column variant of addColoredRow with no background option; it returns the middle
     * TextView so that the caller can change it after the row is added.
     */
    public final TextView addThreeColumnRow(LinearLayout container, String prefix, String info, String extra) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View row = inflater.inflate(
                R.layout.chart_product_info_item4, container, false);

        TextView prefixView = (TextView) row.findViewById(R.id.product_item_view1);
        TextView infoView = (TextView) row.findViewById(R.id.product_item_view2);
        TextView extraView = (TextView) row.findViewById(R.id.product_item_view3);

        if (nightMode) {
            prefixView.setTextColor(context.getResources().getColor(R.color.color_night_657186));
            infoView.setTextColor(context.getResources().getColor(R.color.color_night_CCD4E1));
            extraView.setTextColor(context.getResources().getColor(R.color.color_night_CCD4E1));
        } else {
            prefixView.setTextColor(context.getResources().getColor(R.color.color_9198A9));
            infoView.setTextColor(context.getResources().getColor(R.color.color_b));
            extraView.setTextColor(context.getResources().getColor(R.color.color_b));
        }

        prefixView.setText(prefix);
        infoView.setText(info);
        extraView.setText(extra);

        container.addView(row);
        return infoView;
    }

    // ========== Fill Methods ==========

    public void fillHeader(LinearLayout container) {
        // Every fill method starts with this guard, so nothing is cleared or added when the
        // property is missing.
        if (property == null || productInfo == null) return;

        // Clearing first lets a fill method be called again without duplicating rows.
        container.removeAllViews();

        // Title row text made from two decoded fields of the property item.
        String title = MainApplication.getAppString(R.string.property_proname_title,
                property.getString(PairDecoder.decodePair("", "")),
                property.getString(PairDecoder.decodePair("", "")));

        addRow(container,
                MainApplication.getAppString(R.string.chart_info_title1_sub1),
                title);

        String start = nullToEmpty(productInfo.getString(PairDecoder.decodePair("", "")));
        addRow(container,
                MainApplication.getAppString(R.string.chart_info_title1_sub2),
                start);

        // Unlike the start value, this value is not passed through nullToEmpty.
        String end = productInfo.getString(PairDecoder.decodePair("", ""));
        addRow(container,
                MainApplication.getAppString(R.string.chart_info_title1_sub3),
                end);
    }

    /**
     * Three rows for the lot limits, each value formatted with the lot template; an empty field
     * still produces the template with an empty argument.
     */
    public void fillLotInfo(LinearLayout container) {
        if (property == null || productInfo == null) return;

        container.removeAllViews();

        String minLot = MainApplication.getAppString(R.string.chart_info_lot,
                nullToEmpty(productInfo.getString(PairDecoder.decodePair("", ""))));
        addRow(container,
                MainApplication.getAppString(R.string.chart_info_title2_sub1),
                minLot);

        String maxLot = MainApplication.getAppString(R.string.chart_info_lot,
                nullToEmpty(productInfo.getString(PairDecoder.decodePair("", ""))));
        addRow(container,
                MainApplication.getAppString(R.string.chart_info_title2_sub2),
                maxLot);

        String stepLot = MainApplication.getAppString(R.string.chart_info_lot,
                nullToEmpty(productInfo.getString(PairDecoder.decodePair("", ""))));
        addRow(container,
                MainApplication.getAppString(R.string.chart_info_title2_sub3),
                stepLot);
    }

    /**
     * Builds the margin rows either from hedgedInfo, reloaded here through loadHedgedInfo, or from
     * productInfo; it must run before fillRatioInfo because that method reads the hedgedInfo built
     * here.
     */
    public void fillMarginInfo(LinearLayout container) {
        if (property == null || productInfo == null) return;

        container.removeAllViews();

        if (hedgeMode) {
            // Rebuilds hedgedInfo and multiLot from the current lotInfos before any row below
            // reads them.
            loadHedgedInfo();

            // With several lots the row shows the merged lot ranges in one column and the per-lot
            // margins in another, each holding one line per lot.
            if (multiLot) {
                addThreeColumnRow(container,
                        MainApplication.getAppString(R.string.chart_info_title3_sub1),
                        hedgedInfo.getString(PairDecoder.decodePair("", "")),
                        hedgedInfo.getString(PairDecoder.decodePair("", "")));
            } else {
                // For a single lot, the first lot's margin is joined to cityName by two spaces and
                // formatted with the city or over-city template.
                String city;
                if(!TextUtils.isEmpty(cityName)) {
                    city = appStringOrEmpty(
                            hedgedInfo.getString(PairDecoder.decodePair("", "")) + "  " + cityName,
                            R.string.property_margin_city_value
                    );
                } else {
                    city = appStringOrEmpty(
                            hedgedInfo.getString(PairDecoder.decodePair("", "")) + "  " + cityName,
                            R.string.property_margin_over_city_value
                    );
                }
                addRow(container,
                        MainApplication.getAppString(R.string.chart_info_title3_sub1),
                        city);
            }

            // When the decoded source key holds a non-empty value, it is stored under another
            // decoded key before the second margin row reads it.
            if(hedgedInfo.getString(PairDecoder.decodePair("", "")) != null && hedgedInfo.getString(PairDecoder.decodePair("", ""))
                    .length() > 0) {
                hedgedInfo.putString(PairDecoder.decodePair("", ""), hedgedInfo.getString(PairDecoder.decodePair("", "")));
            }

            // The template value is followed by a decoded suffix; an empty field leaves only the
            // suffix.
            String margin2Str = appStringOrEmpty(hedgedInfo.getString(PairDecoder.decodePair("", "")), R.string.property_hedged_margin_value)
                    + PairDecoder.decodePair("", "");
            addRow(container,
                    MainApplication.getAppString(R.string.chart_info_title3_sub2),
                    margin2Str);

            // Product type 6 has no third margin row.
            if(productType != 6) {
                if (multiLot) {
                    addThreeColumnRow(container,
                            MainApplication.getAppString(R.string.chart_info_title3_sub3),
                            hedgedInfo.getString(PairDecoder.decodePair("", "")),
                            hedgedInfo.getString(PairDecoder.decodePair("", "")));
                } else {
                    String city;
                    if(!TextUtils.isEmpty(cityName)) {
                        city = appStringOrEmpty(
                                hedgedInfo.getString(PairDecoder.decodePair("", "")) + "  " + cityName,
                                R.string.property_margin_city_value
                        );
                    } else {
                        city = appStringOrEmpty(
                                hedgedInfo.getString(PairDecoder.decodePair("", "")) + "  " + cityName,
                                R.string.property_margin_over_city_value
                        );
                    }
                    addRow(container,
                            MainApplication.getAppString(R.string.chart_info_title3_sub3),
                            city);
                }
            }

        } else {
            // Without hedge mode the three margin rows are filled from the record values in
            // productInfo, using the same city rules as buildCityLines.
            String city = "";
            if(!TextUtils.isEmpty(cityName)) {
                city = appStringOrEmpty(
                        productInfo.getString(PairDecoder.decodePair("", "")) + "  " + cityName,
                        R.string.property_margin_city_value
                );
            } else {
                city = appStringOrEmpty(
                        productInfo.getString(PairDecoder.decodePair("", "")),
                        R.string.property_margin_over_city_value
                );
            }
            addRow(container,
                    MainApplication.getAppString(R.string.chart_info_title3_sub1),
                    city);

            // Same conditional copy between decoded keys as in the hedge branch, applied to
            // productInfo.
            if(productInfo.getString(PairDecoder.decodePair("", "")) != null && productInfo.getString(PairDecoder.decodePair("", ""))
                    .length() > 0) {
                productInfo.putString(PairDecoder.decodePair("", ""), productInfo.getString(PairDecoder.decodePair("", "")));
            }

            String margin2Str = appStringOrEmpty(productInfo.getString(PairDecoder.decodePair("", "")), R.string.property_hedged_margin_value)
                    + PairDecoder.decodePair("", "");
            addRow(container,
                    MainApplication.getAppString(R.string.chart_info_title3_sub2),
                    margin2Str);

            if(productType != 6) {
                String margin3 = "";
                if(!TextUtils.isEmpty(cityName)) {
                    margin3 = appStringOrEmpty(
                            productInfo.getString(PairDecoder.decodePair("", "")) + "  " + cityName,
                            R.string.property_margin_city_value
                    );
                } else {
                    margin3 = appStringOrEmpty(
                            productInfo.getString(PairDecoder.decodePair("", "")),
                            R.string.property_margin_over_city_value
                    );
                }
                addRow(container,
                        MainApplication.getAppString(R.string.chart_info_title3_sub3),
                        margin3);
            }
        }
    }

    /**
     * Builds the rebate rows: a fixed spread text, two record values each followed by a decoded
     * suffix, the per-city lines and, except for product type 6, a weekly rebate line.
     */
    public void fillRebateInfo(LinearLayout container) {
        if (property == null || productInfo == null) return;

        container.removeAllViews();

        String rebateValue = MainApplication.getAppString(R.string.property_spreads_rebate_value);
        addRow(container,
                MainApplication.getAppString(R.string.chart_info_title4_sub1),
                rebateValue);

        String commission = nullToEmpty(productInfo.getString(PairDecoder.decodePair("", "")))
                + PairDecoder.decodePair("", "");
        addRow(container,
                MainApplication.getAppString(R.string.chart_info_title4_sub2),
                commission);

        String ecn = nullToEmpty(productInfo.getString(PairDecoder.decodePair("", "")))
                + PairDecoder.decodePair("", "");
        addRow(container,
                MainApplication.getAppString(R.string.chart_info_title4_sub3),
                ecn);

        // detailArray may be null here, and buildCityLines then returns the placeholder text.
        String cityRebate = buildCityLines(detailArray);
        addRow(container,
                MainApplication.getAppString(R.string.chart_info_title4_sub4),
                cityRebate);

        if(productType != 6) {
            String weekRebate = "";
            // A non-empty weekly value has its weekday marker localized; an empty one shows the
            // placeholder.
            if (productInfo.getString(PairDecoder.decodePair("", "")).length() > 0) {
                weekRebate = localizeWeekday(productInfo.getString(PairDecoder.decodePair("", "")));
            } else {
                weekRebate = MainApplication.getAppString(R.string.chart_info_title7_sub5);
            }
            addRow(container,
                    MainApplication.getAppString(R.string.chart_info_title4_sub5),
                    weekRebate);
        }
    }

    /**
     * Builds the trading-hours rows: an open label, the daily open and close times, and the weekly
     * open and close, each being a localized weekday plus a time formatted by formatDuration.
     */
    public void fillDurationInfo(LinearLayout container) {
        if (property == null || productInfo == null) return;

        container.removeAllViews();

        String openLabel = nullToEmpty(productInfo.getString(PairDecoder.decodePair("", "")));
        addRow(container,
                MainApplication.getAppString(R.string.chart_info_title5_sub1),
                openLabel);

        // Both bounds are minute counts, converted by formatDuration, so 540 and 1020 become the
        // template forms of 9 hours and 17 hours.
        String openFrom = formatDuration(productInfo.getString(PairDecoder.decodePair("", "")));
        String openTo = formatDuration(productInfo.getString(PairDecoder.decodePair("", "")));
        String openText = MainApplication.getAppString(R.string.chart_info_title5_sub4, openFrom, openTo);
        addRow(container,
                MainApplication.getAppString(R.string.chart_info_title5_sub2),
                openText);

        // Each weekly bound joins a weekday label, localized through replaceWeekdayName, with a
        // time of day given in minutes.
        String weekFrom = replaceWeekdayName(productInfo.getString(PairDecoder.decodePair("", ""))) + formatDuration(productInfo.getString(PairDecoder.decodePair("", "")));
        String weekTo = replaceWeekdayName(productInfo.getString(PairDecoder.decodePair("", ""))) + formatDuration(productInfo.getString(PairDecoder.decodePair("", "")));
        String weekText = MainApplication.getAppString(R.string.chart_info_title5_sub5, weekFrom, weekTo);
        addRow(container,
                MainApplication.getAppString(R.string.chart_info_title5_sub3),
                weekText);
    }

    /**
     * Shows the trader and enterprise shares of the total margin as integer percentages in hedge
     * mode, and the placeholder otherwise.
     */
    public void fillRatioInfo(LinearLayout container) {
        if (property == null || productInfo == null) return;

        container.removeAllViews();

        if (hedgeMode) {
            // hedgedInfo exists only after fillMarginInfo has run in hedge mode; before that, this
            // branch adds no rows.
            if (hedgedInfo != null) {
                String totalMarginStr = hedgedInfo.getString(PairDecoder.decodePair("", ""));
                String traderMarginStr = hedgedInfo.getString(PairDecoder.decodePair("", ""));
                String enterpriseMarginStr = hedgedInfo.getString(PairDecoder.decodePair("", ""));

                float totalMargin = NumberUtils.parseFloat(totalMarginStr);
                float traderMargin = NumberUtils.parseFloat(traderMarginStr);
                float enterpriseMargin = NumberUtils.parseFloat(enterpriseMarginStr);

                // The cast truncates: a trader margin of 25 out of a total of 200 gives 12.5,
                // shown as 12 with a decoded suffix.
                int ratio1 = (int) (traderMargin * 100 / totalMargin);

                String ratio1Str = ratio1 + PairDecoder.decodePair("", "");
                addRow(container,
                        MainApplication.getAppString(R.string.chart_info_title6_sub1),
                        ratio1Str);

                if(productType != 6) {
                    // Computed the same way from the enterprise margin, and only for products
                    // other than type 6.
                    int ratio2 = (int) (enterpriseMargin * 100 / totalMargin);
                    String ratio2Str = ratio2 + PairDecoder.decodePair("", "");
                    addRow(container,
                            MainApplication.getAppString(R.string.chart_info_title6_sub2),
                            ratio2Str);
                }
            }
        } else {
            // Without hedge mode both ratio rows show the shared placeholder text.
            addRow(container,
                    MainApplication.getAppString(R.string.chart_info_title6_sub1),
                    MainApplication.getAppString(R.string.chart_info_title7_sub5));

            if(productType != 6) {
                addRow(container,
                        MainApplication.getAppString(R.string.chart_info_title6_sub2),
                        MainApplication.getAppString(R.string.chart_info_title7_sub5));
            }
        }
    }

    /**
     * Builds the settlement rows: the weekly rows from marginArray in a three-column row, the
     * settlement time, and a month-day date when the stored timestamp passes the range check.
     */
    public void fillSettlementInfo(LinearLayout container) {
        if (property == null || productInfo == null) return;

        container.removeAllViews();

        // marginArray is empty under the default data and may be null if the record failed to
        // parse; formatWeekRows returns "" in both cases.
        String weekRows = formatWeekRows(marginArray);
        addThreeColumnRow(container,
                MainApplication.getAppString(R.string.chart_info_title7_sub2),
                weekRows, "");

        // An empty settlement time gives an empty value instead of a bare template.
        String stlTime = appStringOrEmpty(
                productInfo.getString(PairDecoder.decodePair("", "")),
                R.string.property_settlement_time_value
        );
        addRow(container,
                MainApplication.getAppString(R.string.chart_info_title7_sub3),
                stlTime);

        String monthStr = MainApplication.getAppString(R.string.chart_info_title7_sub5);
        // The stored value is compared with the current time in seconds, so it is read as seconds
        // since the epoch; the placeholder stays when it is empty.
        String tradingDate = productInfo.getString(PairDecoder.decodePair("", ""));
        if (!TextUtils.isEmpty(tradingDate)) {
            // A value one year ahead differs from now by about 31536000 seconds and passes the
            // check, and past positive values pass as well.
            long lastTime = Long.parseLong(tradingDate);
            long now = System.currentTimeMillis() / 1000L;

            // only dates less than two years (in seconds) ahead are shown
            if (lastTime > 0 && lastTime - now < 63072000L) {
                // The displayed date comes from a decoded integer field of productInfo, formatted
                // by TimeFormatter, with null mapped to "".
                monthStr = nullToEmpty(TimeFormatter.getInstance().formatMonthDay(
                        productInfo.getInt(PairDecoder.decodePair("", ""))));
            }
        }

        addRow(container,
                MainApplication.getAppString(R.string.chart_info_title7_sub4),
                monthStr);
    }

    // ========== Data Loading ==========

    public final void loadHedgedInfo() {
        // Reloads lotInfos from SdkBridge unless default data is in use, then rebuilds hedgedInfo:
        // single values from the first lot, merged per-lot text when there are several lots, and
        // decoded defaults when there are none.
        String hedgedContent = "";

        if (!usingDefault) {
            hedgedContent = SdkBridge.getInstance().getPortionName(propertyId);

            try {
                if (JsonUtils.isValidJson(hedgedContent)) {
                    JSONArray json = new JSONArray(hedgedContent);

                    // Reset only after the text is known to be JSON, so invalid text leaves the
                    // previous lot list in place.
                    lotInfos.reset();
                    JsonUtils.fillLotList(lotInfos, json);
                }
            } catch (Exception e) {
            }
        }

        // A new map each call, so values from an earlier build do not carry over.
        hedgedInfo = new ParamMap();
        if (lotInfos.size() > 0) {
            // One lot gives single-value rows; two or more switch fillMarginInfo to three-column
            // rows.
            multiLot = lotInfos.size() > 1;

            // The merged lot and margin texts start with their header strings, and each lot
            // appends one line after a newline.
            String margin2Merged = MainApplication.getAppString(R.string.property_lots_range);

            String minCell1 = MainApplication.getAppString(R.string.property_margin_range);
            String minCell2 = MainApplication.getAppString(R.string.property_margin_range);

            for (int i = 0; i < lotInfos.size(); i++) {
                ParamMap lot = lotInfos.getItem(i);

                // Only the first lot supplies the four formatted single values; later lots do not
                // overwrite them.
                if (i == 0) {
                    hedgedInfo.putString(PairDecoder.decodePair("", ""), formatValue(reversed, lot.getString(PairDecoder.decodePair("", ""))));
                    hedgedInfo.putString(PairDecoder.decodePair("", ""), formatValue(reversed, lot.getString(PairDecoder.decodePair("", ""))));
                    hedgedInfo.putString(PairDecoder.decodePair("", ""), formatValue(reversed, lot.getString(PairDecoder.decodePair("", ""))));
                    hedgedInfo.putString(PairDecoder.decodePair("", ""), formatValue(reversed, lot.getString(PairDecoder.decodePair("", ""))));
                }

                if(multiLot) {
                    if (i == lotInfos.size() - 1) {
                        // The last lot's line combines the lots label with one field, while
                        // earlier lots show two fields around the label, forming the ranges from
                        // first to last.
                        margin2Merged += "\n" + MainApplication.getAppString(R.string.property_lots) + PairDecoder.decodePair("", "") + lot.getString(PairDecoder.decodePair("", ""));
                    } else {
                        margin2Merged += "\n" + lot.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", "") + MainApplication.getAppString(R.string.property_lots) + PairDecoder.decodePair("", "") + lot.getString(PairDecoder.decodePair("", ""));
                    }
                    // With lotMode 1 each per-lot margin gets a decoded suffix; any other mode
                    // appends the plain formatted values.
                    if (lotMode == 1) {
                        minCell1 += "\n" + formatValue(reversed, lot.getString(PairDecoder.decodePair("", ""))) + PairDecoder.decodePair("", "");
                        minCell2 += "\n" + formatValue(reversed, lot.getString(PairDecoder.decodePair("", ""))) + PairDecoder.decodePair("", "");
                    } else {
                        minCell1 += "\n" + formatValue(reversed, lot.getString(PairDecoder.decodePair("", "")));
                        minCell2 += "\n" + formatValue(reversed, lot.getString(PairDecoder.decodePair("", "")));
                    }
                }

                // Written on every pass, so after the loop this key holds the last lot's value.
                hedgedInfo.putString(PairDecoder.decodePair("", ""), lot.getString(PairDecoder.decodePair("", "")));
            }

            // The merged texts replace the single values only when there is more than one lot,
            // since fillMarginInfo reads them only in that case.
            if(multiLot) {
                hedgedInfo.putString(PairDecoder.decodePair("", ""), margin2Merged);
                hedgedInfo.putString(PairDecoder.decodePair("", ""), minCell1);
                hedgedInfo.putString(PairDecoder.decodePair("", ""), minCell2);
            }

        } else {
            // With no lots and real data the three keys get decoded default values; under the
            // default data the map stays empty.
            if (!usingDefault) {
                hedgedInfo.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                hedgedInfo.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                hedgedInfo.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            }
        }
    }
}
