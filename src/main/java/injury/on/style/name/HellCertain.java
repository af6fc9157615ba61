/*
 * The response to a push info report: getCode returns the inherited code, and data holds the
 * message to pop up and unread counts in detailList.
 */
package injury.on.style.name;

import java.util.List;

import very.gear.examine.CertainShout;

/**
 * 上报推送信息后的应答: 要弹出的消息 (编号、标题、内容、链接) 和各类未读消息的条数
 */
public class HellCertain extends CertainShout {

    /**
     * Stays null unless something sets it, so callers check it before reading.
     */
    public Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        public String pushMessageId;
        public String popTitle;
        public String popContent;
        public String popUrl;
        public List<Detail> detailList;

        public String getPushMessageId() {
            return pushMessageId;
        }

        public String getPopTitle() {
            return popTitle;
        }

        public String getPopContent() {
            return popContent;
        }

        public String getPopUrl() {
            return popUrl;
        }

        public List<Detail> getDetailList() {
            return detailList;
        }
    }

    public static class Detail {

        /**
         * The unread count for one entry of detailList; 0 unless set.
         */
        public int count;

        public int getCount() {
            return count;
        }
    }
}
