/*
 * Shows a list of devices fetched through AccountApi.fetchDeviceList in a RecyclerView.
 * loadDevices parses the JSON response, checks a status field and fills a MediaQueue from a JSON
 * array for showDevices; a failure or a non-matching status goes to showError, which shows the
 * network-error layout. retry hides that layout, shows the animation and reloads. It runs when the
 * error layout is tapped, or when an RxBus event arrives while that layout is visible.
 * DeviceAdapter reads each ParamMap entry to pick an icon and fill the title, IP and time texts.
 */
package very.gear.mention.abuse;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.queue.MediaQueue;
import app.params.ParamMap;
import app.account2.AccountApi;

import adapter.BaseRecyclerAdapter;

import app.json.JsonUtils;

import bus.RxBus;

import account.NetworkUtils;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import very.therapy.bill.industry.YoursTheir;

public class RoughPauseActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public DeviceAdapter adapter;
    public TextView emptyTitle;
    public View emptyView;
    public AcidHowever netErrorLayout;
    public YoursTheir animLayout;
    public AccountApi presenter;
    public MediaQueue deviceList;

    @Override
    public void initLayoutView() {
        mTitleBar.setAppTitle(R.string.system_my_device_title);

        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        emptyTitle = (TextView) findViewById(R.id.empty_title);
        netErrorLayout = (AcidHowever) findViewById(R.id.net_error_layout);
        animLayout = (YoursTheir) findViewById(R.id.animLayout);
        emptyView = findViewById(R.id.rl_empty);
        // A tap on the error layout reloads through retry, which checks the network first.
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        adapter = new DeviceAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        presenter = new AccountApi(this);
    }

    @Override
    public void registerRxBus() {
        // Events are delivered on the main thread and reload only while the error layout is
        // visible, so a list already shown is not fetched again.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decode("", ""), Bundle.class).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle eventData) {
                        try {
                            if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                retry();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void initViewData() {
        loadDevices();
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_app_my_device;
    }

    @Override
    public void setActivityParam() {
        getIntent();
    }

    public final void loadDevices() {
        // Each load starts a new queue; the adapter keeps its old one until showDevices hands it a
        // new one.
        deviceList = new MediaQueue();
        presenter.fetchDeviceList(new ReportCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A response that is not valid JSON, or that throws while parsing, leaves every
                // view as it is.
                if (JsonUtils.isValidJson(obj.toString())) {
                    try {
                        JSONObject rst = new JSONObject(obj.toString());
                        // If the status field matches, the array is copied into deviceList and
                        // shown. Otherwise showError gets an empty message, so the error layout
                        // appears with no toast.
                        if (rst.optString(PairDecoder.decode("", "")).equals(PairDecoder.decode("", ""))) {
                            JSONArray dataObj = rst.optJSONArray(PairDecoder.decode("", ""));
                            JsonUtils.fillQueue(deviceList, dataObj);

                            showDevices(deviceList);
                        } else {
                            String errMsg = "";
                            showError(errMsg);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // The failure message may appear as a toast if the screen is resumed.
                showError(msg);
            }
        });
    }

    public final void showError(String errMsg) {
        if (netErrorLayout != null) {
            // The error layout's second text is set to the asset URL from the address config.
            netErrorLayout.setTextValue2(AddressConfigManager.getInstance().assetUrl);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.VISIBLE);
        emptyTitle.setVisibility(View.GONE);
        animLayout.setVisibility(View.GONE);

        // A toast is shown only while the screen is resumed and the message is not empty.
        if (isResumed && !"".equals(errMsg)) {
            showToastPopWindow(errMsg);
        }
    }

    public void retry() {
        // With no network, retry stops here and the error layout stays as it is.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.GONE);
        }
        if (animLayout != null) {
            animLayout.setVisibility(View.VISIBLE);
        }
        loadDevices();
    }

    public final void showDevices(MediaQueue joinDevices) {
        // The adapter is filled only while it is empty, so once devices are shown, later loads
        // leave the list unchanged. For example, after a first load of 3 devices, a retry keeps
        // those 3.
        if (adapter.getItemCount() <= 0) {
            adapter.setDevices(joinDevices);

            // If no items are left after the set, the empty view and its title show. Otherwise the
            // empty view and the animation are hidden.
            if (adapter.getItemCount() < 1) {
                emptyView.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
                animLayout.setVisibility(View.GONE);
                emptyTitle.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                animLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 我的设备列表
     */
    public class DeviceAdapter extends BaseRecyclerAdapter {
        public MediaQueue devices;
        /**
         * Holds the entry bound last; each bindItem call overwrites it.
         */
        public ParamMap currentDevice;

        public DeviceAdapter(Context context, RecyclerView recyclerView) {
            super(context, recyclerView);
        }

        @Override
        public int getItemCount() {
            return devices != null ? devices.size() : 0;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.list_item_my_device_item;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new DeviceViewHolder(view);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position) {
            currentDevice = getDevice(position);
            DeviceViewHolder vh = (DeviceViewHolder) holder;

            if (currentDevice != null) {

                // One field is compared with four values to choose an icon. If none match, no icon
                // is set, so a reused holder keeps its previous image.
                if (currentDevice.getString(PairDecoder.decode("", "")).equals(PairDecoder.decode("", ""))) {
                    vh.icon.setImageResource(R.mipmap.icon_device_android);
                } else if (currentDevice.getString(PairDecoder.decode("", "")).equals(PairDecoder.decode("", ""))) {
                    vh.icon.setImageResource(R.mipmap.icon_device_ios);
                } else if (currentDevice.getString(PairDecoder.decode("", "")).equals(PairDecoder.decode("", ""))) {
                    vh.icon.setImageResource(R.mipmap.icon_device_window);
                } else if (currentDevice.getString(PairDecoder.decode("", "")).equals(PairDecoder.decode("", ""))) {
                    vh.icon.setImageResource(R.mipmap.icon_device_safari);
                }

                // The IP and time values are placed into string resources that are formatted with
                // arguments.
                vh.titleView.setText(currentDevice.getString(PairDecoder.decode("", "")));
                vh.ipView.setText(app.MainApplication.getAppString(R.string.device_title_ip, currentDevice.getString(PairDecoder.decode("", ""))));
                String datetime = currentDevice.getString(PairDecoder.decode("", ""));
                vh.timeView.setText(app.MainApplication.getAppString(R.string.device_title_time, datetime));
                // The tag records the adapter position of this row.
                vh.itemView.setTag(position);
            }
        }

        public ParamMap getDevice(int position) {
            // Out-of-range positions and empty slots return null, and bindItem then leaves the
            // holder untouched.
            if (position < 0 || position >= this.devices.size() || this.devices == null || this.devices.getItem(position) == null) {
                return null;
            }
            return devices.getItem(position);
        }

        /**
         * Replaces the queue and notifies; getItemCount reads the new queue directly.
         */
        public void setDevices(MediaQueue devices) {
            this.devices = devices;
            this.notifyChanged();
        }

        @Override
        public void refresh() {
            notifyChanged();
        }

        /**
         * Left empty, so updates that carry payloads change nothing in the row.
         */
        @Override
        public void bindPayloads(RecyclerView.ViewHolder holder, List payloads) {

        }

        /**
         * Looks up each row's views once, when the row is created, for bindItem to fill.
         */
        public class DeviceViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView titleView;
            public TextView ipView;
            public TextView timeView;
            public View dividerView;

            public DeviceViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.image_view);
                titleView = (TextView) itemView.findViewById(R.id.device_title_view);
                ipView = (TextView) itemView.findViewById(R.id.device_ip_view);
                timeView = (TextView) itemView.findViewById(R.id.device_time_view);
                dividerView = itemView.findViewById(R.id.divide_view);
            }
        }
    }
}
