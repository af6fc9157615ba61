/*
 * Shows a bottom-sheet list of saved login accounts so the user can switch to another one.
 * loadAccounts builds accountStore, one ParamMap per saved login, from GTConfig. initView then
 * either attaches AccountAdapter or, when the store is empty, shows a login button instead. The
 * inner adapter reads the same accountStore for counts and rows. A row tap closes the dialog and,
 * for an account other than the current login, clears the session before notifying selectListener.
 * initView must run loadAccounts before anything reads accountStore.
 */
package app.accountchange;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;
import com.base.common.BuildConfig_;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import java.util.ArrayList;

import app.MainApplication;
import app.account2.AccountApi;
import bus.RxBus;
import click.ClickGuard;
import app.crypto.PairDecoder;
import app.dialog7.BottomSheetDialogBase;
import app.params.ParamMap;
import app.queue.MediaQueue;
import screen.ScreenUtil;
import ui.listener.AccountSelectListener;
import util.text.TextFormatUtils;

public class AccountChangeDialog extends BottomSheetDialogBase {
    /**
     * Called only after a row tap for an account other than the current login; when null, row taps
     * do nothing, not even dismiss.
     */
    public AccountSelectListener selectListener;//账号选择监听器
    public RecyclerView.Adapter adapter;//适配器
    /**
     * Rebuilt from scratch by each loadAccounts call; AccountAdapter reads it directly for counts
     * and rows.
     */
    public MediaQueue       accountStore;//账户列表
    public RecyclerView    recyclerView;//账号列表

    public AccountChangeDialog(Activity activity, AccountSelectListener callback){
        super(activity);
        this.selectListener=callback;
    }

    /**
     * 初始化view
     * 设置数据
     */
    public final void initView(View view) {
        // Must come first, because the adapter's item count and the empty check below both read
        // accountStore.
        loadAccounts();
        recyclerView = (RecyclerView)view.findViewById(R.id.pop_list);
        adapter = new AccountAdapter(activity);//获取适配器
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mlayoutManager);//设置列表布局管理器

        //点击取消
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView loginButton = (TextView)view.findViewById(R.id.login_btn);

        // With more than five rows the list height is capped at 300 density-independent units,
        // e.g. a density scale of 2.0 gives 600 pixels; shorter lists keep the layout's own
        // height.
        if(adapter.getItemCount() > 5){
            recyclerView.getLayoutParams().height = (int) (300 * ScreenUtil.getInstance().getDensityScale(activity));
        }

        // With no accounts the list is hidden and the button leads back to login after switching
        // the account type to real; the dialog is dismissed before navigating.
        if(accountStore.size() < 1){
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();
                    GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_REAL);
                    ActivityManager.backLogin(activity, false);
                }
            });

            loginButton.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            // The adapter is attached only when there is at least one account to show.
            recyclerView.setAdapter(adapter);
            loginButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For each saved login name, the stored password is fetched, and the name (twice), the
     * password and a profile icon id are put under keys produced by PairDecoder. Names starting
     * with the real or demo prefix are built but not added. A null or empty login list leaves the
     * store empty.
     */
    public final void loadAccounts(){
        accountStore = new MediaQueue();
        ArrayList<String> accounts = GTConfig.instance().getLoginList();
        if(accounts!=null && accounts.size()>0){
            for(int i=0;i<accounts.size();i++){
                ParamMap item= new ParamMap();
                String str= GTConfig.instance().getLoginPass(accounts.get(i));//登录密码
                item.putString(PairDecoder.decodePair("",""),accounts.get(i));
                item.putString(PairDecoder.decodePair("",""),str);
                item.putString(PairDecoder.decodePair("",""),accounts.get(i));
                item.putInt(PairDecoder.decodePair("",""),R.mipmap.a_profiles_small);
                if(!accounts.get(i).startsWith(BuildConfig_.prefix_real_account) && !accounts.get(i).startsWith(BuildConfig_.prefix_demo_account)){
                    accountStore.add(item);//只有非真实、非模拟账号才添加到列表
                }
            }
        }
    }

    @Override
    public void onContentInflated(View contentView) {
        initView(contentView);
    }

    @Override
    public void bindViews() {
        contentLayoutRes= R.layout.dialog_account_change;
    }


    public class AccountAdapter extends RecyclerView.Adapter{
        public LayoutInflater inflater;//加载布局xml文件

        public AccountAdapter(Activity activity){
            inflater = LayoutInflater.from(activity);//加载布局xml文件
        }

        /**
         * Returns null for an out-of-range position instead of throwing.
         */
        public ParamMap getAccount(int position){
            if(position >=0 && position < accountStore.size())
                return accountStore.getItem(position);
            else
                return null;
        }

        @Override
        public int getItemCount() {
            // Guards against a null store, giving zero rows.
            return accountStore!=null?accountStore.size():0;
        }
        public class AccountViewHolder extends RecyclerView.ViewHolder{
            public TextView titleView;
            public AccountViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.item_title);
                View divider = itemView.findViewById(R.id.item_layout);
                divider.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(v);
                    }
                });
            }
            public void onItemClick(View view) {
                // Rapid repeat taps, as judged by ClickGuard, are dropped.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                if(selectListener!=null){
                    // The position comes from the tag set in onBindViewHolder. The dialog is
                    // dismissed before the lookup, so tapping the current account just closes it.
                    int position = (int)titleView.getTag();
                    dismiss();

                    ParamMap account = getAccount(position);
                    if(account != null){
                        String phone = account.getString(PairDecoder.decodePair("",""));
                        // Only a different account triggers the switch: the session is cleared,
                        // accountStatus is reset to 0 and a sticky -1 event is posted on RxBus,
                        // all before the listener is told.
                        if (!phone.equals(GTConfig.instance().mCurLoginPhone)) {
                            //退出上一个登录账号
                            AccountApi.clearSession();//清除信息
                            GTConfig.instance().accountStatus = 0;
                            RxBus.getInstance().postSticky(PairDecoder.decodePair("",""),-1);
                            selectListener.onAccountSelected(position,account);
                        }
                    }
                }
            }
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AccountViewHolder viewHolder = (AccountViewHolder) holder;
            if (viewHolder.titleView != null) {
                ParamMap account = getAccount(position);
                String text = account.getString(PairDecoder.decodePair("",""));
                // A valid phone number is shown masked. Other text is formatted with the real or
                // demo account string according to its prefix.
                if(ScreenUtil.getInstance().isValidPhone(text)) {
                    //验证是否电话号码
                    viewHolder.titleView.setText(TextFormatUtils.maskByLength(text));
                    if (text.equals(GTConfig.instance().mCurLoginPhone)) {
                        //如果是当前登录账户的话，显示选中图标
                        viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.theme_select2, 0);
                    } else {
                        // The icon is cleared explicitly because row views are recycled; without
                        // this a reused row would keep the selected mark.
                        viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }else if(text.startsWith(BuildConfig_.prefix_real_account)){
                    viewHolder.titleView.setText(MainApplication.getAppString(R.string.system_account_change_real, text));
                }else if(text.startsWith(BuildConfig_.prefix_demo_account)){
                    viewHolder.titleView.setText(MainApplication.getAppString(R.string.system_account_change_demo, text));
                }
                // onItemClick reads this tag back to find which account was tapped.
                viewHolder.titleView.setTag(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = inflater.inflate(R.layout.list_item_account_change, parent, false);
            return new AccountViewHolder(item);//item填充自list_item_account_change布局
        }
    }
}
