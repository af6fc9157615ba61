/*
 * Shows a four-column grid of home menu items inside a LinearLayout. onFinishInflate binds the
 * RecyclerView, adapter and HomeMenuHelper. refreshItems then builds the list from a per-login
 * stored JSON array or from the helper's default menu, appends a fixed "more" entry and hands the
 * list to the adapter, and item taps go back to the helper. refreshItems uses itemOpener, so
 * onFinishInflate has to run before it.
 */
package widget.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import ui.home.HomeMenuAdapter;

import app.MainApplication;

import app.crypto.PairDecoder;

import app.json.JsonUtils;

import ui.listener.AccountSelectListener;

import app.home.menu.HomeMenuHelper;

import app.params.ParamMap;

import injury.mountain.board.lung.MilkStraight;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HomeMenuView extends LinearLayout {
    public RecyclerView recyclerView;
    public HomeMenuAdapter adapter;
    public HomeMenuHelper itemOpener;
    public String storageKey;

    public List<ParamMap> items;
    public Context context;
    /**
     * Each constructor sets the same key, an empty list and the context; views are bound later, in
     * onFinishInflate.
     */
    public HomeMenuView(Context context) {
        super(context);
        storageKey = PairDecoder.decodePair("","");
        items = new ArrayList<>();
        this.context = context;
    }
    public HomeMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        storageKey = PairDecoder.decodePair("","");
        items = new ArrayList<>();
        this.context = context;


    }

    public HomeMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        storageKey = PairDecoder.decodePair("","");
        items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Stored keys are the current login phone plus a decoded suffix, so each login keeps its own
     * saved menu. The first time for a login, two stored strings are blanked and a reset flag is
     * set, so later calls skip this step.
     */
    public void refreshItems() {
        // Reset the stored menu data once for the current login
        boolean isReset = GTConfig.instance().getBooleanValue(GTConfig.instance().mCurLoginPhone +PairDecoder.decodePair("",""));
        if (!isReset) {
            GTConfig.instance().setStringValue(GTConfig.instance().mCurLoginPhone +PairDecoder.decodePair("",""),"");
            GTConfig.instance().setStringValue(GTConfig.instance().mCurLoginPhone +PairDecoder.decodePair("",""),"");
            GTConfig.instance().setBooleanValue(GTConfig.instance().mCurLoginPhone +PairDecoder.decodePair("",""),true);

        }

        items.clear();
        // Saved items are used only for non-guest accounts with a non-empty stored string. A JSON
        // error is only printed, and the "more" entry is still appended.
        String str = GTConfig.instance().getStringValue(GTConfig.instance().mCurLoginPhone +PairDecoder.decodePair("",""));
        if (!TextUtils.isEmpty(str) && GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
            try {
                JSONArray ja = new JSONArray(GTConfig.instance().getStringValue(GTConfig.instance().mCurLoginPhone +PairDecoder.decodePair("","")));
                JsonUtils.fillList(items, ja);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The helper's default menu replaces the list object, asking for false for guests and
            // true otherwise.
            items = itemOpener.getMainMenu(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST ? false : true);
        }
        // The "more" entry is added last, whichever source filled the list.
        ParamMap menuItem = new ParamMap();
        menuItem.putString(PairDecoder.decodePair("",""), PairDecoder.decodePair("",""));
        menuItem.putString(PairDecoder.decodePair("",""), MainApplication.getAppString(R.string.home_more_title));
        menuItem.putString(PairDecoder.decodePair("",""), PairDecoder.decodePair("",""));
        menuItem.putString(PairDecoder.decodePair("",""), MilkStraight.theme_home_more_more);
        items.add(menuItem);

        // Before onFinishInflate the adapter is null, so the list is only kept in items.
        if (adapter != null) {
            adapter.setItems(items);
        }


    }


    /**
     * The adapter takes the context as an Activity, and item taps cast it to FragmentActivity, so
     * the host must be one. The list is not loaded here; refreshItems fills the adapter.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        itemOpener = new HomeMenuHelper();
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        adapter = new HomeMenuAdapter((Activity) context, new AccountSelectListener() {
            @Override
            public void onAccountSelected(int curSelectId, ParamMap item) {
                itemOpener.onMenuItemClick((FragmentActivity) context, item, false);
            }

        });

        GridLayoutManager lManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(lManager);
        recyclerView.setAdapter(adapter);



    }
}
