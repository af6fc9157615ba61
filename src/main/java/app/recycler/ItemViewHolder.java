package app.recycler;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.BaseRecyclerAdapter;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public final SparseArray<View> views;
    public final LinkedHashSet<Integer> clickIds;
    public final LinkedHashSet<Integer> longClickIds;
    public final HashSet<Integer> childIds;

    @Deprecated
    public View itemRoot;
    public BaseRecyclerAdapter adapter;


    public ItemViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray();
        clickIds = new LinkedHashSet();
        longClickIds = new LinkedHashSet();
        childIds = new HashSet();
        itemRoot = itemView;
    }

    /**
     * Retrieve a view from this holder's itemView by its ID, caching it for later calls
     *
     * @param <T> The type of the view
     * @param id  The id of the child to be returned.
     * @return view with the corresponding ID
     */

    public <T extends View> T findView(@IdRes int id) {
        View view = (View) views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    /**
     * 设置View的显示状态
     *
     * @param id      id
     * @param visible 显示状态
     * @return this
     */

    public ItemViewHolder setVisible(@IdRes int id, boolean visible) {
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置TextView的内容
     *
     * @param id   id
     * @param text 内容
     */

    public ItemViewHolder setText2(@IdRes int id, CharSequence text) {
        TextView view = findView(id);
        view.setText(text);
        return this;
    }

    public ItemViewHolder setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

}
