/*
 * Holds the calendar list's selected day and its filter choices, and formats the day for queries.
 */
package app.filter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日历列表的筛选: 选中的日期, 以及按类型、重要程度、状态筛选的选项 (都为空时不筛选)
 */
public class OrderFilter {

    public Calendar date = Calendar.getInstance();
    public List<String> types = new ArrayList<>();
    public List<String> counts = new ArrayList<>();
    public List<String> states = new ArrayList<>();
    public Object status;

    /**
     * Keeps the caller's Calendar object itself, so later changes to it show up in getQueryDate.
     */
    public void setDate(Calendar date) {
        this.date = date;
    }

    public void addType(String type) {
        if (!types.contains(type)) {
            types.add(type);
        }
    }

    public boolean isEmpty() {
        // The date plays no part here; only the three lists and status count.
        return types.isEmpty() && counts.isEmpty() && states.isEmpty() && status == null;
    }

    /**
     * 按日查询的日期 (年-月-日)
     */
    public String getQueryDate() {
        // Locale.US keeps the digits in ASCII whatever the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
    }
}
