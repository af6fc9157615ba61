/*
 * Holds the chosen filter values as string lists plus one status string.
 */
package app.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 财经日历筛选框的条件: 国家、重要程度、类型 (数据/事件/假期) 与公布状态; 为空的一项不参与筛选
 */
public class FilterCriteria {

    /**
     * Each list stays null until its first add. remove on a null list does nothing.
     */
    public List<String> countries;
    public List<String> importances;
    public List<String> types;
    public String status;

    public void addCountry(String country) {
        countries = add(countries, country);
    }

    public void removeCountry(String country) {
        if (countries != null) {
            countries.remove(country);
        }
    }

    public void addImportance(String importance) {
        importances = add(importances, importance);
    }

    public void removeImportance(String importance) {
        if (importances != null) {
            importances.remove(importance);
        }
    }

    public void addType(String type) {
        types = add(types, type);
    }

    public void removeType(String type) {
        if (types != null) {
            types.remove(type);
        }
    }

    /**
     * Creates the list on first use and returns it, so callers must assign the result back. A
     * value already present is not added again.
     */
    private static List<String> add(List<String> list, String value) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.contains(value)) {
            list.add(value);
        }
        return list;
    }
}
