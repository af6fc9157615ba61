/*
 * Lists a user's bank cards and lets the user add a card or pick one. initData starts a background
 * load of the bank catalogue from assets into banks, which renderBankList uses to match each
 * card's bank code to a logo. requestBankInfo, given an AccountApi, fetches the card list,
 * replaces some cards with entries from the change-proposal list, and renders one row per card. On
 * failure a no-message layout is shown whose button retries with the stored presenter, and an
 * RxBus event also retries while that layout is visible. Clicks are reported through the Callback2
 * set by setListener.
 */
package very.roof.symbol;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.account2.AccountApi;
import app.MainApplication;
import app.history.loss.AssetReader;
import app.base.BaseFragment;
import bus.RxBus;
import app.config.AddressConfigManager;
import app.config.Callback2;
import app.config.ReportCallback;
import app.executor.ThreadPoolManager;
import app.session.BaseApiClient;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;
import injury.transform.advocate.recognize.ImmigrationWorried;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import app.crypto.PairDecoder;

import very.therapy.container.social.OperateShell;

import visit.memory.being.board.BankEntry;
import visit.present.reader.below.RecallDrive;
import visit.stage.bad.GodPath;

public class BankInfoListFragment extends BaseFragment {
    public JSONObject bankConfigJson;
    public Callback2 listener;
    /**
     * Holds the number of rows last rendered. It limits the add button to fewer than 3 cards and
     * sets the slot number reported on add.
     */
    public int bankCount = 0;//记录上一次bank的数量

    public RecallDrive userInfoLayout;
    public LinearLayout backInfoListLayout;
    public View addButton;
    public OperateShell noMessageLayout;
    /**
     * Null until requestBankInfo first runs. Retries from the event and the no-message button
     * reuse it.
     */
    public AccountApi presenter;//用于刷新数据

    /**
     * Written on a thread-pool thread by loadBanksAsync and read on the UI thread in
     * renderBankList.
     */
    public ArrayList<BankEntry> banks;

