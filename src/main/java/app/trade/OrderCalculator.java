/*
 * Works out price ranges for an order and checks user-entered prices against them, with messages
 * taken from the app's assets JSON. A fill method reads a base price and two offsets from the two
 * ParamMaps and writes stop-loss, take-profit and low/high bounds into a shared CalcParams. The
 * range and step validators then check a typed price against those bounds and return "" when it
 * passes. The calc methods turn a quantity into derived prices or profits using the direction,
 * digits and multipliers held in the same CalcParams. So a fill method should run before the calc
 * or "Of" helpers read result.basePrice.
 */
package app.trade;

import android.app.Activity;
import android.text.TextUtils;

import com.libs.base.AppActivities;

import app.config.AppConfig;

import account.NetworkUtils;

import app.crypto.PairDecoder;

import app.logger.AppLogger;

import app.math.NumberUtils;

import app.params.ParamMap;

import app.update2.UpgradeManager;

import calc2.CalcParams;

import dialog3.ConfirmDialog;

import injury.on.style.credit.PinePlatform;

import java.math.BigDecimal;

public class OrderCalculator {

    /**
     * If either map is null, the method returns before touching result. result.digits is read only
     * after loadParams has run on productsData, so every formatted bound uses the digits from that
     * call. Buy example (orderType 1) with base 100, currentPrice 2, auditAmount 5: stop loss runs
     * 95 to 98, take profit 102 to 105, priceLow 98 and priceHigh 102. Any other orderType mirrors
     * this: stop loss 102 to 105, take profit 95 to 98, priceLow 102 and priceHigh 98.
     */
    public static void fillOrderPrices(ParamMap paramsConfig, ParamMap productsData, CalcParams result, int orderType) {
        if (paramsConfig == null || productsData == null) return;
        result.direction = orderType;
        result.auditNo = paramsConfig.getString(PairDecoder.decodePair("", ""));
        result.loadParams(productsData);

        double currentPrice = NumberUtils.parseDouble(productsData.getString(PairDecoder.decodePair("", "")));
        double auditAmount = NumberUtils.parseDouble(productsData.getString(PairDecoder.decodePair("", "")));
        double orderPrice = 0;
        if (orderType == 1) {
            result.basePrice = paramsConfig.getString(PairDecoder.decodePair("", ""));
            orderPrice = NumberUtils.parseDouble(result.basePrice);
            // For a buy, stop loss sits below the base price, with the auditAmount offset as its
            // far end and the currentPrice offset as its near end.
            result.stopLossFrom = subtractFormatted(orderPrice, auditAmount, result.digits);
            result.stopLossTo = subtractFormatted(orderPrice, currentPrice, result.digits);

            result.takeProfitFrom = addFormatted(orderPrice, currentPrice, result.digits);
            result.takeProfitTo = addFormatted(orderPrice, auditAmount, result.digits);

            result.priceLow = result.stopLossTo;
            result.priceHigh = result.takeProfitFrom;
        } else {
            result.basePrice = paramsConfig.getString(PairDecoder.decodePair("", ""));
            orderPrice = NumberUtils.parseDouble(result.basePrice);
            result.stopLossFrom = addFormatted(orderPrice, currentPrice, result.digits);
            result.stopLossTo = addFormatted(orderPrice, auditAmount, result.digits);

            result.takeProfitFrom = subtractFormatted(orderPrice, auditAmount, result.digits);
            result.takeProfitTo = subtractFormatted(orderPrice, currentPrice, result.digits);

            // For the non-buy side the bounds are taken from the near ends of both ranges, so
            // priceLow comes from stop loss and priceHigh from take profit, the reverse of the buy
            // branch.
            result.priceLow = result.stopLossFrom;
            result.priceHigh = result.takeProfitTo;
        }

    }

