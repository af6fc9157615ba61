/*
 * Holds a named group of chart lines with a min/max range and folds line data from another group
 * into it. copyFrom takes the other group's scalar fields and, index by index, either prepends its
 * points to an existing line or adopts its line object with a default color. It then records how
 * many points each line has fewer than RecordStore's count. mergeLines works only on groups with
 * the same name and either replaces a line's points or overwrites just its newest point. Both
 * methods pair lines by list index, so line i of one group meets line i of the other.
 */
package absence.particular.powerful.earn;

import fair.accident.affair.SettingSuccessful;

import java.util.ArrayList;

import app.crypto.PairDecoder;
import app.log3.Logger;
import app.state.RecordStore;

public class BandDependent {

    public String mName;
    /**
     * Number of lines to process; copyFrom takes it from the source, and mergeLines lowers it to
     * mLineList's size.
     */
    public int mNumOfLines;

    public double mMax;
    public double mMin;
    public int mMinMaxValid;

    public ArrayList<SettingSuccessful> mLineList = new ArrayList<SettingSuccessful>();

    public static int[] DEFAULT_LINE_COLORS = {-95202, -15486746, -1478436, -16744193, -40864, -14024449} ;
    /**
     * Six, the size of the color table, used as the modulus when picking a line's default color.
     */
    public int length = BandDependent.DEFAULT_LINE_COLORS.length;

    public void copyFrom(BandDependent aBand) {
        mName = aBand.mName;
        mNumOfLines = aBand.mNumOfLines;
        mMax = aBand.mMax;
        mMin = aBand.mMin;
        mMinMaxValid = aBand.mMinMaxValid;

        SettingSuccessful aLineDetail;
        SettingSuccessful hProbeLine;
        // The loop bound comes from the copied count, so the source list is expected to hold at
        // least that many entries.
        for (int lineIndex = 0; lineIndex < mNumOfLines; ++ lineIndex) {
            aLineDetail = aBand.mLineList.get(lineIndex);
            if (null != aLineDetail) {
                if (mLineList.size() > lineIndex) {
                    hProbeLine = mLineList.get(lineIndex);
                    if (null != hProbeLine) {
                        // Inserting at index 0 puts the source's points before the ones already
                        // held.
                        hProbeLine.mLineData.mLines.addAll(0, aLineDetail.mLineData.mLines);
                    }
                } else {
                    int color_index = lineIndex % length;
                    aLineDetail.mColor = DEFAULT_LINE_COLORS[color_index];
                    // The source's own line object is added, so both groups then share it.
                    mLineList.add(aLineDetail);
                }
            }

            hProbeLine = mLineList.get(lineIndex);
            if (null != hProbeLine) {
                // Number of points still missing compared to the expected total
                hProbeLine.mLineData.mDiffNum = RecordStore.getInstance().count - hProbeLine.mLineData.mLines.size();
                Logger.logWithTag(PairDecoder.decodePair("", "") + hProbeLine.mName + PairDecoder.decodePair("", "")
                        + RecordStore.getInstance().count + PairDecoder.decodePair("", "") + hProbeLine.mLineData.mLines.size() + PairDecoder.decodePair("", "")
                        + hProbeLine.mLineData.mDiffNum);
            }
        }
    }

    public void mergeLines(boolean coverOld, BandDependent aBand) {
        // Merging needs matching names and a non-empty line count and line lists on both sides;
        // otherwise nothing changes.
        if (mName == null || (!mName.equals(aBand.mName)) || mNumOfLines < 1 || mLineList.size() < 1 || aBand.mLineList.size() < 1) {
            return;
        }

        // Clamping keeps the loop from reading past this group's list.
        if (mNumOfLines >= mLineList.size()) {
            mNumOfLines = mLineList.size();
        }

        SettingSuccessful aLineDetail;
        SettingSuccessful hProbeLine;
        for (int lineIndex = 0; lineIndex < mNumOfLines && lineIndex < aBand.mLineList.size(); ++ lineIndex) {
            aLineDetail = aBand.mLineList.get(lineIndex);
            if (null != aLineDetail) {
                if (mLineList.size() > lineIndex) {
                    hProbeLine = mLineList.get(lineIndex);
                    int oldLineLength = hProbeLine.mLineData.mLines.size();
                    if (aLineDetail.mLineData.mLines.size() > 0) {
                        // Either replace all points or only update the latest one
                        if (coverOld) {
                            hProbeLine.mLineData.mLines.clear();
                            hProbeLine.mLineData.mLines.addAll(aLineDetail.mLineData.mLines);
                        } else {
                            if (oldLineLength > 0) {
                                // The incoming line's last point replaces this line's last point,
                                // so the line length stays the same; an empty existing line is
                                // left as is.
                                hProbeLine.mLineData.mLines.set(oldLineLength - 1, aLineDetail.mLineData.mLines.get(aLineDetail.mLineData.mLines.size() - 1));
                            }
                        }
                    }
                } else {
                    int color_index = lineIndex % length;
                    aLineDetail.mColor = DEFAULT_LINE_COLORS[color_index];
                    mLineList.add(aLineDetail);
                }
            }
        }
    }
}
