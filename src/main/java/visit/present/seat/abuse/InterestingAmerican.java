/*
 * Response model whose data holds a list of bank entries. Each entry has a code, an id, a sort
 * value, several name fields, a country code and html, all kept as strings.
 */
package visit.present.seat.abuse;

import java.util.List;

import very.gear.examine.CertainShout;

public class InterestingAmerican extends CertainShout {
    public Data data;

    public static class Data {
        public List<BankListData> bankList;
    }

    public static class BankListData {
        public String code;
        public String nameVI;
        public String nameEN;
        public String nameCN;
        public String nameTW;
        public String sort;
        public String id;
        public String bankCountryNationalCode;
        public String html;
    }
}
