/*
 * Result screen of the risk assessment. initViewData reads the result id from the intent, and
 * onRetry sends it through helper.getRiskResult. On success it picks the level text and
 * background, splits the returned product id string, keeps only the ids ProductManager knows and
 * shows them as a two-column grid. The chosen product is kept in selectedId and selectedIndex and
 * also in GTConfig under a key built from the login phone number, so the adapter restores it and
 * the restart button clears it. Sign-in opens the chart screen for the chosen product, and a
 * failed load closes this screen.
 */
package visit.soil.survey.moreover;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import activity.BaseActivity;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.order6.DateUtils;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.quote.image.AssetBitmapLoader;
import app.config.ReportCallback;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;
import injury.partly.couch.lung.ServeDeath;

import java.util.ArrayList;
import java.util.List;

/**
 * 风险测评结果页
 */
public class NetPileActivity extends BaseActivity {
    public LinearLayout riskResultLayout;
    public TextView riskResultText;
    public RecyclerView recommendList;
    public TextView restartButton, signInButton;
    public String prefKey = PairDecoder.decodePair("", "");
    public int resultId = 0; // 测评结果id
    public int selectedId = 0; // 当前选中的产品id
    public MediaQueue riskData = null;
    public ParamMap selectedProduct = null;
    public int selectedIndex = 0; // 当前选中的产品索引
    /**
     * Holds the raw split of the server's id string, in server order. The adapter keeps its own
     * filtered list under the same name.
     */
    public String[] proIds; // 所有推荐的产品id
    public ProAdapter adapter;

    @Override
    public int getLayoutView() {
        return R.layout.activity_risk_result;
    }

    @Override
    public void initLayoutView() {
        mTitleBar.setAppTitle(MainApplication.getAppString(R.string.risk_assessment));
        riskResultLayout = (LinearLayout) findViewById(R.id.ll_risk_result);
        riskResultText = (TextView) findViewById(R.id.tv_risk_result);
        recommendList = (RecyclerView) findViewById(R.id.rv_risk_recomment);
        restartButton = (TextView) findViewById(R.id.restart_in_button);
        signInButton = (TextView) findViewById(R.id.sign_in_button);
        restartButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
    }

    @Override
    public void initViewData() {
        resultId = getIntent().getIntExtra(PairDecoder.decodePair("", ""), 0);
        recommendList.setLayoutManager(new GridLayoutManager(mContext, 2));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // When DateUtils.checkRefreshInterval() reports true, the click is dropped before either
        // button runs.
        if (DateUtils.checkRefreshInterval()) {
            return;
        }
        if (id == R.id.restart_in_button) {
            // Writing 0 clears the stored product choice for this login, so the next adapter falls
            // back to its first product.
            GTConfig.instance().setIntValue(GTConfig.instance().getLoginPhone() + PairDecoder.decodePair("", "") + PairDecoder.decodePair("", ""), 0);
            ActivityManager.showRiskAssessmentGuide(mContext, true);
            finish();
        } else if (id == R.id.sign_in_button) {
            try {
                // Reads the activity's String array at selectedIndex. A non-numeric entry, a null
                // array or an out-of-range index throws, the exception is swallowed, and the
                // screen stays open.
                int id2 = Integer.valueOf(proIds[selectedIndex]);
                ParamMap product = ProductManager.getInstance().getItemById(id2);
                // The chart screen is opened and this screen closed only when the product is still
                // known to ProductManager.
                if (product != null) {
                    ActivityManager.showChartActivity(mContext, id2, product.getInt(PairDecoder.decodePair("", "")), 18, null);
                    finish();
                }

            } catch (Exception ex) {
            }
        }
    }

