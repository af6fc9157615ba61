/*
 * Single-layout adapter: each row is inflated from layoutResId into an ItemViewHolder linked back
 * to the adapter, with a whole-row click that reports the row's current position. Binding fetches
 * the item through getItem and calls convert, then bindItem, both empty hooks for subclasses. The
 * constructor and setData replace a null list with an empty one; the other setters and the
 * listener methods are aliases.
 */
package app.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的列表适配器: 子类在 convert 或 bindItem 里填充一行
 */
public abstract class BaseRecyclerAdapter<T, VH extends ItemViewHolder> extends RecyclerView.Adapter<VH> {

    public interface ItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public final int layoutResId;
    public List<T> data;
    public Context context;
    public ItemClickListener itemClickListener;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Taken from the parent on each creation; null until the first row is created.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        // The cast is unchecked, so at runtime every holder is a plain ItemViewHolder whatever VH
        // says.
        VH holder = (VH) new ItemViewHolder(view);
        holder.setAdapter(this);
        view.setOnClickListener(v -> {
            // Read at click time, so a row that moved after binding reports its new position;
            // clicks during a pending layout are dropped.
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T item = getItem(position);
        convert(holder, item);
        bindItem(holder, item);
    }

    public void convert(@NonNull VH holder, T item) {
    }

    public void bindItem(@NonNull VH holder, T item) {
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        // Out-of-range positions give null, which convert and bindItem then receive.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> list) {
        // Keeps the caller's list itself, so addData and later edits act on it.
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setNewData(List<T> list) {
        setData(list);
    }

    public void setDataList(List<T> list) {
        setNewData(list);
    }

    public void setItems(List<T> list) {
        setData(list);
    }

    public void addData(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public ItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }
}
