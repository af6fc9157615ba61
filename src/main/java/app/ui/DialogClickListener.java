/*
 * Implementers need only onClick, since each of the six default aliases forwards its id unchanged;
 * overriding an alias stops that name from reaching onClick.
 */
package app.ui;

/**
 * 对话框与弹窗的点击回调, 参数为被点的按钮id或位置. 各处对话框以不同的名字回调它, 都交给 onClick
 */
public interface DialogClickListener {

    void onClick(int id);

    default void onBtnClick(int id) {
        onClick(id);
    }

    default void onButtonClick(int id) {
        onClick(id);
    }

    default void onItemClick(int id) {
        onClick(id);
    }

    default void onDialogClick(int id) {
        onClick(id);
    }

    default void onTabClick(int id) {
        onClick(id);
    }

    default void onViewClicked(int id) {
        onClick(id);
    }
}
