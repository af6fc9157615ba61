/*
 * Floating panel that inflates its layout, wires the expand, previous and next buttons, and gives
 * its product RecyclerView a FloatLayoutManager and a ZallaBexAdapter. The expanded state is read
 * from and written to PreferenceStore. The paging state lives in the static curPage and
 * totalPages, shared by every instance. refreshPageCount derives the page count from
 * HistoryCache's size and a page size stored as a string preference, then resets to page 1, and
 * updatePageView passes the current page to the adapter through setPeriod. Six RxBus
 * subscriptions, collected in a CompositeDisposable that onDestroy clears, reload the adapter,
 * notify one quote, or recompute the pages on the main thread.
 */
package zallabex;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hyh.ph.bn.R;

import injury.mountain.board.lung.ImageNames;
import ui.widget.list.FloatLayoutManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.history2.HistoryCache;
import app.order6.DateUtils;
import app.params.ParamMap;
import app.product.ProductManager;
import app.quote.floating.ZallaBexAdapter;
import app.quote.image.AssetBitmapLoader;
import floating.BaseFloatView;
import bus.RxBus;
import storage.PreferenceStore;
import sdk.bridge.SdkBridge;

/**
 * Floating quote panel that pages through the product list.
 */
public class ZallaBexView extends BaseFloatView implements View.OnClickListener {
    public RecyclerView productList;
    public TextView curPageText, totalPageText;
    /**
     * Static, so the page position is shared across instances and outlives any one view.
     */
    public static int curPage = 1, totalPages = 1;
    /**
     * The static default is true; onInitView overwrites it from preferences.
     */
    public static boolean floatOpen = true;
    public ZallaBexAdapter adapter;
    public ImageView expandBtn, preBtn, nextBtn;
    public View expandLayout;
    /**
     * Created lazily by addDisposable, so it stays null until the first subscription.
     */
    public CompositeDisposable disposables;
    public ImageView logoView;

    public ZallaBexView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.quote_float_view_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every held subscription; the null check covers a view whose onInitView
        // never subscribed.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onInitView() {
        floatView = rootView.findViewById(R.id.float_view_layout);
        productList = rootView.findViewById(R.id.lv_product_list);
        expandBtn = rootView.findViewById(R.id.expend_btn);
        preBtn = rootView.findViewById(R.id.pre_btn);
        nextBtn = rootView.findViewById(R.id.next_btn);
        curPageText = rootView.findViewById(R.id.tv_cur_page);
        totalPageText = rootView.findViewById(R.id.tv_total_page);
        expandLayout = rootView.findViewById(R.id.expend_layout);
        logoView = rootView.findViewById(R.id.float_logo);
        logoView.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ImageNames.lg_quote_float_logo));

        expandBtn.setOnClickListener(this);
        preBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        // The preference defaults to true, so the panel starts expanded when nothing is stored.
        floatOpen = PreferenceStore.getInstance().getBoolean(PairDecoder.decodePair("", ""), true);
        if (floatOpen) {
            expandBtn.setImageResource(R.mipmap.a_quote_float_open);
            expandLayout.setVisibility(View.VISIBLE);
        } else {
            expandBtn.setImageResource(R.mipmap.a_quote_float_close);
            expandLayout.setVisibility(View.GONE);
        }

        FloatLayoutManager layoutManager = new FloatLayoutManager(context);
        productList.setLayoutManager(layoutManager);
        adapter = new ZallaBexAdapter(context);
        productList.setAdapter(adapter);
        // The selected product ids from ProductManager are sent to SdkBridge before the event
        // subscriptions and the page count are set up.
        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().syncSelectedIds());
        // Runs after the adapter is assigned, so the handlers and updatePageView find a non-null
        // adapter.
        subscribeEvents();
        refreshPageCount();
    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }


    public void refreshPageCount() {
        int count = HistoryCache.getInstance().size();
        // The page size is stored as a string and parsed with Integer.valueOf; a non-numeric
        // stored value throws NumberFormatException here.
        int pageSize = Integer.valueOf(PreferenceStore.getInstance().getString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "")));
        // Ceiling division: for a count of 23 and a page size of 10, 23 % 10 is 3, so totalPages
        // is 2 + 1 = 3; a count of 20 gives exactly 2, and a count of 0 gives 0.
        if (count % pageSize == 0) {
            totalPages = count / pageSize;
        } else {
            totalPages = count / pageSize + 1;
        }
        // Every recount returns to page 1, so the event that triggers it also moves the panel back
        // to the first page.
        curPage = 1;
        totalPageText.setText(PairDecoder.decodePair("", "") + totalPages);
        updatePageView();
    }

    public final void updatePageView() {
        curPageText.setText(curPage + "");
        // On page 1 of 3, previous is disabled and next is enabled; on page 3, next is disabled;
        // when totalPages is 0 or 1, both are disabled.
        if (curPage > 1) {
            preBtn.setEnabled(true);
        } else {
            preBtn.setEnabled(false);
        }

        if (curPage < totalPages) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
        if (adapter != null) {
            // Passing the page number to the adapter lets it choose which rows to show.
            adapter.setPeriod(curPage);
        }
    }

    public final void toggleExpand() {
        // The new value is persisted immediately, so the next onInitView restores it.
        floatOpen = !floatOpen;
        PreferenceStore.getInstance().putBoolean(PairDecoder.decodePair("", ""), floatOpen);
        if (floatOpen) {
            expandBtn.setImageResource(R.mipmap.a_quote_float_open);
            expandLayout.setVisibility(View.VISIBLE);
        } else {
            expandBtn.setImageResource(R.mipmap.a_quote_float_close);
            expandLayout.setVisibility(View.GONE);
        }
        if (adapter != null) {
            // The adapter is told the new expanded state through setShowPinned.
            adapter.setShowPinned(floatOpen);
        }
    }


    public final void subscribeEvents() {
        // Each handler is moved to the main thread and wrapped in try/catch, so an exception from
        // the adapter is printed instead of ending the RxJava stream.
        addDisposable(RxBus.getInstance()
                .observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (adapter != null) {
                                adapter.reload();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }));

        addDisposable(RxBus.getInstance()
                .observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (adapter != null) {
                                adapter.reload();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }));

        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap entry) {
                        try {
                            if (adapter != null) {
                                adapter.reload();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }));
        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap entry) {
                        try {
                            // A null event map is skipped; otherwise one integer field goes to
                            // notifyQuoteChanged instead of a full reload.
                            if (entry != null) {
                                if (adapter != null) {
                                    adapter.notifyQuoteChanged(entry.getInt(PairDecoder.decodePair("", "")));
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }));
        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String string) {
                        try {
                            if (adapter != null) {
                                adapter.reload();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }));
        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String string) {
                        try {
                            // This subscription recomputes the page count instead of reloading,
                            // and that also resets to page 1 and calls setPeriod.
                            refreshPageCount();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // A click is ignored whenever DateUtils.checkRefreshInterval() returns true.
        if (DateUtils.checkRefreshInterval()) return;
        int id = v.getId();
        if (id == R.id.expend_btn) {
            toggleExpand();
        } else if (id == R.id.pre_btn) {
            // Decrement and then clamp, so pressing previous on page 1 stays on page 1.
            curPage--;
            if (curPage < 1) {
                curPage = 1;
            }
            updatePageView();

        } else if (id == R.id.next_btn) {
            // Increment and then clamp, so pressing next on page 3 of 3 stays on page 3.
            curPage++;
            if (curPage > totalPages) {
                curPage = totalPages;
            }
            updatePageView();
        }
    }

}
