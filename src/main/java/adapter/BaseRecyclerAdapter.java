package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.params.ParamMap;
import text.TextBuilder;
import trade.pending.Tracer;
import injury.transform.instrument.mass.BaseActivity;

/**
 * The list adapter of a screen's RecyclerView: a subclass gives the row layout, makes the row holder and binds a
 * row (in full, or with the changed values as payload). The subclasses name these steps differently (getLayoutId or
 * getItemLayoutId, createViewHolder or createHolder, bindItem or bindViewHolder, ...); the adapter asks each name and
 * a subclass answers under the one it uses.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public BaseActivity activity;
    public BaseActivity baseContext;
    public RecyclerView recyclerView;
    public LayoutInflater inflater;

    // updates are held while the screen is paused or the list is busy
    public boolean paused = false;
    public boolean detached = false;
    public boolean updatesPaused = false;
    public boolean refreshPaused = false;
    public boolean busy = false;
    public boolean easyMode = false;
    public Tracer tracer;
    // coloured, clickable row text that a subclass puts together
    public TextBuilder spanBuilder = new TextBuilder();

    public BaseRecyclerAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.activity = context instanceof BaseActivity ? (BaseActivity) context : null;
        this.baseContext = context instanceof BaseActivity ? (BaseActivity) context : null;
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(context);
    }

    // the row layout
    public int getLayoutId() {
        return 0;
    }

    public int getItemLayoutId() {
        return 0;
    }

    public int getLayoutRes() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    // the row holder
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return null;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return null;
    }

    public RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return null;
    }

    public RecyclerView.ViewHolder creatViewHolder(View view, int viewType) {
        return null;
    }

    public RecyclerView.ViewHolder newViewHolder(View view, int viewType) {
        return null;
    }

    public RecyclerView.ViewHolder makeViewHolder(View view, int viewType) {
        return null;
    }

    // a row bound in full
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
    }

    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
    }

    // a row bound with its changed values
    public void onBindViewHolderWithPayloads(RecyclerView.ViewHolder holder, List payloads) {
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, List payloads) {
    }

    public void onBindViewHolderPayload(RecyclerView.ViewHolder holder, List payloads) {
    }

    public void bindViewHolderPayloads(RecyclerView.ViewHolder holder, List payloads) {
    }

    public void bindPayload(RecyclerView.ViewHolder holder, List payloads) {
    }

    public void bindPayloads(RecyclerView.ViewHolder holder, List payloads) {
    }

    public void bindItemPayload(RecyclerView.ViewHolder holder, List payloads) {
    }

    public void bindItemPayloads(RecyclerView.ViewHolder holder, List payloads) {
    }

    public void bindItemPartial(RecyclerView.ViewHolder holder, List payloads) {
    }

    public void bindHolderPayload(RecyclerView.ViewHolder holder, List payloads) {
    }

    public void bindHolderPayloads(RecyclerView.ViewHolder holder, List payloads) {
    }

    public void bindPartialViewHolder(RecyclerView.ViewHolder holder, List payloads) {
    }

    public void onBindPayload(RecyclerView.ViewHolder holder, List payloads) {
    }

    public void onBindItemPayloads(RecyclerView.ViewHolder holder, List payloads) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = getLayoutId();
        if (layout == 0) layout = getItemLayoutId();
        if (layout == 0) layout = getLayoutRes();
        if (layout == 0) layout = getLayoutResId();
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        RecyclerView.ViewHolder holder = createViewHolder(view, viewType);
        if (holder == null) holder = onCreateViewHolder(view, viewType);
        if (holder == null) holder = createHolder(view, viewType);
        if (holder == null) holder = creatViewHolder(view, viewType);
        if (holder == null) holder = newViewHolder(view, viewType);
        if (holder == null) holder = makeViewHolder(view, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
        bindHolder(holder, position);
        onBindItem(holder, position);
        onBindItemHolder(holder, position);
        onBindHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        onBindViewHolderWithPayloads(holder, payloads);
        onBindViewHolder(holder, payloads);
        onBindViewHolderPayload(holder, payloads);
        bindViewHolderPayloads(holder, payloads);
        bindPayload(holder, payloads);
        bindPayloads(holder, payloads);
        bindItemPayload(holder, payloads);
        bindItemPayloads(holder, payloads);
        bindItemPartial(holder, payloads);
        bindHolderPayload(holder, payloads);
        bindHolderPayloads(holder, payloads);
        bindPartialViewHolder(holder, payloads);
        onBindPayload(holder, payloads);
        onBindItemPayloads(holder, payloads);
    }

    // the list's data is read again: a subclass that holds a copy reloads it; by default the rows are redrawn
    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshData() {
        refresh();
    }

    public void reload() {
        refresh();
    }

    public void reloadData() {
        refresh();
    }

    public void onRefresh() {
        reload();
    }

    // the list's data changed or is read again: a subclass that follows it overrides these
    public void onDataChanged() {
    }

    public void onDataRefresh() {
    }

    public void onDataLoaded() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    public void rebuildItems() {
        notifyDataSetChanged();
    }

    // one item (by id or sequence) or several changed: a subclass redraws their rows
    public void onItemChanged(int id) {
    }

    public void onItemsChanged(ArrayList<Integer> ids) {
    }

    public void onItemUpdated(int id) {
    }

    public void onItemsUpdated(ArrayList<Integer> ids) {
    }

    public void refreshItem(int id) {
    }

    public void refreshItems(ArrayList<Integer> ids) {
    }

    public void refreshItemById(int id) {
    }

    public void refreshItemsByIds(ArrayList<Integer> ids) {
    }

    public void updateItemBySeq(int seq) {
    }

    public void updateItemBySeqAll(int seq) {
    }

    public void updateItems(ArrayList<Integer> ids) {
    }

    public void updateItem(int id) {
        onItemChanged(id);
    }

    public void updateAll() {
        reload();
    }

    // the list of one position type changed
    public void onPositionChanged(int type) {
    }

    // what the list holds is let go
    public void clearCache() {
    }

    public void clearData() {
    }

    public void release() {
    }

    public void startRefreshTimer() {
    }

    // the row's changed values go to the payload binding
    public void notifyItemChanged(int position, ParamMap changes) {
        notifyItemChanged(position, (Object) changes);
    }
}
