/*
 * Abstract contract for binding a TradeSection, TradeGroup and TradeItem to a view, and for
 * clearing it again with reset.
 */
package ui.binder;

import app.trade.model.TradeGroup;
import app.trade.model.TradeItem;
import app.trade.model.TradeSection;

public abstract class ItemBinder {
    public abstract void bind(TradeSection section, TradeGroup group, TradeItem item);
    public abstract void reset();
}