    // 数据加载
    @Override
    public void onRetry() {
        showLoading();
        helper.getRiskResult(resultId, new ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                try {
                    // result.toString() is parsed as JSON into ServeDeath. Missing data or a
                    // missing level throws into the empty catch, which leaves the loading state
                    // hidden and the screen without results.
                    ServeDeath riskResult = gson.fromJson(result.toString(), ServeDeath.class);
                    String riskLevel = riskResult.getData().getLevel();
                    // Two decoded level values each get their own text and background; any other
                    // level falls through to the third.
                    if (riskLevel.equals(PairDecoder.decodePair("", ""))) {
                        riskResultText.setText(MainApplication.getAppString(R.string.risk_level_1));
                        riskResultLayout.setBackgroundDrawable(AssetBitmapLoader.loadDrawable(MainApplication.getApp(), MilkStraight.bg_risk_one));
                    } else if (riskLevel.equals(PairDecoder.decodePair("", ""))) {
                        riskResultText.setText(MainApplication.getAppString(R.string.risk_level_2));
                        riskResultLayout.setBackgroundDrawable(AssetBitmapLoader.loadDrawable(MainApplication.getApp(), MilkStraight.bg_risk_two));
                    } else {
                        riskResultText.setText(MainApplication.getAppString(R.string.risk_level_3));
                        riskResultLayout.setBackgroundDrawable(AssetBitmapLoader.loadDrawable(MainApplication.getApp(), MilkStraight.bg_risk_three));
                    }
                    proIds = riskResult.getData().getProductIds().split(PairDecoder.decodePair("", ""));
                    List<Integer> recommendIds = new ArrayList<>();
                    // If the split gives three ids and only the first and third are known, the
                    // grid shows two items while proIds still holds three. A non-numeric piece
                    // makes Integer.valueOf throw and aborts the whole handler, so no adapter is
                    // set.
                    for (int i = 0; i < proIds.length; i++) {
                        if (ProductManager.getInstance().getItemById(Integer.valueOf(proIds[i])) != null) {
                            recommendIds.add(Integer.valueOf(proIds[i])); // 只推荐有效产品
                        }
                    }
                    adapter = new NetPileActivity.ProAdapter(recommendIds);
                    recommendList.setAdapter(adapter);
                } catch (Exception exp) {
                }
            }

            @Override
            public void onFailure(String error, String message) {
                hideLoading();
                finish(); // 获取失败直接返回
            }
        });


    }

    /**
     * Inner adapter that reads and writes the activity's selectedId, selectedIndex and mContext,
     * so it only works while attached to this activity.
     */
    public class ProAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<Integer> proIds;

        public ProAdapter(List<Integer> ids) {
            proIds = ids;
            // Restores the choice saved for this login. A value of 0, which is also the default
            // when nothing is stored, means no choice.
            selectedId = GTConfig.instance().getIntValue(GTConfig.instance().getLoginPhone() + PairDecoder.decodePair("", "") + PairDecoder.decodePair("", ""), 0);
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new NetPileActivity.ProAdapter.ProViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_risk_pro, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            try {
                final int proId = proIds.get(position);
                final ParamMap product = ProductManager.getInstance().getItemById(proId);
                // The default is written into the shared selectedId, so later binds compare
                // against it instead of choosing again.
                if (selectedId == 0) { // 默认选中第一个产品
                    selectedId = proIds.get(0);
                }
                if (selectedId == proId) {
                    ((NetPileActivity.ProAdapter.ProViewHolder) holder).proText.setBackgroundResource(R.drawable.corners_gray_select);
                    ((NetPileActivity.ProAdapter.ProViewHolder) holder).proText.setTextColor(getResources().getColor(R.color.color_k));
                } else {
                    ((NetPileActivity.ProAdapter.ProViewHolder) holder).proText.setBackgroundResource(R.drawable.corners_gray);
                    ((NetPileActivity.ProAdapter.ProViewHolder) holder).proText.setTextColor(getResources().getColor(R.color.color_b));
                }
                ((NetPileActivity.ProAdapter.ProViewHolder) holder).proText.setText(product.getString(PairDecoder.decodePair("", "")));
                ((NetPileActivity.ProAdapter.ProViewHolder) holder).proText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records both the position and the id and saves the id for this login. It
                        // then rebinds every row so the old highlight clears and the new one
                        // shows.
                        selectedIndex = position;
                        selectedId = proIds.get(selectedIndex);
                        GTConfig.instance().setIntValue(GTConfig.instance().getLoginPhone() + PairDecoder.decodePair("", "") + PairDecoder.decodePair("", ""), proId);
                        notifyDataSetChanged(); // 刷新选中
                    }
                });
            } catch (Exception ignore) {
            }
        }

        @Override
        public int getItemCount() {
            return proIds == null ? 0 : proIds.size();
        }

        public class ProViewHolder extends RecyclerView.ViewHolder {
            public TextView proText;

            public ProViewHolder(@NonNull View view) {
                super(view);
                proText = itemView.findViewById(R.id.item_pro);
            }
        }
    }
}
