/*
 * Serializable record of six int fields, led by a code ID, with no behavior.
 */
package solar.reading.diet.although;

import java.io.Serializable;

public class EventDining implements Serializable {
    public int uiCodeID;// 代码ID
    public int uiAppend;
    public int uiInterval;
    public int uiParam;
    public int uiStartTime;
    public int nShNum;
}
