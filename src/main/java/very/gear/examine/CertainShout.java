/*
 * Response holder carrying a code and a message as public strings.
 */
package very.gear.examine;

public class CertainShout {
    //返回的码
    public String code;
    //返回信息
    public String msg;

}
