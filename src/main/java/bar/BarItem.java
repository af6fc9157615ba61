/*
 * A plain holder for one candle: its times and label, open, high, low and close, volume, change,
 * range and last price.
 */
package bar;

/**
 * 一根K线: 时间, 开高低收, 成交量和涨跌
 */
public class BarItem {

    public String id;
    public String time;
    public String timestamp;
    public String label;
    public float open;
    public float high;
    public float low;
    public float close;
    public float volume;
    public double change;
    public float range;
    public double lastPrice;
    public float priceTime;
}
