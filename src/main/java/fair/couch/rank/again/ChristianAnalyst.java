/*
 * A serializable named group of DependPleasure parameters with a separate count field, mParamNum.
 * The two helper methods keep the count in line with the list, and print writes a summary line to
 * the log before asking each parameter to print itself.
 */
package fair.couch.rank.again;

import java.io.Serializable;
import java.util.ArrayList;

import app.crypto.PairDecoder;
import app.log3.Logger;
import proposed.assess.fast.originally.DependPleasure;

public class ChristianAnalyst implements Serializable {
    /**
     * set name
     */
    public String mName;
    /**
     * num of params
     */
    public int mParamNum;
    /**
     * params' list
     */
    public ArrayList<DependPleasure> mParamList = new ArrayList<>();

    /**
     * Logs the name, the stored count and the real list size on one line, so a mismatch between
     * the count and the list shows up; then each parameter prints in list order.
     */
    public void print() {
        Logger.logWithTag(PairDecoder.decodePair("", "") + mName + PairDecoder.decodePair("", "")
                + mParamNum + PairDecoder.decodePair("", "") + mParamList.size());
        for (int i = 0; i < mParamList.size(); i++) {
            mParamList.get(i).print();
        }
    }

    public void reset() {

    }

    /** 参数个数随参数表 */
    public void syncParams() {
        mParamNum = mParamList.size();
    }

    /** 校验参数: 个数不超出参数表 */
    public void checkParams() {
        if (mParamNum > mParamList.size()) {
            mParamNum = mParamList.size();
        }
    }

}
