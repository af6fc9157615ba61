/*
 * Holds a parsed result with a data part (username, token, account, demo-customer flag, server
 * time, password) and an ext part holding one waring string.
 */
package injury.mountain.energy.vehicle;

import very.gear.examine.CertainShout;

public class AriseDetailed extends CertainShout {

    public Data data;
    public Ext ext;

    public static class Ext {

        public String waring;

    }

    public static class Data {

        public String username;
        public String token;
        public String account;
        public boolean hasDemoCustomer;
        public String serverTime;
        public String password;
    }

}
