/*
 * Holds a response payload whose nested Data carries two counts, both kept as strings.
 */
package very.therapy.badly.patch;

import very.gear.examine.CertainShout;

public class ExpansionTesting extends CertainShout {

    public Data data;

    public static class Data {

        public String totalCount;
        public String personalCount;
    }
}