    /**
     * Parses the bundled asset as a JSON array of BankEntry. Any read or parse exception yields
     * null instead of propagating.
     */
    public static ArrayList<BankEntry> loadBankList(Context context) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(AssetReader.readAsset(MilkStraight.ASSETS_FUNC_BANK), new TypeToken<List<BankEntry>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
    @Override
    public void initView() {
        //绑定视图 //初始化
        backInfoListLayout = rootView.findViewById(R.id.backinfo_list_layout);
        userInfoLayout = rootView.findViewById(R.id.userinfo_layout);
        addButton = rootView.findViewById(R.id.backinfo_add);
        noMessageLayout = rootView.findViewById(R.id.noMessageLayout);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setListener are ignored. The next slot is reported: with 2 cards
                // rendered, the value is 3.
                if (listener != null) {
                    listener.onResult(bankCount + 1);
                }
            }
        });
    }

    @Override
    public void initListener() {
        // The subscription goes through addDisposable, and events are delivered on the main
        // thread. A request is made again only while the no-message layout is visible, so a list
        // already shown is not refetched.
        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            // 无数据页面显示时重新请求
                            if (noMessageLayout != null && noMessageLayout.getVisibility() == View.VISIBLE) {
                                requestBankInfo(presenter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    public void requestBankInfo(AccountApi presenter) {
        // Stored so that later retries can call requestBankInfo without an argument from outside.
        this.presenter = presenter;
        presenter.requestBankList(new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // The success path first swaps in the card layout. Any exception below, such
                    // as bad JSON, a missing key or a null list, ends in showNoMessage.
                    userInfoLayout.setVisibility(View.VISIBLE);
                    noMessageLayout.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(data.toString());
                    JSONObject dataattr = jsonObject.getJSONObject(PairDecoder.decodePair("", ""));
                    // Kept for buildBankDescription, which reads per-order entries from it.
                    bankConfigJson = dataattr.getJSONObject(PairDecoder.decodePair("", ""));
                    ImmigrationWorried bean = BaseApiClient.gson.fromJson(data.toString(), ImmigrationWorried.class);
                    List<ImmigrationWorried.DataBean.BankListBean> bankList = bean.getData().getBankList();
                    List<ImmigrationWorried.DataBean.BankListBean> bankListBeanList = new ArrayList<>();
                    for (int i = 0; i < bankList.size(); i++) {
                        ImmigrationWorried.DataBean.BankListBean bankListBean = bankList.get(i);
                        // Cards with the decoded status, or with an empty account name, are not
                        // added as they are. Only those with the status are replaced, by proposal
                        // entries with the same id and a non-empty account number. A card with an
                        // empty name and another status is dropped.
                        if (PairDecoder.decodePair("", "").equals(bankListBean.getBankFileStatus()) || TextUtils.isEmpty(bankListBean.getBankAccountName())) {
                            if (PairDecoder.decodePair("", "").equals(bankListBean.getBankFileStatus())) {
                                List<ImmigrationWorried.DataBean.BankProposalListBean> bankProposalList = bean.getData().getBankProposalList();
                                for (int j = 0; j < bean.getData().getBankProposalList().size(); j++) {
                                    if (bankListBean.getId() == bankProposalList.get(j).getId() && !TextUtils.isEmpty(bankProposalList.get(j).getBankAccountNumber())) {
                                        // 从变更申请列表中取出对应的银行卡信息
                                        ImmigrationWorried.DataBean.BankListBean bankListBean1 = new ImmigrationWorried.DataBean.BankListBean();
                                        bankListBean1.setBank(bean.getData().getBankProposalList().get(j).getBank());//设置bankcode
                                        bankListBean1.setBankName(bean.getData().getBankProposalList().get(j).getBankAccountName());
                                        bankListBean1.setBankAccountNumber(bean.getData().getBankProposalList().get(j).getBankAccountNumber());//设置显示的银行账号
                                        bankListBean1.setBankFileStatus(bean.getData().getBankList().get(j).getBankFileStatus());
                                        bankListBean1.setBankOrder(bean.getData().getBankList().get(j).getBankOrder());
                                        bankListBeanList.add(bankListBean1);
                                    }
                                }
                            }
                        } else {
                            bankListBeanList.add(bankListBean);
                        }
                    }
                    // An empty result leaves earlier rows and bankCount untouched, but the add
                    // button visibility is still recomputed.
                    if (bankListBeanList.size() > 0) {
                        renderBankList(bankListBeanList);
                    }
                    updateAddButtonVisibility();
                } catch (Exception e) {
                    showNoMessage();
                }
            }

            @Override
            public void onFailure(String resultMsg, String code) {
                showNoMessage();
            }
        });
    }

    public void renderBankList(final List<ImmigrationWorried.DataBean.BankListBean> bankList) {
        // All rows are rebuilt from scratch, and bankCount takes the new size before the views are
        // cleared.
        bankCount = bankList.size();
        backInfoListLayout.removeAllViews();
        for (int i = 0; i < bankList.size(); i++) {
            final ImmigrationWorried.DataBean.BankListBean bank = bankList.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.bank_item, backInfoListLayout, false);
            GodPath itemView = view.findViewById(R.id.BankItem);
            // The catalogue is scanned in full, and each entry whose code matches sets the image,
            // so the last match wins.
            for (int j = 0; j < banks.size(); j++) {
                String code = banks.get(j).code;
                if (bankList.get(i).getBank().equals(code)) {
                    GodPath.setBankImgRes(banks.get(j).image, itemView.bankImg);
                }
            }
            itemView.setBankName(bank.getBankName() + "");
            itemView.setBankNumber(bank.getBankAccountNumber() + "");
            String desc = buildBankDescription(bank);
            // An effectively final copy of the loop index, so the click listener can capture it.
            int finalI = i;
            itemView.setBankState(finalI, bank.getBankFileStatus(), desc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only rows whose status equals the decoded value react, reporting that row's
                    // bank order to the listener.
                    if (PairDecoder.decodePair("", "").equals(bank.getBankFileStatus())) {
                        listener.onResult(bankList.get(finalI).getBankOrder());
                    }
                }
            });
            backInfoListLayout.addView(view);
        }
    }

    /**
     * Returns null unless the status matches and bankConfigJson is loaded. The card's order is
     * formatted into two decoded key patterns. If the first key is absent or null, the result is
     * null. A missing second key makes getJSONObject throw, which also ends in null. When both
     * config checks pass, the second result overwrites the first.
     */
    public final String buildBankDescription(ImmigrationWorried.DataBean.BankListBean bank) {
        if (!PairDecoder.decodePair("", "").equals(bank.getBankFileStatus())) {
            return null;
        }
        if (bankConfigJson == null) {
            return null;
        }
        try {
            // Locale.ENGLISH keeps the formatted order in ASCII digits whatever the device locale,
            // so order 2 gives the same key everywhere.
            String bankInternetInfo = String.format(Locale.ENGLISH, PairDecoder.decodePair("", ""), bank.getBankOrder());
            String bankCounterInfo = String.format(Locale.ENGLISH, PairDecoder.decodePair("", ""), bank.getBankOrder());

            if (bankConfigJson.isNull(bankInternetInfo)) {
                return null;
            }

            JSONObject bankInternetConfig = bankConfigJson.getJSONObject(bankInternetInfo);
            JSONObject bankCounterConfig = bankConfigJson.getJSONObject(bankCounterInfo);

            String desc = null;
            if (PairDecoder.decodePair("", "").equals(bankCounterConfig.optString(PairDecoder.decodePair("", "")))) {
                // The format string is the localized label plus a decoded suffix. The config's
                // value is then substituted into it.
                String bankCounterDesc = MainApplication.getAppString(R.string.bank_card) + PairDecoder.decodePair("", "");
                desc = String.format(Locale.ENGLISH, bankCounterDesc, bankCounterConfig.optString(PairDecoder.decodePair("", "")));

            }

            if (PairDecoder.decodePair("", "").equals(bankInternetConfig.optString(PairDecoder.decodePair("", "")))) {
                String bankInternetDesc = MainApplication.getAppString(R.string.internet_banking) + PairDecoder.decodePair("", "");
                desc = String.format(Locale.ENGLISH, bankInternetDesc, bankInternetConfig.optString(PairDecoder.decodePair("", "")));
            }

            return desc;
        } catch (Exception ignored) {

        }
        return null;
    }

    public final void updateAddButtonVisibility() {
        // With 0 to 2 cards the add button shows; with 3 or more it is hidden.
        if (bankCount < 3) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
    }

    public final void showNoMessage() {
        // Each view is null-checked, so this tolerates views that are not yet bound. The retry
        // button reuses the stored presenter.
        if (noMessageLayout != null) {
            noMessageLayout.setVisibility(View.VISIBLE);
            noMessageLayout.setBtn(AddressConfigManager.getInstance().assetUrl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestBankInfo(presenter);
                }
            });
        }

        if (userInfoLayout != null) {
            userInfoLayout.setVisibility(View.GONE);
        }
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    @Override
    public void initData() {
        //在这里获取数据等等
        loadBanksAsync();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kyc_userinfo_backinfo_list;
    }

    /**
     * Returns at once. banks stays null until the task finishes, and stays null if parsing fails.
     */
    public void loadBanksAsync() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                banks = loadBankList(MainApplication.getApp());
            }
        });
    }
}
