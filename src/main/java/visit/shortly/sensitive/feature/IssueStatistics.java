/*
 * Holds one province name together with its list of cities, each having a name and a code.
 */
package visit.shortly.sensitive.feature;

import java.util.List;

public class IssueStatistics {

    public String province;
    public List<AreaCity> citys;
    public static class AreaCity{
        public String city;
        public String cityCode;
    }
}
