/*
 * Plain field holders for a list of coin entries. Each entry carries a name and type, its wallet
 * source, a validation pattern, deposit and withdraw switches and record flags. ext is typed
 * Object, so any shape can be stored there.
 */
package visit.soil.size.vegetable;

import java.util.List;

import very.gear.examine.CertainShout;

public class WarningPlace extends CertainShout {

        public Object ext;
        public List<Data> data;

        public static class Data {
            public int id;
            public String coinName;
            public String coinType;
            public String walletSource;
            public String validRegex;
            public int companyId;
            public boolean enableWithdraw;
            public boolean enableDeposit;
            public int versionNo;
            public boolean deleted;
            public boolean createUser;
            public boolean createIp;
            public boolean updateUser;
            public boolean updateIp;
            public boolean updateDate;
            public boolean createDate;
        }

}
