/*
 * Lazily created singleton that moves trading chart data between the RecordStore singleton and
 * SdkBridge. buildProceed fills a BladeProceed with new bands, values from the settings and the
 * current mode, and passes it to SdkBridge. applyIndicators copies its indicators into the stored
 * bands. processPortion and processKLine add to the stored series, appending a new entry or
 * replacing the last one. updateIndicatorData uses the bands that applyIndicators creates, so
 * applyIndicators must have run first.
 */
package app.trading;

import absence.particular.powerful.earn.BandDependent;

import app.crypto.PairDecoder;
import app.log2.Logger;
import app.settings.AppSettings;
import app.state.RecordStore;

import dust.emphasize.emotion.red.BladeProceed;
import dust.emphasize.survival.israeli.PortionAttach;

import model.metrics.Metrics;

import sdk.bridge.SdkBridge;

import solar.reading.pretend.site.UsualNor;

/**
 * 交易数据管理类
 */
public class TradeDataManager {
    /**
     * Created on the first getInstance call and reused afterwards; sendOrder and sendQuery lock on
     * it.
     */
    public static TradeDataManager instance = null;
    public boolean initialized = false;

    public static TradeDataManager getInstance() {
        if (instance == null) {
            instance = new TradeDataManager();
        }
        return instance;
    }

    /**
     * Creates any missing band first, so a null dete still leaves both bands non-null; each
     * indicator is copied only when present.
     */
    public void applyIndicators(BladeProceed dete) {
        if (RecordStore.getInstance().primaryBand == null) {
            RecordStore.getInstance().primaryBand = new BandDependent();
        }
        if (RecordStore.getInstance().secondaryBand == null) {
            RecordStore.getInstance().secondaryBand = new BandDependent();
        }
        if (dete != null && dete.superIndic != null)
            RecordStore.getInstance().primaryBand.copyFrom(dete.superIndic);
        if (dete != null && dete.secondIndic != null)
            RecordStore.getInstance().secondaryBand.copyFrom(dete.secondIndic);
    }

    /**
     * The kline type is taken from the current mode, which later lets updateIndicatorData ignore
     * data built for a different mode.
     */
    public final BladeProceed buildProceed(int uCodeID, int nNum, int uStartTime, int uFromHead) {
        BladeProceed dete = new BladeProceed();
        dete.superIndic = new BandDependent();
        dete.secondIndic = new BandDependent();
        dete.superName = AppSettings.getInstance().getName();
        dete.secondName = AppSettings.getInstance().getUrl();
        dete.uCodeID = uCodeID;
        dete.nNum = nNum;
        dete.uStartTime = uStartTime;
        dete.uFromHead = uFromHead;
        dete.uKLineType = AppSettings.getInstance().getMode().getValue();
        SdkBridge.getInstance().applyProceed(dete);
        return dete;
    }

    /**
     * width and height are swapped into the Metrics, left takes xEnd and top takes xStart, and
     * right and bottom are fixed at 0 and -400. Example: sendOrder(100, 200, 5, 50) gives width
     * 200, height 100, left 50 and top 5.
     */
    public void sendOrder(int width, int height, int xStart, int xEnd) {
        synchronized (instance) {
            Metrics dete = new Metrics();
            dete.width = height;
            dete.height = width;
            dete.left = xEnd;
            dete.top = xStart;
            dete.right = 0;
            dete.bottom = -400;
            Logger.error(PairDecoder.decodePair("", "") + dete.top + PairDecoder.decodePair("", "") + xEnd);
            SdkBridge.getInstance().applySettings(dete);
        }
    }

    public void sendQuery(int kLineType, int lastNum, int time, int type1) {
        synchronized (instance) {
            // Passes lastNum before kLineType, together with fixed values for the other
            // parameters.
            SdkBridge.getInstance().configureRender(lastNum, kLineType, 0, time, 0, 1, type1, 0, 1);
        }
    }

    public final void updateIndicatorData(boolean isKline, BladeProceed deteIndic) {
        // Merges only when the data's kline type equals the current mode. isKline is true after an
        // append and false after replacing the last entry.
        if (deteIndic.uKLineType == AppSettings.getInstance().getMode().getValue()) {
            RecordStore.getInstance().primaryBand.mergeLines(isKline, deteIndic.superIndic);
            RecordStore.getInstance().secondaryBand.mergeLines(isKline, deteIndic.secondIndic);
        }
    }

    public int processPortion(PortionAttach portion, BladeProceed deteIndic) {
        if (portion != null) {
            PortionAttach lastPortion = RecordStore.getInstance().getLastAttach();
            if (lastPortion != null && portion != null) {
                // Equal priceTime replaces the last entry and returns 0, and a later priceTime
                // appends and returns 1. An earlier time, a null portion or an empty store changes
                // nothing and returns 0.
                if (lastPortion.priceTime == portion.priceTime) {
                    RecordStore.getInstance().replaceLastAttach(portion);
                    updateIndicatorData(false, deteIndic);
                    return 0;
                } else if (lastPortion.priceTime < portion.priceTime) {
                    RecordStore.getInstance().addAttach(portion);
                    updateIndicatorData(true, deteIndic);
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * 进入新的一分钟时追加数据，否则替换最后一条
     */
    public int processKLine(UsualNor nor) {
        // Counts whole 60-unit steps since lastTime. Example: with lastTime 120, an mTime of 179
        // gives 0 and replaces the last entry, while an mTime of 180 gives 1, appends and sets
        // lastTime to 180. A negative difference also replaces, and both branches return 0.
        long diff = (nor.mTime - RecordStore.getInstance().lastTime) / 60;
        int max = (int) diff;
        if (max > 0) {
            RecordStore.getInstance().addNor(nor);
            RecordStore.getInstance().lastTime = nor.mTime;
            return 0;
        } else {
            RecordStore.getInstance().replaceLastNor(nor);
            return 0;
        }
    }

    public BladeProceed createProceed(int kLineType, int reqCount, int time, int type) {
        // The arguments are passed through in order, so kLineType lands in uCodeID and reqCount
        // lands in nNum.
        return buildProceed(kLineType, reqCount, time, type);
    }

}
