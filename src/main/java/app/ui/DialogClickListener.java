package app.ui;

/**
 * 对话框与弹窗的点击回调, 参数为被点的按钮id或位置; 使用者只实现它关心的那一个
 */
public interface DialogClickListener {

    default void onClick(int id) {
    }

    default void onBtnClick(int id) {
    }

    default void onButtonClick(int id) {
    }

    default void onItemClick(int id) {
    }

    default void onAction(int id) {
    }

    default void onDialogClick(int id) {
    }

    default void onTabClick(int id) {
    }

    default void onViewClicked(int id) {
    }
}
