package search.model;

import java.util.List;

public class SearchList extends ve.a_2<k.a_2> {
    public SearchList(){

    }

    public SearchList(List<String> list, List<k.a_2> chartConfigs) {
        super(list, chartConfigs);
    }

    public SearchList(String[] arrays, List<k.a_2> chartConfigs) {
        super(arrays, chartConfigs);
    }
}
