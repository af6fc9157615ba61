/*
 * Data holder with public fields for a record's ids, name, spread, direction and times.
 */
package blue.emphasize.cool.refuse;

public class YouActivity {
    public int Id;
    public String Name;
    public int CodeId;
    public int Object;
    public int PipsRatio; //点差
    public int Direction;
    public int ModiTime;//修改时间
    public int CreateTime;
}
