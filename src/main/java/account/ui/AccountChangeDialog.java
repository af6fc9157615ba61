/*
 * Shows a bottom sheet that lists two account rows and reports the tapped row to an
 * AccountSelectListener. show2 creates the dialog, keeps it in the static instance and shows it.
 * onContentInflated then runs initView, which calls loadAccounts before it builds the adapter.
 * Every close goes through closeDialog and dismissInstance, which act on the static instance. A
 * row tap closes the dialog first and then passes the row's position and ParamMap to the listener.
 */
package account.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.dialog7.BottomSheetDialogBase;
import app.params.ParamMap;
import app.queue.MediaQueue;
import click.ClickGuard;
import screen.ScreenUtil;
import ui.listener.AccountSelectListener;

import hyh.ph.bn.R;

public class AccountChangeDialog extends BottomSheetDialogBase {
    /**
     * Holds the dialog most recently created by show2 until dismissInstance clears it; closing
     * always goes through this reference, not through the dialog that received the click.
     */
    public static AccountChangeDialog instance;
    public AccountSelectListener listener;
    public RecyclerView list;
    /**
     * Rebuilt from scratch on each loadAccounts call; the adapter reads this field directly, so it
     * must be filled before any item count is asked for.
     */
    public MediaQueue accountList;
    public RecyclerView.Adapter adapter;

    public AccountChangeDialog(Activity context, AccountSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Replaces the static reference without dismissing a dialog that may already be showing.
     */
    public static void show2(Activity activity, AccountSelectListener listener) {

        instance = new AccountChangeDialog(activity, listener);
        instance.show();
    }

    public final void initView(View dialogView) {
        // Must run before the adapter is used, because getItemCount and the size check below both
        // read accountList.
        loadAccounts();
        list = (RecyclerView) dialogView.findViewById(R.id.pop_list);
        adapter = new AccountAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);

        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> closeDialog(this));
        TextView loginButton = (TextView) dialogView.findViewById(R.id.login_btn);
        TextView tipTextView = (TextView) dialogView.findViewById(R.id.dialog_title);
        tipTextView.setText(MainApplication.getAppString(R.string.me_top_account_title));
        // Caps the list height at 300 scaled pixels once there are more than five rows; at a scale
        // of 3.0 the height becomes 900.
        if (adapter.getItemCount() > 5) {
            float scale = ScreenUtil.getInstance().getScale(activity);
            list.getLayoutParams().height = (int) (300.0f * scale);
        }
        // The adapter is attached only when there are rows; with none, the list is hidden and the
        // login button is shown instead.
        if (accountList.size() < 1) {
            loginButton.setOnClickListener(v -> {
                closeDialog(this);
                // Sets the stored account type to ACC_TYPE_REAL before ActivityManager.backLogin
                // is called with false.
                GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_REAL);
                ActivityManager.backLogin(activity, false);
            });
            loginButton.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            list.setAdapter(adapter);
            loginButton.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Dismisses the static instance, which need not be this object, and clears the reference even
     * when it was already null.
     */
    public final void dismissInstance() {
        if (instance != null) {
            instance.dismiss();
        }
        instance = null;
    }

    /**
     * Produces exactly two ParamMap rows, each with a label string and a boolean flag; the two
     * flags are opposites, so one row is always flagged. The first row is flagged when the account
     * type is not ACC_TYPE_REAL, the second when it is.
     */
    public final void loadAccounts() {
        accountList = new MediaQueue();
        ParamMap item = new ParamMap();
        // The first row's label depends on a boolean preference read through
        // getBooleanByPhoneValue, which defaults to false.
        if (GTConfig.instance().getBooleanByPhoneValue(PairDecoder.decodePair("", ""), false)) {
            item.putString(PairDecoder.decodePair("", ""),
                    MainApplication.getAppString(R.string.me_top_demo_account));
        } else {
            item.putString(PairDecoder.decodePair("", ""),
                    MainApplication.getAppString(R.string.me_top_demo_title));
        }
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            item.putBoolean(PairDecoder.decodePair("", ""), false);
        } else {
            item.putBoolean(PairDecoder.decodePair("", ""), true);
        }
        accountList.add(item);
        ParamMap item2 = new ParamMap();
        item2.putString(PairDecoder.decodePair("", ""),
                MainApplication.getAppString(R.string.me_top_real_account));
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            item2.putBoolean(PairDecoder.decodePair("", ""), true);
        } else {
            item2.putBoolean(PairDecoder.decodePair("", ""), false);
        }
        accountList.add(item2);

    }

    @Override
    public void onContentInflated(View view) {
        initView(view);
    }

    @Override
    public void bindViews() {
        // initView expects this layout to contain pop_list, btn_cancel, login_btn and
        // dialog_title.
        contentLayoutRes = R.layout.dialog_account_change;
    }

    /**
     * Delegates to dismissInstance, so the argument matters only as the receiver of that call.
     */
    public static void closeDialog(AccountChangeDialog dialog) {
        dialog.dismissInstance();
    }

    /**
     * Item ids equal positions, and every row is read straight from the outer dialog's
     * accountList.
     */
    public class AccountAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;

        public AccountAdapter(Activity context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Returns 0 before loadAccounts has run, rather than throwing.
            return accountList != null ? accountList.size() : 0;
        }

        public ParamMap getAccountItem(int position) {
            // Any index outside [0, size) gives null; with the two rows, position 2 returns null.
            if (position >= 0 && position < accountList.size()) {
                return accountList.getItem(position);
            }
            return null;
        }

        @Override
        public long getItemId(int p1) {
            return p1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only AccountViewHolder instances.
            AccountViewHolder viewHolonder = (AccountViewHolder) holder;
            if (viewHolonder.title != null) {
                ParamMap item = getAccountItem(position);
                String name = item.getString(PairDecoder.decodePair("", ""));
                viewHolonder.title.setText(name);
                // The else branch clears the check icon, because a recycled holder may still show
                // it from another row.
                if (item.getBoolean(PairDecoder.decodePair("", ""))) {
                    viewHolonder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.mipmap.theme_select2, 0);
                } else {
                    viewHolonder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // The bound position is stored on the title, so onItemClick reads it back from the
                // tag.
                viewHolonder.title.setTag(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = inflater.inflate(R.layout.list_item_account_change, parent, false);
            return new AccountViewHolder(rootView);
        }

        public class AccountViewHolder extends RecyclerView.ViewHolder {
            public TextView title;

            public AccountViewHolder(View itemView) {
                super(itemView);
                this.title = (TextView) itemView.findViewById(R.id.item_title);
                itemView.findViewById(R.id.item_layout)
                        .setOnClickListener(v -> onItemClick(v));
            }

            public void onItemClick(View v) {
                // Repeated fast taps are dropped, so one tap cannot close the dialog and notify
                // the listener twice.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    int position = (Integer) title.getTag();
                    // The dialog closes before the callback; getAccountItem still works afterwards
                    // because accountList stays on this object.
                    closeDialog(AccountChangeDialog.this);
                    listener.onAccountSelected(position, getAccountItem(position));
                }
            }

        }
    }
}
