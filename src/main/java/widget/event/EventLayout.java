package widget.event;

import android.content.Context;
import android.util.AttributeSet;
import very.gear.minister.political.EquipmentMrs;

/**
 * The notice bar of the home page, as its layout names it.
 */
public class EventLayout extends EquipmentMrs {

    public EventLayout(Context context) {
        super(context);
    }

    public EventLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
