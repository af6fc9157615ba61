/*
 * Serializable holder for one indicator parameter. print sends one log line with the name,
 * minimum, maximum and mDefaultVal, each preceded by a string from PairDecoder.
 */
package proposed.assess.fast.originally;

import java.io.Serializable;

import app.crypto.PairDecoder;
import app.log3.Logger;

/**
 * 指标的一个参数: 名字、取值范围与当前值
 */
public class DependPleasure implements Serializable {
    public String mName;
    public double mMin;
    public double mMax;
    public double mDefaultVal;

    public void print() {
        Logger.logWithTag(PairDecoder.decodePair("", "") + mName + PairDecoder.decodePair("", "") + mMin
                + PairDecoder.decodePair("", "") + mMax + PairDecoder.decodePair("", "") + mDefaultVal);
    }
}
