/*
 * Receives item moves as from/to positions and dismissals by position; onItemMove returns a
 * boolean.
 */
package app.trade.property;

/**
 * 列表项被拖动换位或划走时的回调
 */
public interface ReorderListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