    /**
     * Uses the same reads, arithmetic and branch on orderType as fillOrderPrices, so the numbers
     * in its example hold here too.
     */
    public static void fillTradePrices(ParamMap paramsConfig, ParamMap productsData, CalcParams result, int orderType) {
        if (paramsConfig == null || productsData == null) return;
        result.direction = orderType;
        result.auditNo = paramsConfig.getString(PairDecoder.decodePair("", ""));

        result.loadParams(productsData);

        double currentPrice = NumberUtils.parseDouble(productsData.getString(PairDecoder.decodePair("", "")));
        double auditAmount = NumberUtils.parseDouble(productsData.getString(PairDecoder.decodePair("", "")));

        double orderPrice = 0;
        if (orderType == 1) {
            result.basePrice = paramsConfig.getString(PairDecoder.decodePair("", ""));
            orderPrice = NumberUtils.parseDouble(result.basePrice);

            result.stopLossFrom = subtractFormatted(orderPrice, auditAmount, result.digits);
            result.stopLossTo = subtractFormatted(orderPrice, currentPrice, result.digits);

            result.takeProfitFrom = addFormatted(orderPrice, currentPrice, result.digits);
            result.takeProfitTo = addFormatted(orderPrice, auditAmount, result.digits);

            result.priceLow = result.stopLossTo;
            result.priceHigh = result.takeProfitFrom;
        } else {
            result.basePrice = paramsConfig.getString(PairDecoder.decodePair("", ""));
            orderPrice = NumberUtils.parseDouble(result.basePrice);
            result.stopLossFrom = addFormatted(orderPrice, currentPrice, result.digits);
            result.stopLossTo = addFormatted(orderPrice, auditAmount, result.digits);

            result.takeProfitFrom = subtractFormatted(orderPrice, auditAmount, result.digits);
            result.takeProfitTo = subtractFormatted(orderPrice, currentPrice, result.digits);

            result.priceLow = result.stopLossFrom;
            result.priceHigh = result.takeProfitTo;
        }

    }

    // 根据传入的价格计算各价格范围
    public static void fillOrderPricesWithValue(ParamMap paramsConfig, ParamMap productsData, CalcParams result,
                                                String triggerPrice, int buyOrSell, int lessThanPrice) {
        if (paramsConfig == null || productsData == null) return;
        // Unlike the fill methods, the base price comes from the caller's triggerPrice rather than
        // from paramsConfig, so the stop-loss and take-profit ranges centre on that trigger.
        result.direction = buyOrSell;
        result.basePrice = triggerPrice;
        result.auditNo = paramsConfig.getString(PairDecoder.decodePair("", ""));
        result.loadParams(productsData);

        double orderPrice = NumberUtils.parseDouble(triggerPrice);
        double currentPrice = NumberUtils.parseDouble(productsData.getString(PairDecoder.decodePair("", "")));
        double auditAmount = NumberUtils.parseDouble(productsData.getString(PairDecoder.decodePair("", "")));

        if (buyOrSell == 1) {
            // amountA to amountC bound the trigger itself and are built around a price read from
            // paramsConfig, while the stop and profit bounds below are built around triggerPrice.
            // With that price at 100, currentPrice 2 and auditAmount 5, lessThanPrice 2 gives A 95
            // and B = C 98. Any other value gives A = B 102 and C 105.
            String sellPrice = paramsConfig.getString(PairDecoder.decodePair("", ""));
            if (lessThanPrice == 2) {
                result.amountA = subtractFormatted(NumberUtils.parseDouble(sellPrice), auditAmount, result.digits);
                result.amountC = result.amountB = subtractFormatted(NumberUtils.parseDouble(sellPrice), currentPrice, result.digits);
            } else {
                result.amountA = addFormatted(NumberUtils.parseDouble(sellPrice), currentPrice, result.digits);
                result.amountC = addFormatted(NumberUtils.parseDouble(sellPrice), auditAmount, result.digits);
                result.amountB = result.amountA;
            }
            result.stopLossFrom = subtractFormatted(orderPrice, auditAmount, result.digits);
            result.stopLossTo = subtractFormatted(orderPrice, currentPrice, result.digits);
            result.takeProfitFrom = addFormatted(orderPrice, currentPrice, result.digits);
            result.takeProfitTo = addFormatted(orderPrice, auditAmount, result.digits);
            result.priceLow = result.stopLossTo;
            result.priceHigh = result.takeProfitFrom;
        } else {

            String buyPrice = paramsConfig.getString(PairDecoder.decodePair("", ""));
            // On the non-buy side the choice is mirrored: lessThanPrice 2 puts the trigger bounds
            // above the paramsConfig price (A = B 102, C 105 with the numbers above), and any
            // other value puts them below (A 95, B = C 98).
            if (lessThanPrice == 2) {
                result.amountA = addFormatted(NumberUtils.parseDouble(buyPrice), currentPrice, result.digits);
                result.amountC = addFormatted(NumberUtils.parseDouble(buyPrice), auditAmount, result.digits);
                result.amountB = result.amountA;
            } else {
                result.amountA = subtractFormatted(NumberUtils.parseDouble(buyPrice), auditAmount, result.digits);
                result.amountB = result.amountC = subtractFormatted(NumberUtils.parseDouble(buyPrice), currentPrice, result.digits);
            }

            result.stopLossFrom = addFormatted(orderPrice, currentPrice, result.digits);
            result.stopLossTo = addFormatted(orderPrice, auditAmount, result.digits);
            result.takeProfitFrom = subtractFormatted(orderPrice, auditAmount, result.digits);
            result.takeProfitTo = subtractFormatted(orderPrice, currentPrice, result.digits);
            result.priceLow = result.stopLossFrom;
            result.priceHigh = result.takeProfitTo;
        }
    }


