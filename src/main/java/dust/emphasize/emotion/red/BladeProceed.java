/*
 * Serializable holder of the values its comments name (start time, count from the head, K-line
 * period, parameter, commodity ID), plus a count, two names and two BandDependent values.
 */
package dust.emphasize.emotion.red;

import absence.particular.powerful.earn.BandDependent;

import java.io.Serializable;

public class BladeProceed implements Serializable {

    public int   uStartTime     ;//开始的时间
    public int   uFromHead      ;//距头部的个数
    public int   uKLineType     ;//K线周期
    public int   uParam         ;//参数
    public int   uCodeID        ;      //商品ID

    public int nNum;
    public String superName;
    public String secondName;
    public BandDependent superIndic;
    public BandDependent secondIndic;
}
