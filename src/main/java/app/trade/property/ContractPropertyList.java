/*
 * Builds the ordered list of label and value rows that describe one trading symbol's contract
 * properties for display. The constructor reads two ProductManager flags, then loadContractData
 * copies the symbol's record from SdkBridge into the contract map and the tradingHours array, or
 * marks the data as missing. buildProperties walks a fixed sequence of rows, each a ParamMap
 * holding a localized label and a formatted value. When showMargin is set it first calls
 * loadLotRanges, which fetches lot tiers and rebuilds rangeRows before the margin rows read it.
 * Which rows appear and which text resources they use depend on productType, isCny, a nonempty
 * currency and whether more than one lot tier exists.
 */
package app.trade.property;

import android.text.TextUtils;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.PairDecoder;
import app.math.NumberUtils;
import app.log2.Logger;
import app.MainApplication;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.json.JsonUtils;
import sdk.bridge.SdkBridge;
import timeutil.TimeFormatter;
import ui.presenter.BasePresenter;

public class ContractPropertyList extends BasePresenter {
    public int productType;
    public JSONArray tradingHours;
    /**
     * Tier list from SdkBridge. It is reset and refilled only when the tier text is valid JSON, so
     * an invalid reply leaves the tiers from the previous load in place.
     */
    public MediaQueue lotTiers;
    /**
     * Filled from the SDK record by loadContractData; buildProperties reads most row values from
     * it.
     */
    public ParamMap contract;
    /**
     * Null until loadLotRanges runs, which replaces it with a new map on every call;
     * buildProperties reads it only inside the showMargin branch, after that call.
     */
    public ParamMap rangeRows;
    /**
     * Read from a ProductManager item in loadContractData, and 0.0 when that item is absent, so
     * converted values then format as zero.
     */
    public double multiplier;
    public int symbolId;
    public String placeholder;
    /**
     * True for a guest account, an unknown symbol, productType 3, or a symbol item whose decoded
     * int field equals 3; loadLotRanges then skips the SDK tier query.
     */
    public boolean dataMissing;
    public boolean showMargin;
    /**
     * Set by loadLotRanges to whether more than one tier exists; it picks the low-margin resources
     * and the multi-line range texts.
     */
    public boolean multiLot;
    public boolean isCny;
    /**
     * Taken from the contract in buildProperties before the margin rows, which test it for
     * emptiness.
     */
    public String currency;
    /**
     * Taken from the contract record; 1 makes each margin value get a decoded suffix appended.
     */
    public int pricingMode;

    public ContractPropertyList(int symbolId, int productType) {
        this.placeholder = PairDecoder.decodePair("", "");
        this.multiplier = 0.0d;
        this.dataMissing = false;
        this.showMargin = false;
        this.multiLot = false;
        this.isCny = false;
        this.currency = "";
        this.pricingMode = 0;
        // symbolId and productType must be assigned before loadContractData at the end of the
        // constructor, because it looks up the symbol and tests the product type.
        this.symbolId = symbolId;
        this.productType = productType;
        // contract and lotTiers are created here so that loadContractData and later loadLotRanges
        // fill existing containers rather than null fields.
        this.contract = new ParamMap();
        this.lotTiers = new MediaQueue();
        // Both flags are read once, at construction; later changes in ProductManager do not reach
        // an existing instance.
        this.showMargin = ProductManager.getInstance().isEnabled();
        this.isCny = ProductManager.getInstance().isTitleMatchingApp();
        loadContractData();
    }

    /**
     * Parses the value, scales it by multiplier only when isCny is true, and formats it with two
     * digits. For example, "1.5" with multiplier 7.0 is formatted from 10.5 when isCny is true,
     * and from 1.5 otherwise.
     */
    public String formatValue(boolean isCny, String value) {
        if (isCny) {
            return NumberUtils.formatDigits(NumberUtils.parseDouble(value) * this.multiplier, 2);
        }
        return NumberUtils.formatDigits(NumberUtils.parseDouble(value), 2);
    }

