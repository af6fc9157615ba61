/*
 * Holds the content of a non-trade broadcast push: popup text, a link and a message id, plus one
 * detail entry per message tab with its unread counts and latest item. The payload sits in the
 * nested PushBean under data. Fields are public and also reached through getters; status is the
 * only field with a setter.
 */
package blue.emphasize.voter.principle;

import java.util.List;

import very.gear.examine.CertainShout;

/**
 * 消息数各个页签相关段未读数，广播（非交易类型）推送的内容
 */


public class FeedLayer extends CertainShout {

    /**
     * The nested payload object; the popup values and the tab list are read through it.
     */
    public PushBean data;

    public static class PushBean {


        public String popTitle;
        public String popContent;
        public String popUrl;
        public String pushMessageId;

        /**
         * Each entry describes one message tab: its type code and name, its counts and its most
         * recent content and time.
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
            public String status;
            public int count;
            public String touristDisplay;
            public String frontManage;
            public String iconUrl;
            public String latestContent;
            public String latestTime;
            public int latestId;
            public int sort;
            public int statusCount;

            public int getCount() {
                return count;
            }

            public String getFrontManage() {
                return frontManage;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getLatestContent() {
                return latestContent;
            }

            public String getLatestTime() {
                return latestTime;
            }

            public String getStatus() {
                return status;
            }

            /**
             * status is the only field that has a setter, so code can change an entry's status
             * after it is built.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            public String getTouristDisplay() {
                return touristDisplay;
            }

            public String getTypeCode() {
                return typeCode;
            }

            public String getTypeName() {
                return typeName;
            }
        }

    }
}
