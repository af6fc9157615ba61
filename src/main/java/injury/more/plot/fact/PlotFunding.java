/*
 * A response model extending CertainShout that carries a list of per-coin entries and an untyped
 * ext payload.
 */
package injury.more.plot.fact;

import java.util.List;

import very.gear.examine.CertainShout;

public class PlotFunding extends CertainShout {

    public List<Data> data;

    public Object ext;

    public List<Data> getData() {
        return data;
    }

    /**
     * One coin entry: ids, version number, wallet source, deposit and withdraw switches, coin name
     * and type, and a validation regex string. Only name and type have getters; the other fields
     * are read directly.
     */
    public static class Data {

        public boolean createDate;
        public boolean createUser;
        public boolean createIp;
        public boolean deleted;
        public boolean updateDate;
        public boolean updateUser;
        public boolean updateIp;
        public int id;
        public int companyId;
        public int versionNo;
        public String walletSource;
        public boolean enableDeposit;
        public boolean enableWithdraw;
        public String coinName;
        public String coinType;
        public String validRegex;

        public String getCoinName() {
            return coinName;
        }

        public String getCoinType() {
            return coinType;
        }
    }
}