    /**
     * Returns a fresh list on each call, but each call also rewrites currency, rangeRows and
     * multiLot, so the fields reflect the last build.
     */
    public MediaQueue buildProperties() {
        MediaQueue items = new MediaQueue();
        ParamMap contractUnit = new ParamMap();
        contractUnit.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_contract_unit));
        contractUnit.putString(PairDecoder.decodePair("", ""), nullToEmpty(this.contract.getString(PairDecoder.decodePair("", ""))));
        items.add(contractUnit);
        // currency must be set here, before the margin rows below, which append it to margin
        // values whenever it is nonempty.
        this.currency = this.contract.getString(PairDecoder.decodePair("", ""));
        // productType 2 shows two separate currency rows taken from the contract; every other type
        // shows one currency-unit row holding currency.
        if (this.productType == 2) {
            ParamMap baseItem = new ParamMap();
            baseItem.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_base_currency));
            baseItem.putString(PairDecoder.decodePair("", ""), nullToEmpty(this.contract.getString(PairDecoder.decodePair("", ""))));
            items.add(baseItem);
            ParamMap profitItem = new ParamMap();
            profitItem.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_profit_currency));
            profitItem.putString(PairDecoder.decodePair("", ""), nullToEmpty(this.contract.getString(PairDecoder.decodePair("", ""))));
            items.add(profitItem);
        } else {
            ParamMap currencyUnit = new ParamMap();
            currencyUnit.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_currency_unit));
            currencyUnit.putString(PairDecoder.decodePair("", ""), nullToEmpty(this.currency));
            items.add(currencyUnit);
        }
        ParamMap totalSizeItem = new ParamMap();
        totalSizeItem.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_double_sum));
        totalSizeItem.putString(PairDecoder.decodePair("", ""), nullToEmpty(this.contract.getString(PairDecoder.decodePair("", ""))));
        items.add(totalSizeItem);
        ParamMap rebateItem = new ParamMap();
        rebateItem.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_spreads_rebate));
        // nullToEmpty keeps the format argument a string, so a missing rebate value still yields
        // the formatted resource rather than an empty row.
        String rebateValue = nullToEmpty(this.contract.getString(PairDecoder.decodePair("", "")));
        int rebateValueRes = R.string.property_spreads_rebate_value;
        rebateItem.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(rebateValueRes, rebateValue));
        items.add(rebateItem);
        ParamMap lotSize = new ParamMap();
        lotSize.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_lots_single_transaction));
        // The value is empty when the first lot figure is missing or empty. Otherwise it joins the
        // formatted first figure, a decoded separator and the formatted second figure, each
        // formatted through the property_lot resource.
        lotSize.putString(PairDecoder.decodePair("", ""), getFormattedAppString(this.contract.getString(PairDecoder.decodePair("", "")), R.string.property_lot).length() < 1 ? "" : getFormattedAppString(this.contract.getString(PairDecoder.decodePair("", "")), R.string.property_lot) + PairDecoder.decodePair("", "") + getFormattedAppString(this.contract.getString(PairDecoder.decodePair("", "")), R.string.property_lot));
        items.add(lotSize);
        // productType 6 omits the minimum-move row, just as it omits the holiday margin rows
        // below.
        if (this.productType != 6) {
            ParamMap minimumMoveItem = new ParamMap();
            minimumMoveItem.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_small_append_distance));
            minimumMoveItem.putString(PairDecoder.decodePair("", ""), nullToEmpty(this.contract.getString(PairDecoder.decodePair("", ""))));
            items.add(minimumMoveItem);
        }
        ParamMap lotRangeDifferenceItem = new ParamMap();
        lotRangeDifferenceItem.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_lot_difference));
        lotRangeDifferenceItem.putString(PairDecoder.decodePair("", ""), getFormattedAppString(this.contract.getString(PairDecoder.decodePair("", "")), R.string.property_lot));
        items.add(lotRangeDifferenceItem);
        // With margins enabled, the values come from lot tiers in rangeRows; without them, from
        // single values in the contract.
        if (this.showMargin) {
            // Must run before any read of rangeRows below, since it creates that map and sets
            // multiLot.
            loadLotRanges();
            ParamMap inRangeItem = new ParamMap();
            inRangeItem.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_margin_over_city));
            String cityMargin = this.rangeRows.getString(PairDecoder.decodePair("", ""));
            String holidayMargin = this.rangeRows.getString(PairDecoder.decodePair("", ""));
            // Resources are chosen in three ways. isCny uses the CNY resources. A nonempty
            // currency is appended after two spaces, so "100" with "USD" formats "100  USD".
            // Otherwise the plain over-city resources are used. In each case multiLot selects the
            // low variant.
            if (this.isCny) {
                int lowRes = R.string.property_low_margin_over_city_value_cny;
                int normalRes = R.string.property_margin_over_city_value_cny;
                if (this.multiLot) {
                    inRangeItem.putString(PairDecoder.decodePair("", ""), getFormattedAppString(cityMargin, lowRes));
                } else {
                    inRangeItem.putString(PairDecoder.decodePair("", ""), getFormattedAppString(cityMargin, normalRes));
                }
            } else {
                if (!TextUtils.isEmpty(this.currency)) {
                    int lowRes = R.string.property_low_margin_city_value;
                    int normalRes = R.string.property_margin_city_value;
                    String marginText = cityMargin + "  " + this.currency;
                    if (this.multiLot) {
                        inRangeItem.putString(PairDecoder.decodePair("", ""), getFormattedAppString(marginText, lowRes));
                    } else {
                        inRangeItem.putString(PairDecoder.decodePair("", ""), getFormattedAppString(marginText, normalRes));
                    }
                } else {
                    int lowRes = R.string.property_low_margin_over_city_value;
                    int normalRes = R.string.property_margin_over_city_value;
                    if (this.multiLot) {
                        inRangeItem.putString(PairDecoder.decodePair("", ""), getFormattedAppString(cityMargin, lowRes));
                    } else {
                        inRangeItem.putString(PairDecoder.decodePair("", ""), getFormattedAppString(cityMargin, normalRes));
                    }
                }
            }
            // These two extra entries copy rangeRows values into the row, alongside its label and
            // value, for use beyond the plain label and value text.
            inRangeItem.putString(PairDecoder.decodePair("", ""), this.rangeRows.getString(PairDecoder.decodePair("", "")));
            inRangeItem.putString(PairDecoder.decodePair("", ""), this.rangeRows.getString(PairDecoder.decodePair("", "")));
            items.add(inRangeItem);
            // The holiday margin row repeats the city row's resource choice, using holidayMargin
            // in place of cityMargin.
            if (this.productType != 6) {
                ParamMap outOfRangeItem = new ParamMap();
                outOfRangeItem.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_margin_over_holiday));
                if (this.isCny) {
                    int lowRes = R.string.property_low_margin_over_city_value_cny;
                    int normalRes = R.string.property_margin_over_city_value_cny;
                    if (this.multiLot) {
                        outOfRangeItem.putString(PairDecoder.decodePair("", ""), getFormattedAppString(holidayMargin, lowRes));
                    } else {
                        outOfRangeItem.putString(PairDecoder.decodePair("", ""), getFormattedAppString(holidayMargin, normalRes));
                    }
                } else {
                    if (!TextUtils.isEmpty(this.currency)) {
                        int lowRes = R.string.property_low_margin_city_value;
                        int normalRes = R.string.property_margin_city_value;
                        String marginText = holidayMargin + "  " + this.currency;
                        if (this.multiLot) {
                            outOfRangeItem.putString(PairDecoder.decodePair("", ""), getFormattedAppString(marginText, lowRes));
                        } else {
                            outOfRangeItem.putString(PairDecoder.decodePair("", ""), getFormattedAppString(marginText, normalRes));
                        }
                    } else {
                        int lowRes = R.string.property_low_margin_over_city_value;
                        int normalRes = R.string.property_margin_over_city_value;
                        if (this.multiLot) {
                            outOfRangeItem.putString(PairDecoder.decodePair("", ""), getFormattedAppString(holidayMargin, lowRes));
                        } else {
                            outOfRangeItem.putString(PairDecoder.decodePair("", ""), getFormattedAppString(holidayMargin, normalRes));
                        }
                    }
                }
                outOfRangeItem.putString(PairDecoder.decodePair("", ""), this.rangeRows.getString(PairDecoder.decodePair("", "")));
                outOfRangeItem.putString(PairDecoder.decodePair("", ""), this.rangeRows.getString(PairDecoder.decodePair("", "")));
                items.add(outOfRangeItem);
            }
            ParamMap hedgedMargin = new ParamMap();
            hedgedMargin.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_hedged_margin));
            // The write happens only when the source value is nonempty, so an absent value never
            // overwrites what rangeRows already holds.
            if (this.rangeRows.getString(PairDecoder.decodePair("", "")) != null && this.rangeRows.getString(PairDecoder.decodePair("", "")).length() > 0) {
                this.rangeRows.putString(PairDecoder.decodePair("", ""), this.rangeRows.getString(PairDecoder.decodePair("", "")));
            }
            // getFormattedAppString returns an empty string for a missing value, so the row then
            // holds only the decoded suffix.
            hedgedMargin.putString(PairDecoder.decodePair("", ""), getFormattedAppString(this.rangeRows.getString(PairDecoder.decodePair("", "")), R.string.property_hedged_margin_value) + PairDecoder.decodePair("", ""));
            items.add(hedgedMargin);
        } else {
            // Without margin tiers, both margin values come straight from the contract as single
            // values, and multiLot plays no part.
            String cityMargin = this.contract.getString(PairDecoder.decodePair("", ""));
            String holidayMargin = this.contract.getString(PairDecoder.decodePair("", ""));
            // For pricingMode 1 a decoded suffix is appended before formatting, matching what
            // loadLotRanges does to tier values.
            if (this.pricingMode == 1) {
                cityMargin = cityMargin + PairDecoder.decodePair("", "");
                holidayMargin = holidayMargin + PairDecoder.decodePair("", "");
            }
            ParamMap inRangeItem2 = new ParamMap();
            inRangeItem2.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_margin_over_city));
            // Same three-way choice as the tier branch, but always with the normal resources,
            // since no tier count applies here.
            if (this.isCny) {
                int resId = R.string.property_margin_over_city_value_cny;
                inRangeItem2.putString(PairDecoder.decodePair("", ""), getFormattedAppString(cityMargin, resId));
            } else if (!TextUtils.isEmpty(this.currency)) {
                int resId = R.string.property_margin_city_value;
                String marginText = cityMargin + "  " + this.currency;
                inRangeItem2.putString(PairDecoder.decodePair("", ""), getFormattedAppString(marginText, resId));
            } else {
                int resId = R.string.property_margin_over_city_value;
                inRangeItem2.putString(PairDecoder.decodePair("", ""), getFormattedAppString(cityMargin, resId));
            }
            items.add(inRangeItem2);
            if (this.productType != 6) {
                ParamMap outOfRangeItem2 = new ParamMap();
                outOfRangeItem2.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_margin_over_holiday));
                if (this.isCny) {
                    outOfRangeItem2.putString(PairDecoder.decodePair("", ""), getFormattedAppString(holidayMargin, R.string.property_margin_over_city_value_cny));
                } else {
                    if (!TextUtils.isEmpty(this.currency)) {
                        int resId = R.string.property_margin_city_value;
                        String marginText = holidayMargin + "  " + this.currency;
                        outOfRangeItem2.putString(PairDecoder.decodePair("", ""), getFormattedAppString(marginText, resId));
                    } else {
                        int resId = R.string.property_margin_over_city_value;
                        outOfRangeItem2.putString(PairDecoder.decodePair("", ""), getFormattedAppString(holidayMargin, resId));
                    }
                }
                items.add(outOfRangeItem2);
            }
            ParamMap hedgedMargin2 = new ParamMap();
            hedgedMargin2.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_hedged_margin));
            // Same guarded copy as in the tier branch, but within the contract map.
            if (this.contract.getString(PairDecoder.decodePair("", "")) != null && this.contract.getString(PairDecoder.decodePair("", "")).length() > 0) {
                this.contract.putString(PairDecoder.decodePair("", ""), this.contract.getString(PairDecoder.decodePair("", "")));
            }
            hedgedMargin2.putString(PairDecoder.decodePair("", ""), getFormattedAppString(this.contract.getString(PairDecoder.decodePair("", "")), R.string.property_hedged_margin_value) + PairDecoder.decodePair("", ""));
            items.add(hedgedMargin2);
        }
        ParamMap overnightItem = new ParamMap();
        overnightItem.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_overnight_interest));
        String formatAppString2 = nullToEmpty(this.contract.getString(PairDecoder.decodePair("", "")));
        // When the first value is empty the row is empty. Otherwise the first value, a decoded
        // separator, the second value and a decoded suffix are concatenated.
        String formatAppString3 = formatAppString2.length() > 0
                ? formatAppString2 + PairDecoder.decodePair("", "") + nullToEmpty(this.contract.getString(PairDecoder.decodePair("", ""))) + PairDecoder.decodePair("", "")
                : formatAppString2;
        overnightItem.putString(PairDecoder.decodePair("", ""), formatAppString3);
        items.add(overnightItem);
        ParamMap tradingTimeItem = new ParamMap();
        // The label is formatted with the current time-zone id from TimeFormatter, so the hours
        // that follow are read in that zone.
        tradingTimeItem.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_trading_hours, TimeFormatter.getInstance().getTimeZoneId()));
        // tradingHours may be null when the record text was invalid; joinTradingHours returns an
        // empty string for null or empty input.
        tradingTimeItem.putString(PairDecoder.decodePair("", ""), joinTradingHours(this.tradingHours));
        items.add(tradingTimeItem);
        ParamMap settlementTime = new ParamMap();
        settlementTime.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_settlement_time));
        settlementTime.putString(PairDecoder.decodePair("", ""), getFormattedAppString(this.contract.getString(PairDecoder.decodePair("", "")), R.string.property_settlement_time_value));
        items.add(settlementTime);
        int type = this.productType;
        // Only productTypes 4 and 5 get an expiry row. Its value is a long parsed from the
        // contract and formatted as month and day, or empty when the field is empty.
        if (type == 4 || type == 5) {
            ParamMap expirationTimeItem = new ParamMap();
            expirationTimeItem.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_expiry_time));
            if (!TextUtils.isEmpty(this.contract.getString(PairDecoder.decodePair("", "")))) {
                expirationTimeItem.putString(PairDecoder.decodePair("", ""), nullToEmpty(TimeFormatter.getInstance().formatMonthDay(NumberUtils.parseLong(this.contract.getString(PairDecoder.decodePair("", ""))))));
            } else {
                expirationTimeItem.putString(PairDecoder.decodePair("", ""), "");
            }
            items.add(expirationTimeItem);
        }
        // The note row has a label only and no value entry.
        ParamMap noteItem = new ParamMap();
        noteItem.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.property_note_msg));
        items.add(noteItem);
        return items;
    }

    /**
     * Formats the resource with value as its argument, or returns an empty string for null or
     * empty input. For example, "5" with property_lot yields that resource formatted with "5".
     */
    public final String getFormattedAppString(String value, int resId) {
        if (value != null && value.length() >= 1) {
            return MainApplication.getAppString(resId, value);
        }
        return "";
    }

    /**
     * Joins the formatted entries with newlines. Entries that format to an empty string are
     * skipped, and null or empty input gives an empty string.
     */
    public final String joinTradingHours(JSONArray hours) {
        String timeRange = "";
        if (hours == null || hours.length() < 1) {
            return timeRange;
        }
        for (int i = 0; i < hours.length(); i++) {
            String formatWeekdayHours = formatWeekdayHours(hours.optJSONObject(i));
            if (formatWeekdayHours.length() > 0) {
                if (i == 0) {
                    timeRange = formatWeekdayHours;
                } else {
                    timeRange = timeRange + "\n" + formatWeekdayHours;
                }
            }
        }
        return timeRange;
    }

    /**
     * Matches the day by searching the whole serialized object for a decoded marker, trying Monday
     * through Sunday in order, so the first match wins. The result is the localized day name, a
     * decoded separator and one decoded field of the object. An object with no match gets the
     * Sunday label.
     */
    public final String formatWeekdayHours(JSONObject hoursJson) {
        if (hoursJson.toString().contains(PairDecoder.decodePair("", ""))) {
            return MainApplication.getAppString(R.string.property_monday) + PairDecoder.decodePair("", "") + hoursJson.optString(PairDecoder.decodePair("", ""));
        } else if (hoursJson.toString().contains(PairDecoder.decodePair("", ""))) {
            return MainApplication.getAppString(R.string.property_tue) + PairDecoder.decodePair("", "") + hoursJson.optString(PairDecoder.decodePair("", ""));
        } else if (hoursJson.toString().contains(PairDecoder.decodePair("", ""))) {
            return MainApplication.getAppString(R.string.property_wed) + PairDecoder.decodePair("", "") + hoursJson.optString(PairDecoder.decodePair("", ""));
        } else if (hoursJson.toString().contains(PairDecoder.decodePair("", ""))) {
            return MainApplication.getAppString(R.string.property_thursday) + PairDecoder.decodePair("", "") + hoursJson.optString(PairDecoder.decodePair("", ""));
        } else if (hoursJson.toString().contains(PairDecoder.decodePair("", ""))) {
            return MainApplication.getAppString(R.string.property_friday) + PairDecoder.decodePair("", "") + hoursJson.optString(PairDecoder.decodePair("", ""));
        } else if (hoursJson.toString().contains(PairDecoder.decodePair("", ""))) {
            return MainApplication.getAppString(R.string.property_saturdays) + PairDecoder.decodePair("", "") + hoursJson.optString(PairDecoder.decodePair("", ""));
        } else if (hoursJson.toString().contains(PairDecoder.decodePair("", ""))) {
            return MainApplication.getAppString(R.string.property_sunday) + PairDecoder.decodePair("", "") + hoursJson.optString(PairDecoder.decodePair("", ""));
        } else {
            return MainApplication.getAppString(R.string.property_sunday) + PairDecoder.decodePair("", "") + hoursJson.optString(PairDecoder.decodePair("", ""));
        }
    }

    /**
     * Refreshes lotTiers from SdkBridge unless dataMissing is set, then rebuilds rangeRows from
     * whatever tiers are held.
     */
    public final void loadLotRanges() {
        if (!this.dataMissing) {
            String tierText = SdkBridge.getInstance().getLotTierText(this.symbolId);
            Logger.error(PairDecoder.decodePair("", "") + tierText);
            try {
                // Invalid text or a parse failure leaves lotTiers unchanged; the exception is
                // swallowed.
                if (JsonUtils.isValid(tierText)) {
                    JSONArray tiers = new JSONArray(tierText);
                    this.lotTiers.reset();
                    JsonUtils.fillList(this.lotTiers, tiers);
                }
            } catch (Exception ignored) {
            }
        }
        this.rangeRows = new ParamMap();
        // The first tier supplies the two single margin values used by the margin rows. Every tier
        // overwrites one more key, so the last tier's value remains.
        if (this.lotTiers.size() > 0) {
            boolean multipleTiers = this.lotTiers.size() > 1;
            this.multiLot = multipleTiers;
            int marginRangeRes = R.string.property_margin_range;
            String lotsText = MainApplication.getAppString(R.string.property_lots_range);
            String firstMarginText = MainApplication.getAppString(marginRangeRes);
            String secondMarginText = MainApplication.getAppString(marginRangeRes);
            for (int index = 0; index < this.lotTiers.size(); index++) {
                ParamMap lotTier = this.lotTiers.getItem(index);
                if (index == 0) {
                    if (this.pricingMode == 1) {
                        // In pricingMode 1 each formatted tier margin gets a decoded suffix, the
                        // same as the single contract margins in buildProperties.
                        this.rangeRows.putString(PairDecoder.decodePair("", ""), formatValue(this.isCny, lotTier.getString(PairDecoder.decodePair("", ""))) + PairDecoder.decodePair("", ""));
                        this.rangeRows.putString(PairDecoder.decodePair("", ""), formatValue(this.isCny, lotTier.getString(PairDecoder.decodePair("", ""))) + PairDecoder.decodePair("", ""));
                    } else {
                        this.rangeRows.putString(PairDecoder.decodePair("", ""), formatValue(this.isCny, lotTier.getString(PairDecoder.decodePair("", ""))));
                        this.rangeRows.putString(PairDecoder.decodePair("", ""), formatValue(this.isCny, lotTier.getString(PairDecoder.decodePair("", ""))));
                    }
                }
                // Only with two or more tiers are the three multi-line texts built. Each starts
                // from its header, and each tier adds a line after a newline.
                if (this.multiLot) {
                    // The last tier's line is the lots label, a separator and one tier field;
                    // earlier tiers give a line of two tier fields around the lots label. With
                    // three tiers, lotsText is the header, then two such range lines, then the
                    // last-tier line.
                    if (index == this.lotTiers.size() - 1) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(lotsText);
                        sb.append("\n");
                        sb.append(MainApplication.getAppString(R.string.property_lots));
                        sb.append(PairDecoder.decodePair("", ""));
                        sb.append(lotTier.getString(PairDecoder.decodePair("", "")));
                        lotsText = sb.toString();
                    } else {
                        lotsText = lotsText + "\n" + lotTier.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", "") + MainApplication.getAppString(R.string.property_lots) + PairDecoder.decodePair("", "") + lotTier.getString(PairDecoder.decodePair("", ""));
                    }
                    if (this.pricingMode == 1) {
                        firstMarginText = firstMarginText + "\n" + formatValue(this.isCny, lotTier.getString(PairDecoder.decodePair("", ""))) + PairDecoder.decodePair("", "");
                        secondMarginText = secondMarginText + "\n" + formatValue(this.isCny, lotTier.getString(PairDecoder.decodePair("", ""))) + PairDecoder.decodePair("", "");
                    } else {
                        firstMarginText = firstMarginText + "\n" + formatValue(this.isCny, lotTier.getString(PairDecoder.decodePair("", "")));
                        secondMarginText = secondMarginText + "\n" + formatValue(this.isCny, lotTier.getString(PairDecoder.decodePair("", "")));
                    }
                }
                this.rangeRows.putString(PairDecoder.decodePair("", ""), lotTier.getString(PairDecoder.decodePair("", "")));
            }
            // The multi-line texts are stored only for multiple tiers; a single tier leaves only
            // the first-tier values in rangeRows.
            if (this.multiLot) {
                this.rangeRows.putString(PairDecoder.decodePair("", ""), lotsText);
                this.rangeRows.putString(PairDecoder.decodePair("", ""), firstMarginText);
                this.rangeRows.putString(PairDecoder.decodePair("", ""), secondMarginText);
            }
        } else if (!this.dataMissing) {
            this.rangeRows.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            this.rangeRows.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            this.rangeRows.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        }
    }

    /**
     * Sets multiplier, then either marks the data missing or loads the record. The order matters,
     * because formatValue uses multiplier later.
     */
    public final void loadContractData() {
        // Rate that formatValue applies to converted values
        ParamMap product = ProductManager.getInstance().getItemById(3224113);
        if (product != null) {
            this.multiplier = NumberUtils.parseDouble(product.getString(PairDecoder.decodePair("", "")));
        } else {
            this.multiplier = 0.0d;
        }
        ParamMap symbolItem = ProductManager.getInstance().getItemById(this.symbolId);
        // In any of these cases the SDK is not queried and tradingHours becomes an empty array.
        // contract keeps whatever it held, which is empty for a new instance.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST || symbolItem == null || this.productType == 3 || symbolItem.getInt(PairDecoder.decodePair("", "")) == 3) {
            this.dataMissing = true;
            this.tradingHours = new JSONArray();
            return;
        }
        this.dataMissing = false;
        String recordText = SdkBridge.getInstance().getRecordText(this.symbolId);
        Logger.error(PairDecoder.decodePair("", "") + recordText);
        try {
            if (JsonUtils.isValid(recordText)) {
                JSONObject jsonObject = new JSONObject(recordText);
                // The map is cleared only after the text parses as a JSON object, so a parse
                // failure keeps the previous contract.
                this.contract.clear();
                JsonUtils.fillMap(this.contract, jsonObject);
                // If this array lookup throws, contract is already filled but tradingHours and
                // pricingMode keep their earlier values, because the exception is swallowed.
                this.tradingHours = jsonObject.getJSONArray(PairDecoder.decodePair("", ""));
                this.pricingMode = this.contract.getInt(PairDecoder.decodePair("", ""));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Turns null into an empty string so the rows store empty text instead of null; an empty input
     * also returns an empty string.
     */
    public final String nullToEmpty(String value) {
        if (value == null || value.length() < 1) {
            return "";
        }
        return value;
    }
}
