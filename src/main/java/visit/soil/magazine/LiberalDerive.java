/*
 * Plain field holders for a paged list of results: Data carries the items plus page counters, and
 * Result carries one entry with its text, read flag and click target. Every field is a boxed type,
 * so each may be null when absent.
 */
package visit.soil.magazine;

import java.util.List;

import very.gear.examine.CertainShout;

public class LiberalDerive extends CertainShout {

    public Data data;

    public static class Data {
        public List<Result> result;
        public Integer totalSize;
        public Integer pageNo;
        public Integer pageSize;
        public Integer totalPage;
    }

    public static class Result {
        public Integer id;
        public String updateDate;
        public String title;
        public String content;
        public Boolean isRead;
        public String symbolId;
        public String clickType;
        public String url;
    }
}
