/*
 * Callbacks for a draggable list item: onItemSelected when a drag starts and onItemClear when it
 * ends, so the item can change its look.
 */
package drag;

/**
 * 可拖动的列表项: 拖动开始与结束时更新自己的样子
 */
public interface DragStateHolder {

    void onItemSelected();

    void onItemClear();
}