    //计算价格带出范围，设置结果
    public static String checkRange(String lowValue, String highValue, String currPrice, String msgTip, boolean isShowTip) {
        // Returns "" when the price is inside the range or when parsing throws, since the catch
        // leaves result unchanged. Both out-of-range branches look up the same msgTip key, so the
        // message does not say which side was crossed. Only a strictly lower or higher value
        // fails, so a price equal to lowValue or highValue passes.
        String result = "";
        try {
            // An empty price yields the message only when isShowTip is true. Every wrapper below
            // passes false, so for them an empty field returns "".
            if (TextUtils.isEmpty(currPrice)) {
                if (isShowTip) {
                    result = AppConfig.getInstance().getAssetsJson().optString(msgTip);
                }
                return result;
            }
            if (NumberUtils.parseFloat(currPrice) < NumberUtils.parseFloat(lowValue)) {
                result = AppConfig.getInstance().getAssetsJson().optString(msgTip);
            } else if (NumberUtils.parseFloat(currPrice) > NumberUtils.parseFloat(highValue)) {
                result = AppConfig.getInstance().getAssetsJson().optString(msgTip);
            }
        } catch (Exception e) {

        }
        return result;
    }

    public static String checkRangeDefault(String lowValue, String highValue, String currPrice){
        return checkRangeWithKey(lowValue, highValue, currPrice, PairDecoder.decodePair("", ""));
    }

    public static String checkRangeSilent(String lowValue, String highValue, String currPrice) {
        return checkRangeWithKey(lowValue, highValue, currPrice, PairDecoder.decodePair("", ""));
    }

    public static String checkRangeHint(String lowValue, String highValue, String currPrice) {
        return checkRangeWithKey(lowValue, highValue, currPrice, PairDecoder.decodePair("", ""));
    }

    /**
     * Shared by the keyed wrappers around it; each supplies its own decoded message key and gets
     * no message for an empty price.
     */
    public static String checkRangeWithKey(String lowValue, String highValue, String currPrice, String msgTip) {
        return checkRange(lowValue, highValue, currPrice, msgTip, false);
    }

    public static String checkRangeNoHint(String lowValue, String highValue, String currPrice) {
        return checkRangeWithKey(lowValue, highValue, currPrice, PairDecoder.decodePair("", ""));

    }

    public static String checkRangeOrDefault(String maxPrice, String minPrice, String orderPrice) {
        // maxPrice is passed in the low position and minPrice in the high one, so a price is
        // flagged when it is below maxPrice or above minPrice.
        return checkRangeWithKey(maxPrice, minPrice, orderPrice, PairDecoder.decodePair("", ""));
    }

