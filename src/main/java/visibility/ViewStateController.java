/*
 * Shows at most one of up to three child views of an item holder, chosen by a numeric mode;
 * subclasses supply the view ids and a layout resource. applyMode reads the mode set via setMode
 * and toggles visibility through the three setters. A tertiary id of 0 means there is no third
 * view, which setTertiary skips and isSatisfied treats as always satisfied.
 */
package visibility;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import app.recycler.ItemViewHolder;

public abstract class ViewStateController {

    public int mode = 1;

    public boolean ready = false;

    public abstract @IdRes int getPrimaryId();
    public abstract @IdRes int getSecondaryId();
    public abstract @IdRes int getTertiaryId();

    public abstract @LayoutRes int getLayoutRes();

    // 模式 1 全部隐藏，2/3/4 分别只显示主/次/第三视图
    public void applyMode(ItemViewHolder viewHolder){
        // Modes outside 1 to 4 match no case, so visibility is left as it was.
        switch (mode){
            case 1:
                setPrimary(viewHolder, false);
                setSecondary(viewHolder, false);
                setTertiary(viewHolder, false);
                break;
            case 2:
                setPrimary(viewHolder, true);
                setSecondary(viewHolder, false);
                setTertiary(viewHolder, false);
                break;
            case 3:
                setPrimary(viewHolder, false);
                setSecondary(viewHolder, true);
                setTertiary(viewHolder, false);
                break;
            case 4:
                setPrimary(viewHolder, false);
                setSecondary(viewHolder, false);
                setTertiary(viewHolder, true);
                break;
        }
    }

    /**
     * Without a third view this returns true whatever ready holds; otherwise it returns ready,
     * which starts false.
     */
    public final boolean isSatisfied(){
        int id = getTertiaryId();
        if (id == 0){
            return true;
        }
        return ready;
    }


    public final void setPrimary(ItemViewHolder viewHolder, boolean isShown){
        viewHolder.setVisible(getPrimaryId(), isShown);
    }

    public final void setSecondary(ItemViewHolder viewHolder, boolean isShown){
        viewHolder.setVisible(getSecondaryId(), isShown);
    }

    public final void setTertiary(ItemViewHolder viewHolder, boolean isShown){
        int id = getTertiaryId();
        // An id of 0 marks a missing third view, so no visibility change is made for it.
        if (id != 0){
            viewHolder.setVisible(id, isShown);
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
