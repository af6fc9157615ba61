/*
 * Shows a grid of deposit amounts for an order, lets the user pick one and submits a deposit for
 * it, with a guide popup and a rule dialog as side actions. initView reads the order number and
 * other values from the fragment arguments and wires the views. initData creates the API helpers
 * and the adapter and calls fetchAmounts, whose reply goes to renderAmounts or showNetError. The
 * fields selectedIndex and selectedAmount are shared with the nested adapter: item clicks write
 * them, and binding reads selectedIndex to highlight one cell. startPayment uses the paying flag
 * with showLoading and resetPayState to drop repeat submissions until a reply is handled, and two
 * RxBus subscriptions reload the list while the error layout is showing.
 */
package app.deposit3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.account2.AccountApi;
import adapter.BaseRecyclerAdapter;
import app.api.ApiClient;
import app.MainApplication;
import app.base.BaseFragment;
import bus.RxBus;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.strings.AppStrings;
import app.crypto.PairDecoder;
import ui.dialog.ProteinIntroDialog;
import ui.listener.AccountSelectListener;
import account.NetworkUtils;
import app.params.ParamMap;
import app.community.ProductPricePopup;
import app.queue.MediaQueue;
import app.session.BaseApiClient;
import tracking.EventTracker;
import app.dialog.ActionDialog;
import app.order6.DateUtils;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.partly.lawyer.urban.NakedSignificance;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import very.gear.strike.favorite.SymbolManner;
import very.therapy.bill.industry.YoursTheir;

import visit.center.shooting.low.FunAdviceActivity;
import visit.fundamental.dirty.ProteinDeck;

/**
 * Hosted by FunAdviceActivity: both the back tap and the end of a successful payment cast the host
 * activity to that type and call its showDepositFragment.
 */
public class DepositRecommendFragment extends BaseFragment {
    public AmountAdapter adapter;
    public TextView depositButton;
    public View emptyLayout;
    public AcidHowever netErrorLayout;
    public RecyclerView listView;
    public ImageView backView;
    public TextView titleView;
    public TextView emptyTitleView;
    public TextView emptySubtitleView;
    public AccountApi depositPresenter;
    public TextView guideView;
    public TextView noteView;
    /**
     * Filled from the arguments in initView; fetchRecommend takes its own requestTime parameter
     * and does not read this field.
     */
    public Long requestTime = 0L;
    public ApiClient dataRequest;
    public String sourceType = "";
    /**
     * Starts empty, is overwritten from the arguments in initView, then again by renderAmounts or
     * by an item click; startPayment and fetchAmounts send whatever it holds at call time.
     */
    public String selectedAmount = "";
    /**
     * Starts at 0, so after a first load the first cell is highlighted and its amount is
     * preselected.
     */
    public int selectedIndex = 0;
    public ProgressBar signInProgress;
    /**
     * Only mirrors whether the spinner is showing; paying is the flag that startPayment checks to
     * drop repeated taps.
     */
    public boolean loading = false;
    public boolean paying = false;
    public String orderNo;
    public ProductPricePopup amountPopup;
    public String[] amountLabels;
    public YoursTheir animView;
    /**
     * Built on the first successful rule reply and set back to null by the dialog's dismiss
     * callback, so a dialog that is still open is reused.
     */
    public ProteinIntroDialog ruleDialog = null;

    /**
     * Hides the spinner with INVISIBLE (4), which keeps its space in the layout, restores the
     * payment label and clears loading; it does not touch paying, which each caller clears itself.
     */
    public void resetPayState() {
        this.signInProgress.setVisibility(4);
        this.depositButton.setText(MainApplication.getAppString(R.string.immediate_payment));
        this.loading = false;
    }