    // 校验价格是否在范围内且为步长的整数倍，返回提示文本
    public static String validateStep(String min, String max, String step, String newPrice) {
        String result = "";
        // A price equal to min or max, compared through equalsAtScale with scale 2, returns "" at
        // once, so the step-multiple check further down never applies to the two boundaries.
        if (NumberUtils.equalsAtScale(NumberUtils.parseFloat(newPrice), NumberUtils.parseFloat(min), 2)) {
            return "";
        }
        if (NumberUtils.equalsAtScale(NumberUtils.parseFloat(newPrice), NumberUtils.parseFloat(max), 2)) {
            return "";
        }
        // An empty newPrice reaches this split too. "".split(...) yields one empty element, so
        // arr[0] is "" and the format message is returned before any numeric check.
        if (newPrice.isEmpty() || newPrice.indexOf(PairDecoder.decodePair("", "")) != -1) {
            String[] arr = newPrice.split(PairDecoder.decodePair("", ""));
            if (arr == null || arr.length == 0 || "".equals(arr[0])) {
                return AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""));

            }
        }
        float numPrice = NumberUtils.parseFloat(newPrice);

        // A price equal to zero or outside the min to max range gets the range message, and the
        // step message is then skipped.
        if ((NumberUtils.equalsAtScale(numPrice, 0, 2))
                || NumberUtils.isLessAtScale(numPrice, NumberUtils.parseFloat(min), 2)
                || NumberUtils.isGreaterAtScale(numPrice, NumberUtils.parseFloat(max), 2)
        ) {
            result = AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""));
            return result;
        }
        //求余
        int remain = (int) (NumberUtils.roundFloat(2, numPrice * 100) % NumberUtils.roundFloat(2, NumberUtils.parseFloat(step) * 100));

        if (!NumberUtils.equalsAtScale(remain, 0, 2)) {
            result = AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""));
            // The decoded placeholder in the step message is replaced by the step text, so the
            // hint shows the caller's own step value.
            result = result.replace(PairDecoder.decodePair("", ""), step);
        }
        return result;
    }

    /**
     * Clamps the text held by the PinePlatform between the two price strings, using them as the
     * parameters name them. A value above minPrice is replaced by minPrice, and a value below
     * maxPrice is replaced by maxPrice. For example, minPrice "10", maxPrice "1" and a value of 12
     * sets the text to "10". The log line records the flag, both limits and the current value
     * before any change.
     */
    public static void clampInputText(boolean confirmed, String maxPrice, String minPrice, PinePlatform platform) {
        AppLogger.logInfo(PairDecoder.decodePair("", ""), confirmed + PairDecoder.decodePair("", "") +maxPrice + PairDecoder.decodePair("", "") + minPrice + PairDecoder.decodePair("", "") + platform.getValueString());
        // When confirmed is true the clamp always runs. When it is false, an empty or zero entry
        // is left as typed, so clearing the field mid-edit is not overwritten with a limit.
        if (confirmed) {
            if (NumberUtils.parseFloat(platform.getValueString()) > NumberUtils.parseFloat(minPrice)) {// 校验最大值
                platform.setText(minPrice);
            } else if (NumberUtils.parseFloat(platform.getValueString()) < NumberUtils.parseFloat(maxPrice)) {// 校验最小值
                platform.setText(maxPrice);
            }
        } else {
            if (NumberUtils.parseFloat(platform.getText()) == 0f
                    || platform.getText().equals("")
                    || platform.getText().equals(null)) {
                platform.setText(platform.getText());
            } else {
                if (NumberUtils.parseFloat(platform.getValueString()) > NumberUtils.parseFloat(minPrice)) {// 校验最大值
                    platform.setText(minPrice);
                } else if (NumberUtils.parseFloat(platform.getValueString()) < NumberUtils.parseFloat(maxPrice)) {// 校验最小值
                    platform.setText(maxPrice);
                }
            }
        }
    }

    /**
     * An empty num returns "". A num equal to zero, or one that BigDecimal cannot parse (the
     * exception is caught), returns the decoded fallback text. The price moves by num ×
     * spreadMultiplier, and each step is rounded to result.digits. Direction 1 subtracts the move
     * and the other direction adds it. For example, with num 50, spreadMultiplier 0.01, price
     * 1.2345 and digits 4, the move is 0.5 and direction 1 returns 0.7345.
     */
    public static String calcNetPrice(String num, CalcParams result, String price) {
        if (TextUtils.isEmpty(num)) return "";

        try {
            if (new BigDecimal(num).compareTo(new BigDecimal(0)) == 0)
                return PairDecoder.decodePair("", "");

            double positionA = NumberUtils.parseDouble(num);
            double currPrice = NumberUtils.parseDouble(price);
            double rateStops;
            if (result.direction == 1) {
                rateStops = NumberUtils.roundToDouble(result.digits, positionA * result.spreadMultiplier);
                rateStops = NumberUtils.roundToDouble(result.digits, currPrice - rateStops);

            } else {
                rateStops = NumberUtils.roundToDouble(result.digits, positionA * result.spreadMultiplier);
                rateStops = NumberUtils.roundToDouble(result.digits, currPrice + rateStops);
            }

            return NumberUtils.formatDigits(rateStops, result.digits);
        } catch (Exception e) {
        }
        return PairDecoder.decodePair("", "");
    }

    /**
     * Both prices are scaled by profitMultiplier and rounded to digits minus digitOffset before
     * subtracting, and the result is formatted to one decimal. For example, with direction 1,
     * price 1.2000, num 1.1950, multiplier 10000 and a rounding scale of 3, the result is 12000 −
     * 11950 = 50, giving "50.0". The other direction swaps the operands, giving −50.0.
     */
    public static String calcProfit(String num, CalcParams result, String price) {

        if (TextUtils.isEmpty(num)) return "";
        try {
            if (new BigDecimal(num).compareTo(new BigDecimal(0)) == 0)
                return PairDecoder.decodePair("", "");

            double positionA = NumberUtils.parseDouble(num);
            double currPrice = NumberUtils.parseDouble(price);
            double rateStops;

            int deviceUnitDigits = result.digits - result.digitOffset;
            if (result.direction == 1) {
                rateStops = NumberUtils.roundToDouble(deviceUnitDigits, currPrice * result.profitMultiplier);
                rateStops = rateStops - NumberUtils.roundToDouble(deviceUnitDigits, positionA * result.profitMultiplier);
            } else {
                rateStops = NumberUtils.roundToDouble(deviceUnitDigits, positionA * result.profitMultiplier);
                rateStops = rateStops - NumberUtils.roundToDouble(deviceUnitDigits, currPrice * result.profitMultiplier);
            }

            return NumberUtils.formatDigits(rateStops, 1);
        } catch (Exception e) {
        }
        return PairDecoder.decodePair("", "");
    }

    /**
     * Mirrors calcNetPrice with the sign flipped. Direction 1 adds num × spreadMultiplier to the
     * price, so the earlier example gives 1.7345, and the empty, zero and unparsable num cases
     * return the same values as there.
     */
    public static String calcGrossPrice(String num, CalcParams result, String price) {

        if (TextUtils.isEmpty(num)) return "";
        try {
            if (new BigDecimal(num).compareTo(new BigDecimal(0)) == 0)
                return PairDecoder.decodePair("", "");
            double positionA = NumberUtils.parseDouble(num);
            double currPrice = NumberUtils.parseDouble(price);
            double rateStops;

            if (result.direction == 1) {
                rateStops = NumberUtils.roundToDouble(result.digits, positionA * result.spreadMultiplier);
                rateStops = NumberUtils.roundToDouble(result.digits, currPrice + rateStops);
            } else {
                rateStops = NumberUtils.roundToDouble(result.digits, positionA * result.spreadMultiplier);
                rateStops = NumberUtils.roundToDouble(result.digits, currPrice - rateStops);
            }

            return NumberUtils.formatDigits(rateStops, result.digits);
        } catch (Exception e) {
        }
        return PairDecoder.decodePair("", "");
    }

    /**
     * Uses the same scaling and rounding as calcProfit, but each direction has its operands
     * swapped. For the same inputs it therefore returns the negation of calcProfit, e.g. −50.0
     * where calcProfit gives 50.0.
     */
    public static String calcProfitRate(String num, CalcParams result, String price) {

        if (TextUtils.isEmpty(num)) return "";

        try {
            if (new BigDecimal(num).compareTo(new BigDecimal(0)) == 0)
                return PairDecoder.decodePair("", "");

            double positionA = NumberUtils.parseDouble(num);
            double currPrice = NumberUtils.parseDouble(price);
            double rateStops;

            int deviceUnitDigits = result.digits - result.digitOffset;
            if (result.direction == 1) {
                rateStops = NumberUtils.roundToDouble(deviceUnitDigits, positionA * result.profitMultiplier);
                rateStops = rateStops - NumberUtils.roundToDouble(deviceUnitDigits, currPrice * result.profitMultiplier);
            } else {
                rateStops = NumberUtils.roundToDouble(deviceUnitDigits, currPrice * result.profitMultiplier);
                rateStops = rateStops - NumberUtils.roundToDouble(deviceUnitDigits, positionA * result.profitMultiplier);
            }

            return NumberUtils.formatDigits(rateStops, 1);
        } catch (Exception e) {
        }
        return PairDecoder.decodePair("", "");
    }

    public static boolean checkAndPromptDefault(Activity activity, int finVal, int pkgVal, boolean grossPrice) {
        return checkAndPrompt(activity, finVal, pkgVal, grossPrice, true);
    }

    /**
     * Returns true only when no prompt is needed. With noLI set, a failed network check, or an
     * UpgradeManager whose mainChecked or userAgreed flag is false, stops it early and shows that
     * check's own prompt. finVal 3 wins over every pkgVal. pkgVal 1 needs no message. pkgVal 0, 2,
     * 3 and 4 each map to a message, and pkgVal 5 maps to one only when grossPrice is true. Any
     * other pkgVal passes.
     */
    public static boolean checkAndPrompt(Activity activity, int finVal, int pkgVal, boolean grossPrice, boolean noLI) {
        String txt = null;
        if (activity == null) {
            // A null activity is replaced by the current activity so that the upgrade and confirm
            // dialogs still have a host.
            activity = AppActivities.getSingleton().currentActivity();
        }

        if (noLI) {
            if (!NetworkUtils.checkNetworkOrShowTip()) {
                return false;
            }

            if (!UpgradeManager.getInstance().mainChecked || !UpgradeManager.getInstance().userAgreed) {
                UpgradeManager.getInstance().showUpgradeDialog(activity);
                return false;
            }
        }

        if (finVal == 3) {
            txt = AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""));
        } else if (pkgVal == 1) {

            txt = null;
        } else if (pkgVal == 0) {
            txt = AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""));
        } else if (pkgVal == 2) {
            txt = AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""));
        } else if (pkgVal == 3) {
            txt = AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""));
        } else if (pkgVal == 4) {
            txt = AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""));
        } else if (grossPrice && pkgVal == 5) {
            txt = AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""));
        }

        // Any message found is shown in a confirm dialog with an empty title, and the check fails,
        // so the caller must not go on with the order.
        if (txt != null) {
            ConfirmDialog.createWithMessage(activity, "", txt).show();
            return false;
        }

        return true;
    }

    /**
     * The sum goes through NumberUtils.addDouble before being formatted to the given number of
     * digits; the fill methods pass result.digits here.
     */
    public static String addFormatted(double a, double b, int scale) {
        return NumberUtils.formatDigits(NumberUtils.addDouble(a, b), scale);
    }

    public static String subtractFormatted(double a, double b, int scale) {
        return NumberUtils.formatDigits(NumberUtils.subtractDouble(a, b), scale);
    }

    /**
     * Uses result.basePrice as the price, so one of the fill methods must have set it first. The
     * four "Of" helpers below depend on it in the same way.
     */
    public static String calcNetPriceOf(String num, CalcParams result) {
        return calcNetPrice(num, result, result.basePrice);
    }

    public static String calcProfitOf(String num, CalcParams result) {
        return calcProfit(num, result, result.basePrice);
    }

    public static String calcGrossPriceOf(String num, CalcParams result) {
        return calcGrossPrice(num, result, result.basePrice);
    }

    public static String calcProfitRateOf(String num, CalcParams result) {
        return calcProfitRate(num, result, result.basePrice);
    }
}
