package app.community;

/**
 * 可拖动列表项的 ViewHolder: 拖动开始时 onSelected, 拖动结束时 onClear
 */
public interface CommunityHolder {
    void onSelected();

    void onClear();
}