    /**
     * Gives the array to the adapter and switches which of the four views is visible (0 is
     * VISIBLE, 8 is GONE). With no items only the empty layout shows, and the button keeps the
     * disabled look set in initData. Otherwise the list shows, and the entry at selectedIndex
     * supplies selectedAmount and enables the button. A null array also ends in the empty branch,
     * because the adapter then reports 0 items.
     */
    public final void renderAmounts(JSONArray dataArray) {
        this.adapter.setData(dataArray);
        if (this.adapter.getItemCount() < 1) {
            this.emptyLayout.setVisibility(0);
            this.netErrorLayout.setVisibility(8);
            this.animView.setVisibility(8);
            this.listView.setVisibility(8);
            return;
        }
        this.emptyLayout.setVisibility(8);
        this.animView.setVisibility(8);
        this.netErrorLayout.setVisibility(8);
        this.listView.setVisibility(0);
        // After a fresh load selectedIndex is 0, so the first entry's amount is taken. If the
        // index is past the end, optJSONObject returns null and the button is left as it was.
        JSONObject firstItem = dataArray.optJSONObject(this.selectedIndex);
        if (firstItem != null) {
            this.selectedAmount = firstItem.optString(PairDecoder.decodePair("", ""));
            this.depositButton.setClickable(true);
            this.depositButton.setBackgroundResource(R.drawable.common_big_btn_bg);
        }
    }

    /**
     * Hides the list, the empty layout and the animation view, and shows the error layout after
     * passing it the imageUrl from AddressConfigManager. Its visibility is what retryLoad's
     * callers in initListener check before reloading.
     */
    public final void showNetError(String errorMessage) {
        this.listView.setVisibility(8);
        AcidHowever acidHowever = this.netErrorLayout;
        if (acidHowever != null) {
            acidHowever.setTextValue2(AddressConfigManager.getInstance().imageUrl);
            this.netErrorLayout.setVisibility(0);
        }
        this.emptyLayout.setVisibility(8);
        this.animView.setVisibility(8);
    }

