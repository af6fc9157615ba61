/*
 * Holds plain public fields: a type, begin and end indices, a count, three lists of line values,
 * widths and colors, and one more width value.
 */
package dust.assistant.naturally.anxiety;

import java.util.ArrayList;

public class PregnancyOperation
{
    public int mType;
    public int mBeginIdx;
    public int mEndIdx;
    public int mDiffNum;
    public ArrayList<Double> mLines = new ArrayList<Double>();
    public ArrayList<Float> mLineWidths = new ArrayList<Float>();
    public ArrayList<Integer> mLineColors = new ArrayList<Integer>();
    public int mComLineWidth;
}
