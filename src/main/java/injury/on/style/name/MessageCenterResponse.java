/*
 * Holds a message-center reply as plain public fields: a status code and message at the top, then
 * a data block with a pop-up's title, content, URL and push-message id, plus a list of per-type
 * detail entries. There are no constructors or setters, so whatever fills an instance writes the
 * fields directly, and the getters only return them.
 */
package injury.on.style.name;

import java.util.List;

public class MessageCenterResponse {

    public String code;
    public String msg;
    public DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String popContent;
        public String popTitle;
        public String popUrl;
        public String pushMessageId;
        /**
         * Each entry has a type code and name, icon, sort order, the latest item's id, content and
         * time, and two counters; only count has a getter.
         */
        public List<DetailListBean> detailList;

        public List<DetailListBean> getDetailList() {
            return detailList;
        }

        public String getPopContent() {
            return popContent;
        }

        public String getPopTitle() {
            return popTitle;
        }

        public String getPopUrl() {
            return popUrl;
        }

        public String getPushMessageId() {
            return pushMessageId;
        }

        public static class DetailListBean {

            public String typeCode;
            public String typeName;
            public String iconUrl;
            public String frontManage;
            public String status;
            /**
             * sort, latestId, count and statusCount are primitive ints, so a value that is never
             * assigned reads as 0 rather than null.
             */
            public int sort;
            public int latestId;
            public String latestContent;
            public String latestTime;
            public int count;
            public int statusCount;

            public int getCount() {
                return count;
            }
        }
    }
}
