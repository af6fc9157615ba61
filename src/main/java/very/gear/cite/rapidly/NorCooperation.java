/*
 * Plain data holder with public fields and no behavior; CodeId and Direction are ints, the rest
 * are Strings.
 */
package very.gear.cite.rapidly;

public class NorCooperation{

 	public int CodeId;
 	public String cmp;
 	public int Direction;
 	public String uuid;
 	public String command;
 	public String price;
 	public String triggertime;
 	public String trggerbuyprice;
 	public String trggersellprice;
}
