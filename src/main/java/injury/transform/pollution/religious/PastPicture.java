/*
 * Holds a response's code, data and message strings; only data has a getter.
 */
package injury.transform.pollution.religious;

public class PastPicture {

    public String code;
    public String data;
    public String msg;

    public String getData() {
        return data;
    }
}
