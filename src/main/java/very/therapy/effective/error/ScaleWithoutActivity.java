/*
 * Shows a server-loaded list of entries, each with a checkbox switch, and falls back to an
 * empty-state layout with a retry button when loading fails. initLayoutView creates the views and
 * the request objects, and initViewData then builds the adapter and starts the first load.
 * loadPushData filters the response and hands it to PushAdapter, and showEmptyState handles every
 * other response. Toggling a switch updates that entry and sends a request, and the switch flips
 * back if the request fails. An RxBus event triggers a reload, but only while the empty state is
 * showing.
 */
package very.therapy.effective.error;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.config.AddressConfigManager;
import app.crypto.PairDecoder;
import app.recycler.ItemViewHolder;
import app.request.RequestHelper;
import app.request2.ApiResultDispatcher;
import app.ui.DialogClickListener;

import blue.emphasize.voter.principle.FeedLayer;

import com.gyf.barlibrary.ImmersionBar;

import divider.DividerDecoration;

import bus.RxBus;

import hyh.ph.bn.R;

import app.recycler.BaseRecyclerAdapter;

import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import very.therapy.bill.industry.YoursTheir;
import very.therapy.container.social.OperateShell;

public class ScaleWithoutActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public OperateShell noMessageLayout;
    public YoursTheir animLayout;

    public ApiResultDispatcher pushPresenter;
    public RequestHelper pushModel;
    public PushAdapter adapter;
    /**
     * Handed to the adapter when it is created; each later load passes its own filtered list to
     * adapter.setData instead of filling this field.
     */
    public ArrayList<FeedLayer.PushBean.DetailListBean> detailList = new ArrayList<>();

    @Override
    public int getLayoutView() {
        return R.layout.activity_push_manager;
    }

    @Override
    public void registerRxBus() {
        // The subscription goes to bindSubscription and runs on the main thread. It reloads only
        // while noMessageLayout is visible, that is after a failed load, so a list already on
        // screen is not refetched. Exceptions are printed and dropped.
        bindSubscription(
                RxBus.getInstance()
                        .observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Bundle>() {
                            @Override
                            public void accept(@NonNull Bundle bundle) {
                                try {
                                    if (noMessageLayout != null && noMessageLayout.getVisibility() == View.VISIBLE) {
                                        loadPushData();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_e)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void initLayoutView() {
        recyclerView = (RecyclerView) findViewById(R.id.pushManagerRecyclerView);
        noMessageLayout = findViewById(R.id.noMessageLayout);
        animLayout = findViewById(R.id.animLayout);
        // pushModel sends its results through pushPresenter, and both must exist before
        // initViewData passes pushModel to the adapter.
        pushPresenter = new ApiResultDispatcher(this);
        pushModel = new RequestHelper(pushPresenter);
    }

    @Override
    public void initViewData() {
        // The adapter keeps pushModel so each row's switch can send its own request.
        adapter = new PushAdapter(pushModel, detailList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        DividerDecoration divider = new DividerDecoration(mContext, 1);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.custom_divider_1));
        recyclerView.addItemDecoration(divider);
        loadPushData();
        initTitleBar();
    }

    public final void initTitleBar() {
        mTitleBar.appTitle.setText(MainApplication.getAppString(R.string.push_manager));
        mTitleBar.appTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                // Only the left title button is handled, and it closes the screen; any other id is
                // ignored.
                if (id == R.id.title_left_btn) {
                    finish();
                }
            }
        });
    }

    public void loadPushData() {
        // The list stays hidden while the request runs. animLayout is hidden once any response
        // arrives, whether it succeeded or not.
        recyclerView.setVisibility(View.GONE);
        pushModel.requestProfile(new ApiResultDispatcher.ResultListener() {
            @Override
            public void onResult(ApiResultDispatcher.ResultEnvelope envelope) {
                animLayout.setVisibility(View.GONE);
                // Success needs both needParse and a FeedLayer result; any other envelope goes to
                // showEmptyState. If result.data is null, the list is shown but its contents are
                // left unchanged.
                if (envelope.needParse && envelope.result instanceof FeedLayer) {
                    noMessageLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    FeedLayer result = (FeedLayer) envelope.result;
                    if (null != result.data) {
                        List<FeedLayer.PushBean.DetailListBean> list = new ArrayList<>();
                        // Keeps only entries whose getFrontManage value equals the decoded
                        // constant. For example, three entries with two matches give the adapter
                        // two rows.
                        for (int i = 0; i < result.data.getDetailList().size(); i++) {
                            FeedLayer.PushBean.DetailListBean detailListBean = result.data.getDetailList().get(i);
                            if (PairDecoder.decodePair("", "").equals(detailListBean.getFrontManage())) {
                                list.add(detailListBean);
                            }
                        }
                        adapter.setData(list);
                    }
                } else {
                    showEmptyState();
                }
            }
        });
    }

    /**
     * Each view is null-checked, so this can run even if a view was never found. The retry button
     * runs loadPushData again, and cdnUrl is passed along with it to setBtn.
     */
    public final void showEmptyState() {
        if (noMessageLayout != null) {
            noMessageLayout.setVisibility(View.VISIBLE);
            noMessageLayout.setBtn(AddressConfigManager.getInstance().cdnUrl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPushData();
                }
            });
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (animLayout != null) {
            animLayout.setVisibility(View.GONE);
        }
    }

    public class PushAdapter extends BaseRecyclerAdapter<FeedLayer.PushBean.DetailListBean, ItemViewHolder> {
        public RequestHelper model;

        public PushAdapter(RequestHelper model, @Nullable List<FeedLayer.PushBean.DetailListBean> list) {
            super(R.layout.item_push_manager, list);
            this.model = model;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int layoutResId) {
            ItemViewHolder holder = super.onCreateViewHolder(parent, layoutResId);
            // The listener is attached once per holder, not on each bind. It reads the entry from
            // the view's tag, so a recycled holder always acts on the entry most recently bound to
            // it.
            CheckBox cb = holder.findView(R.id.pushManagerSwitchBtn);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A switch with no entry tag yet is ignored.
                    if (buttonView.getTag() instanceof FeedLayer.PushBean.DetailListBean) {
                        FeedLayer.PushBean.DetailListBean bean = (FeedLayer.PushBean.DetailListBean) buttonView.getTag();
                        if (isChecked) {
                            // The entry's status is changed locally before the request is sent, so
                            // the model matches the switch right away.
                            bean.setStatus(PairDecoder.decodePair("", ""));
                        } else {
                            bean.setStatus(PairDecoder.decodePair("", ""));
                        }
                        model.requestWithFlag(isChecked, bean.getTypeCode(), new ApiResultDispatcher.ResultListener() {
                            @Override
                            public void onResult(ApiResultDispatcher.ResultEnvelope envelope) {
                                // revert the switch when the request did not succeed
                                if (!envelope.needParse) {
                                    buttonView.setChecked(!isChecked);
                                }
                            }
                        });
                    }
                }
            });
            return holder;
        }

        @Override
        public void bindItem(@androidx.annotation.NonNull ItemViewHolder holder, FeedLayer.PushBean.DetailListBean item) {
            holder.setText2(R.id.pushManagerTxt, item.getTypeName() + "");
            CheckBox switchBtn = holder.findView(R.id.pushManagerSwitchBtn);
            // The tag is what the checked-change listener uses to find this row's entry.
            switchBtn.setTag(item);
            // The switch is checked only when the entry's status equals the decoded constant; any
            // other value, including null, leaves it unchecked.
            if (PairDecoder.decodePair("", "").equals(item.getStatus())) {
                switchBtn.setChecked(true);
            } else {
                switchBtn.setChecked(false);
            }
        }
    }

}
