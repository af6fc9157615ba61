/*
 * Holds one drawing setting as plain public fields: a name, a PregnancyOperation line data object,
 * type, color, line thickness, line count, a current value and a min/max range.
 */
package fair.accident.affair;

import dust.assistant.naturally.anxiety.PregnancyOperation;

public class SettingSuccessful {
    public String mName;
    public PregnancyOperation mLineData;
    public int mType;
    public int mColor;
    public int mLineThick;
    public int mNumOfLines;
    public int mCurrent;
    public double mMin;
    public double mMax;
}