    /**
     * Clears the button label while the spinner shows over it and sets loading; resetPayState
     * undoes these three steps.
     */
    public void showLoading() {
        this.signInProgress.setVisibility(0);
        this.depositButton.setText("");
        this.loading = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_depo_recommend_m;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the order number, request time, source type, preset amount and a title value from the
     * arguments, then binds the views from rootView and attaches the click handlers. getArguments
     * must not be null here, because its result is used without a check. The list starts hidden
     * with the animation view showing until fetchAmounts gets a reply.
     */
    @Override
    public void initView() {
        Bundle args = getArguments();
        this.orderNo = args.getString(PairDecoder.decodePair("", ""));
        this.requestTime = Long.valueOf(args.getLong(PairDecoder.decodePair("", "")));
        this.sourceType = args.getString(PairDecoder.decodePair("", ""));
        this.selectedAmount = args.getString(PairDecoder.decodePair("", ""));
        String valText = args.getString(PairDecoder.decodePair("", ""));
        this.titleView = (TextView) this.rootView.findViewById(R.id.top_title);
        this.guideView = (TextView) this.rootView.findViewById(R.id.tv_guide);
        this.backView = (ImageView) this.rootView.findViewById(R.id.iv_back);
        this.noteView = (TextView) this.rootView.findViewById(R.id.tv_note);
        this.listView = (RecyclerView) this.rootView.findViewById(R.id.list_view);
        this.emptyLayout = this.rootView.findViewById(R.id.empty_title_layout);
        this.netErrorLayout = (AcidHowever) this.rootView.findViewById(R.id.net_error_layout);
        YoursTheir yoursTheir = (YoursTheir) this.rootView.findViewById(R.id.anim_view);
        this.animView = yoursTheir;
        yoursTheir.setImageSrc(R.mipmap.icon_anim_depo_pay);
        this.netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DepositRecommendFragment.this.retryLoad(view);
            }
        });
        this.emptyTitleView = (TextView) this.rootView.findViewById(R.id.empty_title);
        TextView textView = (TextView) this.rootView.findViewById(R.id.empty_subtitle);
        this.emptySubtitleView = textView;
        // Nothing else in this class shows the subtitle again.
        textView.setVisibility(8);
        this.depositButton = (TextView) this.rootView.findViewById(R.id.tv_deposit);
        this.signInProgress = (ProgressBar) this.rootView.findViewById(R.id.sign_in_progress);
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DepositRecommendFragment.this.onBackClick(view);
            }
        });
        this.guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DepositRecommendFragment.this.onGuideClick(view);
            }
        });
        this.noteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DepositRecommendFragment.this.onNoteClick(view);
            }
        });
        this.depositButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DepositRecommendFragment.this.onDepositClick(view);
            }
        });
        // Three amount cells per row.
        this.listView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // valText, read from the arguments above, is the format argument of the title string.
        this.titleView.setText(MainApplication.getAppString(R.string.deposit_reco_title1, valText));
        this.listView.setVisibility(8);
        this.animView.setVisibility(0);
    }

    /**
     * Needs listView and depositButton already bound by initView. The button stays unclickable,
     * with the inactive background, until renderAmounts or an item click gives an amount.
     * fetchAmounts uses depositPresenter, so it is called only after that field is set.
     */
    @Override
    public void initData() {
        this.depositPresenter = new AccountApi(getActivity());
        this.dataRequest = new ApiClient();
        AmountAdapter amountAdapter = new AmountAdapter(getActivity(), this.listView);
        this.adapter = amountAdapter;
        this.listView.setAdapter(amountAdapter);
        this.depositButton.setClickable(false);
        this.depositButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        fetchAmounts();
    }

    @Override
    public void initListener() {
        // Boolean event: a true value calls retryLoad only while the error layout is visible (0),
        // so a list that loaded normally is not fetched again. Any exception is printed and
        // swallowed inside the consumer, so a failing reload does not end the subscription.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean version) {
                try {
                    if (version.booleanValue()) {
                        LinearLayout linearLayout = DepositRecommendFragment.this.netErrorLayout;
                        if (linearLayout != null && linearLayout.getVisibility() == 0) {
                            DepositRecommendFragment depositRecommendFragment = DepositRecommendFragment.this;
                            depositRecommendFragment.retryLoad(depositRecommendFragment.netErrorLayout);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // Bundle event: the bundle's content is not read. Any such event retries under the same
        // visible-error condition as the Boolean event above.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle bundle) {
                try {
                    LinearLayout linearLayout = DepositRecommendFragment.this.netErrorLayout;
                    if (linearLayout != null && linearLayout.getVisibility() == 0) {
                        DepositRecommendFragment depositRecommendFragment = DepositRecommendFragment.this;
                        depositRecommendFragment.retryLoad(depositRecommendFragment.netErrorLayout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and reused afterwards
        if (this.rootView == null) {
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return this.rootView;
    }

    /**
     * Returns at once while paying is set. Otherwise it reports status 13, sets paying, shows the
     * spinner and submits a NORMAL wallet deposit for orderNo. selectedAmount is passed as both
     * amount strings and 0 as the numeric amount. Both callback paths clear paying and restore the
     * button, so a new payment can start only after the current reply has been handled.
     */
    public final void startPayment() {
        if (this.paying) {
            return;
        }
        AccountApi accountApi = this.depositPresenter;
        if (accountApi != null) {
            accountApi.reportVersionStatus(13);
        }
        // Captured as a final local so the callback uses the amount chosen at submit time, even if
        // the selection changes while the request is pending.
        final String amountText = String.valueOf(this.selectedAmount);
        final Long amountValue = 0L;
        this.paying = true;
        showLoading();
        ReportCallback callback = new ReportCallback() {
            // Returns to the deposit fragment in the host activity, then releases the paying flag
            // and the button state.
            private void finishPayment() {
                ((FunAdviceActivity) DepositRecommendFragment.this.getActivity()).showDepositFragment();
                DepositRecommendFragment.this.paying = false;
                DepositRecommendFragment.this.resetPayState();
            }

            @Override
            public void onSuccess(Object data) {
                // Logs the raw reply text after a fixed prefix before any parsing.
                EventTracker.getInstance().track(PairDecoder.decodePair("", "") + data.toString(), false, true);
                try {
                    // Parses the reply with the shared gson instance and passes its data, with the
                    // amount text, to the payment page. A parse or display failure is only
                    // printed, and the flow still goes on to finishPayment below.
                    NakedSignificance response = BaseApiClient.gson.fromJson(data.toString(), NakedSignificance.class);
                    ActivityManager.showEgpayPage(DepositRecommendFragment.this.activity, response.getData(), amountText, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The return to the deposit screen waits 1000 ms on the application's handler.
                // paying stays set during that wait, so deposit taps are still ignored.
                MainApplication.getApp().getHandler().postDelayed(() -> finishPayment(), 1000L);
            }

            @Override
            public void onFailure(String code, String s) {
                // The failure message goes to showLoading2, and the button is restored at once
                // with no delay.
                DepositRecommendFragment.this.showLoading2(s);
                DepositRecommendFragment.this.paying = false;
                DepositRecommendFragment.this.resetPayState();
            }
        };
        this.depositPresenter.submitDeposit(SymbolManner.WalletType.NORMAL, this.orderNo, amountText, amountText, amountValue, "", callback);
    }

    /**
     * Does nothing when NetworkUtils.checkNetworkOrShowTip returns false. Otherwise it hides the
     * error layout, shows the animation view and the list, and calls fetchAmounts again. The fetch
     * runs only inside the listView null check.
     */
    public void retryLoad(View v) {
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }
        LinearLayout linearLayout = this.netErrorLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(8);
        }
        YoursTheir yoursTheir = this.animView;
        if (yoursTheir != null) {
            yoursTheir.setVisibility(0);
        }
        RecyclerView recyclerView = this.listView;
        if (recyclerView != null) {
            recyclerView.setVisibility(0);
            fetchAmounts();
        }
    }

    /**
     * The cast assumes the host is FunAdviceActivity; any other host would throw
     * ClassCastException here.
     */
    private void onBackClick(View v) {
        ((FunAdviceActivity) getActivity()).showDepositFragment();
    }

    /**
     * Always passes 0 as the request time, not the requestTime field read from the arguments.
     */
    private void onGuideClick(View v) {
        fetchRecommend(0L);
    }

    private void onNoteClick(View v) {
        // The rule type key given here decides which title showRuleDialog picks.
        showRuleDialog(PairDecoder.decodePair("", ""));
    }

    private void onDepositClick(View v) {
        startPayment();
    }

    /**
     * Creates a new ApiClient for each call instead of using dataRequest, and sends
     * platformCodeC5, 15 and requestTime unchanged. A non-null reply is cast to MediaQueue and
     * opened as a popup. Failures are ignored, so a failed guide tap shows nothing.
     */
    public final void fetchRecommend(final long requestTime) {
        new ApiClient().queryHelicopter(getActivity(), AppStrings.platformCodeC5, 15, requestTime, "", new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                final MediaQueue queue = (MediaQueue) data;
                if (queue != null) {
                    DepositRecommendFragment.this.showRecommendList(queue);
                }
            }

            @Override
            public void onFailure(String code, String s) {
            }
        });
    }

    /**
     * Sends orderNo and the current selectedAmount. A null reply, or a null value under the first
     * checked key, goes to showNetError with an empty message. Otherwise the array under the
     * second key is rendered. A failed request passes its message to showNetError.
     */
    public final void fetchAmounts() {
        this.depositPresenter.submitActivityForm(this.activity, this.orderNo, this.selectedAmount, new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                JSONObject params = (JSONObject) data;
                if (params == null || params.isNull(PairDecoder.decodePair("", ""))) {
                    DepositRecommendFragment.this.showNetError("");
                    return;
                }
                // optJSONArray returns null when the value is missing or is not an array.
                // renderAmounts then gives null to the adapter, whose getItemCount returns 0, so
                // the empty layout shows.
                JSONArray dataArray = params.optJSONArray(PairDecoder.decodePair("", ""));
                DepositRecommendFragment.this.renderAmounts(dataArray);
            }

            @Override
            public void onFailure(String code, String s) {
                DepositRecommendFragment.this.showNetError(s);
            }
        });
    }

    /**
     * Builds one label per queue entry, then a popup anchored to guideView. Choosing an entry
     * opens a web page built from two fields of that entry. Labels and entries share the same
     * order, so the popup position maps straight into list; for example, picking the third label
     * reads list.getItem(2).
     */
    public final void showRecommendList(final MediaQueue list) {
        this.amountLabels = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            this.amountLabels[i] = list.getItem(i).getString(PairDecoder.decodePair("", ""));
        }
        this.amountPopup = new ProductPricePopup(this.activity, this.guideView, "", -1, this.amountLabels, new AccountSelectListener() {
            @Override
            public void onAccountSelected(int pos, ParamMap params) {
                ParamMap item = list.getItem(pos);
                ParamMap intent = new ParamMap();
                intent.putString(PairDecoder.decodePair("", ""), item.getString(PairDecoder.decodePair("", "")));
                intent.putString(PairDecoder.decodePair("", ""), item.getString(PairDecoder.decodePair("", "")));
                ActivityManager.showWebPageActivity(DepositRecommendFragment.this.activity, intent);
            }
        });
        // Gives the popup window a non-null BitmapDrawable that wraps no bitmap, so the window has
        // a blank background.
        this.amountPopup.popupWindow.setBackgroundDrawable(new BitmapDrawable(MainApplication.getApp().getResources(), (Bitmap) null));
        this.amountPopup.showAt(this.guideView);
    }

    /**
     * Fetches rule content for ruleType through dataRequest and shows it in a ProteinIntroDialog
     * whose title depends on ruleType. The dialog is built only when none exists. Its dismiss
     * callback clears ruleDialog, so the next reply after a dismissal builds a new dialog with
     * fresh title and content.
     */
    public final void showRuleDialog(final String ruleType) {
        this.dataRequest.queryDetail(this.activity, ruleType, new ReportCallback() {
            private void onRuleDialogDismissed(ActionDialog dialog) {
                DepositRecommendFragment.this.ruleDialog = null;
            }

            @Override
            public void onSuccess(Object data) {
                try {
                    ProteinDeck response = BaseApiClient.gson.fromJson(data.toString(), ProteinDeck.class);
                    String title = "";
                    String str = ruleType;
                    int c = -1;
                    // The hash comparisons pick a candidate, and the equals call confirms it,
                    // because different strings can share a hash. Matches map to 0, 1 or 2, which
                    // select the guide, note or rule title. Any other type keeps -1 and an empty
                    // title.
                    int hashCode = str.hashCode();
                    if (hashCode != -1656447725) {
                        if (hashCode != 183431643) {
                            if (hashCode == 1034592407 && str.equals(PairDecoder.decodePair("", ""))) {
                                c = 2;
                            }
                        } else if (str.equals(PairDecoder.decodePair("", ""))) {
                            c = 0;
                        }
                    } else if (str.equals(PairDecoder.decodePair("", ""))) {
                        c = 1;
                    }
                    if (c == 0) {
                        title = MainApplication.getAppString(R.string.deposit_guide);
                    } else if (c == 1) {
                        title = MainApplication.getAppString(R.string.deposit_note);
                    } else if (c == 2) {
                        title = MainApplication.getAppString(R.string.deposit_rule);
                    }
                    // When a dialog already exists, its earlier title and content stay. Only the
                    // dismiss callback is reattached before it is shown again.
                    if (DepositRecommendFragment.this.ruleDialog == null) {
                        DepositRecommendFragment.this.ruleDialog = new ProteinIntroDialog(DepositRecommendFragment.this.activity, title, response.getContent());
                    }
                    DepositRecommendFragment.this.ruleDialog.setDismissCallback(dialog -> onRuleDialogDismissed(dialog));
                    DepositRecommendFragment.this.ruleDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String code, String s) {
                // A failed fetch shows no dialog and leaves ruleDialog unchanged.
                DepositRecommendFragment.this.showLoading2(s);
            }
        });
    }

    /**
     * Holds the amount array and draws each entry as a grid cell. As an inner class it reads and
     * writes the fragment's selectedIndex and selectedAmount directly.
     */
    public class AmountAdapter extends BaseRecyclerAdapter {
        public JSONArray data;

        public AmountAdapter(Activity context, RecyclerView recyclerView) {
            super(context, recyclerView);
        }

        @Override
        public int getItemCount() {
            JSONArray jSONArray = this.data;
            if (jSONArray != null) {
                return jSONArray.length();
            }
            return 0;
        }

        /**
         * Returns null for a missing array or an out-of-range position, so bindItem and
         * onItemClick skip such positions. For example, position 3 in a 3-item array gives null.
         */
        public JSONObject getItem(int position) {
            JSONArray jSONArray = this.data;
            return (jSONArray == null || position < 0 || position >= jSONArray.length()) ? null : this.data.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public void onDataLoaded() {
        }

        /**
         * Replaces the array reference and redraws every cell; passing null empties the list.
         */
        public void setData(JSONArray jSONArray) {
            this.data = jSONArray;
            notifyDataSetChanged();
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_amount_list;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new AmountViewHolder(view);
        }

        @Override
        public void onBindItemHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem(viewHolder, position);
        }

        /**
         * Tags the cell with its position for onItemClick, then fills the amount and the
         * description from two keys through format strings. It then styles the cell: color_k with
         * the selected background when position equals selectedIndex, otherwise color_b and
         * color_999999 with the unselected background. Both branches set all three styles because
         * RecyclerView reuses cells, which would otherwise keep the previous cell's look. A null
         * item leaves the cell untouched.
         */
        public final void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
            AmountViewHolder amountViewHolder = (AmountViewHolder) viewHolder;
            JSONObject item = getItem(position);
            if (item != null) {
                amountViewHolder.itemView.setTag(Integer.valueOf(position));
                amountViewHolder.amountText.setText(String.format(MainApplication.getAppString(R.string.deposit_rmb_amount), item.optString(PairDecoder.decodePair("", ""))));
                String descText = String.format(MainApplication.getAppString(R.string.deposit_reco_title3), item.optString(PairDecoder.decodePair("", "")));
                amountViewHolder.descText.setText(descText);
                if (position == DepositRecommendFragment.this.selectedIndex) {
                    amountViewHolder.amountText.setTextColor(this.context.getResources().getColor(R.color.color_k));
                    amountViewHolder.container.setBackgroundResource(R.drawable.bg_amount_selected);
                    amountViewHolder.descText.setTextColor(this.context.getResources().getColor(R.color.color_k));
                    return;
                }
                amountViewHolder.amountText.setTextColor(this.context.getResources().getColor(R.color.color_b));
                amountViewHolder.container.setBackgroundResource(R.drawable.bg_amount_unselect);
                amountViewHolder.descText.setTextColor(this.context.getResources().getColor(R.color.color_999999));
            }
        }

        @Override
        public void onBindViewHolderWithPayloads(RecyclerView.ViewHolder holder, List list) {
        }

        /**
         * Looks up the cell's views once per holder and sends every tap on the whole cell to
         * onItemClick.
         */
        public class AmountViewHolder extends RecyclerView.ViewHolder {
            public View container;
            public TextView amountText;
            public TextView descText;
            public ImageView hotIcon;

            public AmountViewHolder(View itemView) {
                super(itemView);
                this.container = itemView.findViewById(R.id.cl_amount);
                this.amountText = (TextView) itemView.findViewById(R.id.tv_value);
                this.descText = (TextView) itemView.findViewById(R.id.tv_description);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_hot);
                this.hotIcon = imageView;
                // The hot icon is hidden for every cell, and nothing in this class shows it.
                imageView.setVisibility(8);
                if (GTConfig.instance().typefaceBold != null) {
                    this.amountText.setTypeface(GTConfig.instance().typefaceMedium);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AmountViewHolder.this.onItemClick(view);
                    }
                });
            }

            /**
             * Ignores the tap when DateUtils.checkRefreshInterval returns true. Otherwise it reads
             * the position from the tag set in bindItem, stores the position and that entry's
             * amount on the fragment, enables the deposit button and calls refresh on the adapter.
             * Tapping a different cell therefore changes the amount that startPayment will submit.
             */
            public void onItemClick(View v) {
                if (DateUtils.checkRefreshInterval()) {
                    return;
                }
                // Uses the tag that bindItem wrote for this same cell when it found an item at
                // that position.
                int position = ((Integer) this.itemView.getTag()).intValue();
                JSONObject clicked = AmountAdapter.this.getItem(position);
                if (clicked != null) {
                    DepositRecommendFragment.this.selectedIndex = position;
                    DepositRecommendFragment.this.selectedAmount = clicked.optString(PairDecoder.decodePair("", ""));
                    DepositRecommendFragment.this.depositButton.setClickable(true);
                    DepositRecommendFragment.this.depositButton.setBackgroundResource(R.drawable.common_big_btn_bg);
                    AmountAdapter.this.refresh();
                }
            }
        }
    }
}
