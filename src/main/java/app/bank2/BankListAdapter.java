/*
 * Binds a list of BathroomOrigin bank accounts into item_bank_list rows, with a single-choice
 * radio mark on each row, and offers a static lookup from bank code to icon asset name. The
 * constructor preselects the row whose code matches the passed account. convert fills each row
 * with the name, the last four characters of the account number, the icon loaded through
 * AssetBitmapLoader, and the radio state. A tap on a row moves selectedPosition, rebinds every
 * row, and forwards the position to the item-click listener. selectedPosition is the state shared
 * between binding and clicking, and it is -1 while no row is chosen.
 */
package app.bank2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hyh.ph.bn.R;

import app.recycler.BaseRecyclerAdapter;
import app.MainApplication;
import app.crypto.PairDecoder;
import app.quote.image.AssetBitmapLoader;
import app.recycler.ItemViewHolder;

import injury.inside.sound.emotional.BathroomOrigin;
import injury.mountain.board.lung.MilkStraight;

import java.util.List;

public class BankListAdapter extends BaseRecyclerAdapter<BathroomOrigin, ItemViewHolder> {
    /**
     * Index into the data set of the chosen row, or -1 when no row is chosen. Each bind compares
     * it against the holder's layout position.
     */
    public int selectedPosition = -1;
    public Context context;

    public BankListAdapter(Context context, @Nullable List<BathroomOrigin> dataSet, BathroomOrigin info) {
        super(R.layout.item_bank_list, dataSet);
        this.context = context;
        //默认选择当前的银行卡
        if (dataSet != null && info != null) {
            // The loop does not stop at the first match, so when two accounts share a code the
            // later index wins. A null list, a null info, or no match leaves the value at -1.
            for (int i = 0; i < dataSet.size(); i++) {
                if (dataSet.get(i).getCode().equals(info.getCode())) {
                    selectedPosition = i;
                }
            }
        }
    }

    /**
     * Walks a chain of equals tests against codes from PairDecoder, one per bank, and returns the
     * MilkStraight asset name of the first match. An unknown code falls through to the generic
     * icon_pay_wy name. bankCode must be non-null, because equals is called on it.
     */
    public static String getBankIcon(String bankCode) {
        String iconId = MilkStraight.icon_pay_wy;
        if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_jiaotong_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_zhongxin_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_ningbo_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_shanghainongshang_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_zhongguonongye_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_weishang_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_gongshang_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_zheshang_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_guangdongfazhan_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_shanghai_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_beijing_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_pingan_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_zhongguominshang_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_pufa_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_beijingnongshang_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_guangzhou_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_nanjing_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_zhaoshang_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_hangzhou_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_zhongguoguangda_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_huaxia_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_zhongguojianshe_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_zhongguo_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_xingye_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_zhongguoyouzhengchuxu_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_bohai_bank;
        } else if (bankCode.equals(
                PairDecoder.decodePair("",
                        ""))) {
            iconId = MilkStraight.b_dongya_bank;
        }
        return iconId;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void convert(@NonNull ItemViewHolder baseViewHolder, BathroomOrigin info) {
        try {
            TextView tvTitle = baseViewHolder.findView(R.id.tv_title);
            TextView tvSub = baseViewHolder.findView(R.id.tv_sub);
            ImageView ivIcon = baseViewHolder.findView(R.id.iv_icon);
            ImageView ivRadio = baseViewHolder.findView(R.id.iv_radio);
            ConstraintLayout rootLayout = baseViewHolder.findView(R.id.cl_main);
            tvTitle.setText(info.getName());
            // Keeps only the last four characters of the account number and inserts them into a
            // format pattern from PairDecoder; for example, 6222020200112233 contributes 2233. A
            // number shorter than four characters makes substring throw, and the catch below then
            // leaves the rest of this row unbound.
            tvSub.setText(String.format(
                    PairDecoder.decodePair("",
                            ""), info.getBankAccountNumber().substring(info.getBankAccountNumber().length() - 4)));

            // The radio image is set on both branches because holders are recycled and would
            // otherwise keep the previous row's state.
            if (baseViewHolder.getLayoutPosition() == selectedPosition) {
                ivRadio.setImageResource(R.mipmap.a_icon_selected);
            } else {
                ivRadio.setImageResource(R.mipmap.a_icon_unselected);
            }

            String bankIconId = getBankIcon(info.getCode());
            // The icon name from getBankIcon is turned into a bitmap from the app's assets on
            // every bind.
            ivIcon.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), bankIconId));
            rootLayout.setOnClickListener(v -> {
                onBankClicked(baseViewHolder, rootLayout, v);
            });
        } catch (Exception e) {
        }
    }

    private void onBankClicked(ItemViewHolder baseViewHolder, ConstraintLayout rootLayout, View v) {
        // The position is read from the holder when the tap happens. notifyDataSetChanged then
        // rebinds every row, so the old radio clears and the new one fills.
        selectedPosition = baseViewHolder.getLayoutPosition();
        notifyDataSetChanged();
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(this, rootLayout, selectedPosition);
        }
    }

    public int getSelectedPosition() {
        // Returns -1 until a row is tapped, unless the constructor found a matching code.
        return selectedPosition;
    }
}
