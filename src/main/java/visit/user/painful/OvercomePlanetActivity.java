/*
 * Shows the home menu entries in a four-column grid split into a top list and a bottom list, and
 * lets signed-in users drag entries into a new order while in edit mode. initLayoutView sets up
 * the title bar and the HomeMenuHelper. initViewData then calls setupRecyclerView, which creates
 * the ItemTouchHelper before loadLists builds the adapter, because the adapter is constructed with
 * that helper. Each list comes from JSON stored under a key built from the current login phone, or
 * from the helper's defaults. Finishing an edit writes the order back, and an RxBus event reloads
 * both lists.
 */
package visit.user.painful;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import bus.RxBus;
import app.crypto.PairDecoder;
import app.home.adapter.HomeMoreAdapter;
import app.home.menu.HomeMenuHelper;
import app.json.JsonUtils;
import app.params.ParamMap;
import app.ui.DialogClickListener;
import app.queue.MediaQueue;
import ui.recycler.drag.ItemDragCallback;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OvercomePlanetActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public HomeMoreAdapter adapter;
    /**
     * Created in initLayoutView; loadLists reads its default menus and clicks are routed through
     * it, so it must exist before setupRecyclerView runs.
     */
    public HomeMenuHelper clickHandler;
    /**
     * Handed to the adapter constructor, so it is assigned before loadLists creates the adapter.
     */
    public ItemTouchHelper itemTouchHelper;

    public String accountKey = PairDecoder.decodePair("", "");


    //初始化列表数据
    public final void loadLists() {
        // Guests get no right-hand button, which is the only way into edit mode.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            mTitleBar.setRightButton(false);
        } else {
            mTitleBar.setRightButton(true);
        }
        List top = new ArrayList<>();
        // The stored list is used only for a non-guest account with a non-empty stored value;
        // guests always get the defaults, even if a value is stored for the current phone.
        if (!TextUtils.isEmpty(GTConfig.instance().getStringValue(GTConfig.instance().mCurLoginPhone + PairDecoder.decodePair("", ""))) &&
                GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
            //加载本地
            try {
                // A malformed stored value is swallowed, so top keeps whatever was filled,
                // possibly nothing; the defaults are not used as a fallback.
                JsonUtils.fillList(top, new JSONArray(GTConfig.instance().getStringValue(GTConfig.instance().mCurLoginPhone + PairDecoder.decodePair("", ""))));
            } catch (Exception e) {

            }
        } else {
            //没缓存获取默认
            top = clickHandler.getMainMenu(GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST);
        }

        List bottom = new ArrayList<>();
        if (!TextUtils.isEmpty(GTConfig.instance().getStringValue(GTConfig.instance().mCurLoginPhone + PairDecoder.decodePair("", ""))) &&
                GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
            //加载本地
            try {
                JsonUtils.fillList(bottom, new JSONArray(GTConfig.instance().getStringValue(GTConfig.instance().mCurLoginPhone + PairDecoder.decodePair("", ""))));
            } catch (Exception e) {

            }
        } else {
            //没缓存获取默认
            bottom = clickHandler.getTradeMenu(GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST);
        }

        // The first call builds the adapter; later calls from the RxBus event only swap its data,
        // keeping the existing adapter and touch helper.
        if (adapter == null) {
            adapter = new HomeMoreAdapter(this, itemTouchHelper, top, bottom);
        } else {
            adapter.setData(top, bottom);
        }
    }

    public final void setupRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        // 创建 ItemTouchHelper
        ItemDragCallback callback = new ItemDragCallback();
        // The helper has to exist before loadLists, since a newly built adapter receives it, and
        // the adapter has to exist before the span lookup and setAdapter below use it.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        loadLists();

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // View types 1 and 3 take one span, so four fit on a row; any other type, for
                // example 0, takes all 4 spans and fills a whole row.
                return viewType != 1 && viewType != 3 ? 4 : 1; // 类型1和3占1列，其他占4列
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HomeMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ParamMap param) {
                clickHandler.onMenuItemClick(OvercomePlanetActivity.this, param, true);
            }
        });
    }
    public final void saveOrder() {
        // Nothing is written when the top list serialises to an empty string; otherwise the top
        // order is written and then the bottom order, each under a key built from mCurLoginPhone.
        if (!MediaQueue.joinToJsonArray(adapter.topItems).equals("")){
            GTConfig.instance().setStringValue(GTConfig.instance().mCurLoginPhone + PairDecoder.decodePair("", ""),
                    MediaQueue.joinToJsonArray(adapter.topItems));
            GTConfig.instance().setStringValue(GTConfig.instance().mCurLoginPhone + PairDecoder.decodePair("", ""),
                    MediaQueue.joinToJsonArray(adapter.bottomItems));

        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_home_more;
    }

    @Override
    public void initLayoutView() {
        recyclerView = findViewById(R.id.recy);
        clickHandler = new HomeMenuHelper();
        mTitleBar.setAppTitle(MainApplication.getAppString(R.string.home_more_title));
        mTitleBar.setLeftResource("");
        mTitleBar.rightButton.setTextColorValue(getResources().getColor(R.color.color_k), getResources().getColor(R.color.color_k));
        mTitleBar.setRightResource(0, R.string.edit);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {
                    // Result code 205 is returned on both the left button and the back key.
                    setResult(205);
                    finish();
                } else if (id == R.id.title_right_btn) {
                    if (!adapter.editing) {
                        adapter.startEdit(null);
                        mTitleBar.setRightResource(0, R.string.finish);
                        mTitleBar.setAppTitle(MainApplication.getAppString(R.string.edit));
                    } else {
                        // An edit cannot be finished with fewer than 7 top entries: with 6, a
                        // toast is shown, nothing is saved and the screen stays in edit mode.
                        if (adapter.topItems.size() < 7){
                            showToastPopWindow(MainApplication.getAppString(R.string.home_more_fun));
                            return;
                        }
                        // The order is saved before edit mode ends, while the adapter still holds
                        // the edited lists.
                        saveOrder();
                        // 退出编辑模式
                        adapter.stopEdit(null);
                        mTitleBar.setRightResource(0, R.string.edit);
                        mTitleBar.setAppTitle(MainApplication.getAppString(R.string.home_more_title));
                    }
                }
            }
        });
    }

    @Override
    public void initViewData() {

        setupRecyclerView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key event is consumed so the default back handling does not finish the activity
            // a second time without the result.
            setResult(205);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void registerRxBus() {
        // Any Boolean event on this decoded key reloads both lists; the payload is ignored, and
        // the handler is switched to the main thread because it touches the adapter.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean data) {
                        // Exceptions thrown while reloading, for example if the event arrives
                        // before clickHandler exists, are printed and dropped, so the subscription
                        // keeps running.
                        try {
                            loadLists();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

}
