/*
 * Price-line marker that joins a flag and a price with no separator and passes the result to the
 * inherited setData.
 */
package rating.remind.impression.impression;

import android.content.Context;

import dog.pain.whenever.ThinkView;

/**
 * 价格线标记: 标签加价格
 */
public class StripBite extends ThinkView {

    public StripBite(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    public void setData(String flag, String price) {
        setData(flag + price);
    }
}
