/*
 * Detail screen for a cached news item that carries a two-sided vote and a linked product quote.
 * initLayoutView pulls the item's ParamMap out of ActivityCache by a key from the intent and wires
 * the views. initViewData then resolves categoryId, itemId, the quote and the market type, and
 * refreshDetail fills the text, image, quote row and vote bar. Live quotes arrive over RxBus and
 * go through updateQuote when their id matches itemId. Taps branch on the account type, and a
 * successful vote edits the cached counts in place and redraws the bar.
 */
package blue.minute.jump.dramatically;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.account2.AccountApi;
import app.MainApplication;
import app.notice.ResponseCallback;
import app.crypto.PairDecoder;
import app.quote.image.AssetBitmapLoader;
import app.params.ParamMap;
import app.product.ProductManager;
import app.ui.DialogClickListener;

import blue.minute.straight.phase.RefuseWomanActivity;

import sdk.bridge.SdkBridge;

import cache.ActivityCache;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.bumptech.glide.Glide;

import dialog.DialogUtil;

import bus.RxBus;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.mountain.board.lung.MilkStraight;
import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import theme.ThemeColorManager;

import timeutil.TimeFormatter;

import visit.shortly.wound.academic.TrickQuote;

/*
 * 资讯投票详情
 * */
public class MarketingEightActivity extends BaseActivity {
	public TextView newsTitleText;
	public TextView newsNameText;
	public TextView newsTimeText;
	public TextView newsCommentText;
	public TextView proValue1Text;
	public TextView proValue2Text;
	public TextView proValue3Text;
	public TextView seekTitleLeftText;
	public TextView seekTitleRightText;
	public TextView seekBtnLeft;
	public TextView seekBtnRight;
	public TextView seekNumText;
	public TextView seekTitleQuestion;
	public TextView analyzeCommentText;
	public TextView suggestionCommentText;

	public SeekBar voteSeekBar;
	public ImageView iconImage;

	public AccountApi requestHelper;

	/**
	 * Held by reference from ActivityCache; vote() writes the new counts and the voted flag into
	 * this same object.
	 */
	public ParamMap detailData;
	public int categoryId = 0;
	public int marketType;
	/**
	 * Product id that links this item to quotes; it filters RxBus quote events and is passed to
	 * the chart screen.
	 */
	public int itemId;

	/**
	 * Latest quote for itemId; it starts as the ProductManager entry and is replaced by each
	 * matching live quote.
	 */
	public ParamMap quoteData = null;

	public TrickQuote priceButtonLayout;


	@Override
	public int getLayoutView() {
		return R.layout.activity_community_detail;
	}

	@Override
	public void initLayoutView() {
		// The intent carries only a cache key, not the item itself; the ParamMap is fetched from
		// ActivityCache by that key.
		String cacheKey = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
		detailData = (ParamMap) ActivityCache.getObject(cacheKey);

		detailData.logAll();

		mTitleBar.setAppTitle(R.string.community_time_title);
		mTitleBar.setRightBitmap(AssetBitmapLoader.loadBitmap(this, MilkStraight.a_icon_kline), 0);
		// The left title button closes the screen; the right one, which shows the chart bitmap,
		// opens the chart.
		mTitleBar.setBtnClickListener(new DialogClickListener() {
			@Override
			public void onClick(int id) {
				if (id == R.id.title_left_btn) {
					finish();
				} else if (id == R.id.title_right_btn) {
					openChart();
				}
			}
		});

		newsTitleText = (TextView) findViewById(R.id.tv_news_title);
		newsNameText = (TextView) findViewById(R.id.tv_news_name);
		newsTimeText = (TextView) findViewById(R.id.tv_news_time);
		newsCommentText = (TextView) findViewById(R.id.tv_news_comment);

		proValue1Text = (TextView) findViewById(R.id.tv_pro_value1);
		proValue2Text = (TextView) findViewById(R.id.tv_pro_value2);
		proValue3Text = (TextView) findViewById(R.id.tv_pro_value3);

		seekTitleLeftText = (TextView) findViewById(R.id.seek_title_left);
		seekTitleRightText = (TextView) findViewById(R.id.seek_title_right);

		seekBtnLeft = (TextView) findViewById(R.id.seek_btn_left);
		seekBtnRight = (TextView) findViewById(R.id.seek_btn_right);
		seekNumText = (TextView) findViewById(R.id.seek_num_value);
		seekTitleQuestion = (TextView) findViewById(R.id.seek_title_question);
		analyzeCommentText = (TextView) findViewById(R.id.tv_analyze_comment);
		suggestionCommentText = (TextView) findViewById(R.id.tv_suggestion_comment);
		voteSeekBar = (SeekBar) findViewById(R.id.seek_view);

		iconImage = (ImageView) findViewById(R.id.img_icon);

		priceButtonLayout = (TrickQuote) findViewById(R.id.price_btn_layout);

		seekBtnLeft.setOnClickListener(this);
		seekBtnRight.setOnClickListener(this);
		seekTitleQuestion.setOnClickListener(this);
		iconImage.setOnClickListener(this);

		// Any button in the price layout opens the chart, whatever id it reports.
		priceButtonLayout.setBtnClickListener(new DialogClickListener() {
			@Override
			public void onClick(int id) {
				openChart();
			}
		});
		priceButtonLayout.setVisibility(View.VISIBLE);
		// The bar only displays the vote split; users vote through the two buttons, not by
		// dragging.
		voteSeekBar.setEnabled(false);
	}


	@Override
	public void initViewData() {
		onSendQuote();
		requestHelper = new AccountApi(this);

		if (detailData != null) {
			categoryId = detailData.getInt(PairDecoder.decodePair("", ""));
			itemId = detailData.getInt(PairDecoder.decodePair("", ""));
			// The quote is looked up once here; marketType comes from it and is later handed to
			// the chart screen.
			quoteData = ProductManager.getInstance().getItemById(itemId);
			marketType = quoteData.getInt(PairDecoder.decodePair("", ""));

			refreshDetail();
		}
	}


	public final void updateQuote(ParamMap quote) {
		if (quote == null) {
			return;
		}

		quoteData = quote;

		// Trend is -1 when one quote field starts with a decoded prefix, otherwise 1 when another
		// field starts with a second prefix, otherwise 0; ThemeColorManager colors the change text
		// by it.
		int quoteTrend = quote.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", "")) ? -1
				: quoteData.getString(PairDecoder.decodePair("", ""))
				.startsWith(PairDecoder.decodePair("", "")) ? 1 : 0;

		String deltaRatio = quoteData.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", "");
		proValue1Text.setText(quoteData.getString(PairDecoder.decodePair("", "")));
		proValue2Text.setText(quoteData.getString(PairDecoder.decodePair("", "")));
		proValue3Text.setText(deltaRatio);

		ThemeColorManager.getInstance().setTextColorFor(proValue3Text, quoteTrend);

		if (priceButtonLayout != null) {
			priceButtonLayout.setTickData(quoteData, 0);
		}
	}


	//更新资讯详情
	public final void refreshDetail() {
		if (detailData == null) {
			return;
		}

		newsNameText.setText(detailData.getString(PairDecoder.decodePair("", "")));
		newsTitleText.setText(detailData.getString(PairDecoder.decodePair("", "")));
		newsCommentText.setText(detailData.getString(PairDecoder.decodePair("", "")));

		long updateTime = detailData.getLong(PairDecoder.decodePair("", ""));
		newsTimeText.setText(TimeFormatter.getInstance().formatMonthDay(updateTime / 1000));

		String picUrl = detailData.getString(PairDecoder.decodePair("", ""));

		// Glide shows the no-picture mipmap while loading and again if the load fails.
		Glide.with(mContext).load(picUrl)
				.placeholder(R.mipmap.a_news_nopic).error(R.mipmap.a_news_nopic).into(iconImage);

		analyzeCommentText.setText(detailData.getString(PairDecoder.decodePair("", "")));
		suggestionCommentText.setText(detailData.getString(PairDecoder.decodePair("", "")));

		updateQuote(quoteData);
		refreshVoteView();
	}

	public final void refreshVoteView() {
		if (detailData == null) {
			return;
		}


		// The dark theme swaps the red and green backgrounds of the two buttons and uses the red
		// progress drawable; the light theme uses green.
		if (ThemeColorManager.getInstance().darkTheme) {
			seekBtnLeft.setBackgroundResource(R.drawable.community_detail_red_bg);
			seekBtnRight.setBackgroundResource(R.drawable.community_detail_green_bg);
			voteSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.community_detail_red_seekbar));
		} else {
			seekBtnLeft.setBackgroundResource(R.drawable.community_detail_green_bg);
			seekBtnRight.setBackgroundResource(R.drawable.community_detail_red_bg);
			voteSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.community_detail_green_seekbar));
		}

		// Text colors come from chartDown for the left side and chartUp for the right, independent
		// of the background swap above.
		seekBtnLeft.setTextColor(ThemeColorManager.getInstance().chartDown);
		seekBtnRight.setTextColor(ThemeColorManager.getInstance().chartUp);
		seekTitleLeftText.setTextColor(ThemeColorManager.getInstance().chartDown);
		seekTitleRightText.setTextColor(ThemeColorManager.getInstance().chartUp);

		int topCount = detailData.getInt(PairDecoder.decodePair("", ""));
		int bottomCount = detailData.getInt(PairDecoder.decodePair("", ""));
		int totalCount = detailData.getInt(PairDecoder.decodePair("", ""));
		// Cases are tested in order. No votes gives an empty gray bar without a thumb, replacing
		// the drawable chosen above. All votes on one side pins the bar at 100 or 0 and also hides
		// the thumb.
		if (totalCount == 0) {
			voteSeekBar.setProgress(0);

			seekTitleLeftText.setText(PairDecoder.decodePair("", ""));
			seekTitleRightText.setText(PairDecoder.decodePair("", ""));
			voteSeekBar.setThumb(null);
			voteSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.community_detail_gray_seekbar));
		} else if (topCount == totalCount) {
			voteSeekBar.setProgress(100);

			seekTitleLeftText.setText(PairDecoder.decodePair("", ""));
			seekTitleRightText.setText(PairDecoder.decodePair("", ""));
			voteSeekBar.setThumb(null);
		} else if (bottomCount == totalCount) {
			voteSeekBar.setProgress(0);

			seekTitleLeftText.setText(PairDecoder.decodePair("", ""));
			seekTitleRightText.setText(PairDecoder.decodePair("", ""));
			voteSeekBar.setThumb(null);
		} else {
			// Integer division floors the share: 3 of 8 votes gives 3*100/8 = 37, so the bar sits
			// at 37 and the right label shows 63; in this branch the two labels add up to 100.
			int globalPer = topCount * 100 / totalCount;

			voteSeekBar.setProgress(globalPer);

			String percentStr1 = globalPer + PairDecoder.decodePair("", "");
			seekTitleLeftText.setText(percentStr1);
			String percentStr2 = (100 - globalPer) + PairDecoder.decodePair("", "");
			seekTitleRightText.setText(percentStr2);
		}
		seekNumText.setText("" + totalCount);
	}


	/**
	 * Type 0 comes from the left button and 1 from the right; a voted flag already set in
	 * detailData stops the request with a toast.
	 */
	public final void vote(final int type) {
		//是否已投票
		boolean voted = detailData.getBoolean(PairDecoder.decodePair("", ""));

		if (voted) {
			showToastPopWindow(MainApplication.getAppString(R.string.community_vote_check));
			return;
		}

		requestHelper.submitRecord(this, categoryId, type, new ResponseCallback() {
			@Override
			public void onSuccess(Object data) {
				showToastPopWindow(MainApplication.getAppString(R.string.community_vote_suc));

				int topCount = detailData.getInt(PairDecoder.decodePair("", ""));
				int bottomCount = detailData.getInt(PairDecoder.decodePair("", ""));
				int totalCount = detailData.getInt(PairDecoder.decodePair("", ""));

				// On success nothing is refetched. The voted flag is set, and type 1 stores
				// bottomCount + 1 while any other type stores topCount + 1, each with totalCount +
				// 1, before the bar is redrawn from these values.
				detailData.putBoolean(PairDecoder.decodePair("", ""), Boolean.TRUE);

				if (type == 1) {
					detailData.putInt(PairDecoder.decodePair("", ""), bottomCount + 1);
					detailData.putInt(PairDecoder.decodePair("", ""), totalCount + 1);
				} else {
					detailData.putInt(PairDecoder.decodePair("", ""), topCount + 1);
					detailData.putInt(PairDecoder.decodePair("", ""), totalCount + 1);
				}

				refreshVoteView();
			}

			@Override
			public void onFailure(String code, String msg) {
				// On failure only a toast appears; detailData stays unchanged, so the voted flag
				// is still unset and the user can vote again.
				showToastPopWindow(MainApplication.getAppString(R.string.community_vote_fail));
			}
		});
	}


	//跳转到k线图
	public final void openChart() {
		// No chart opens without a quote, or when a decoded field of the quote reads 0; a tip
		// toast is shown instead.
		if (quoteData == null || quoteData.getInt(PairDecoder.decodePair("", "")) == 0) {
			showToastPopWindow(MainApplication.getAppString(R.string.bulletin_quote_tips));
		} else {
			ActivityManager.showChartActivity(this, itemId, marketType, 0, null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 200 and 316 from a child screen are passed on to this screen's caller and
		// the screen closes; other codes leave it open.
		if (resultCode == 200) {
			setResult(200);
			finish();
		} else if (resultCode == 316) {
			setResult(316);
			finish();
		}
	}

	/**
	 * Subscribes to quotes for the ids ProductManager merges with itemId; live updates then come
	 * back through the RxBus handler in registerRxBus.
	 */
	@Override
	public void onSendQuote() {
		//进入页面时订阅行情
		SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(itemId));

	}


	@Override
	public void onClick(View v) {
		// The image tap is checked before the account type, so the picture viewer opens whatever
		// the account state.
		if (v.getId() == R.id.img_icon) {
			ArrayList<String> imgList = new ArrayList<>();
			imgList.add(detailData.getString(PairDecoder.decodePair("", "")));

			Intent intent2 = new Intent();
			Bundle bundle2 = new Bundle();
			bundle2.putStringArrayList(PairDecoder.decodePair("", ""), imgList);
			// The viewer gets a one-item list with start index 0, packed in a Bundle stored under
			// a single extra.
			bundle2.putInt(PairDecoder.decodePair("", ""), 0);

			intent2.putExtra(PairDecoder.decodePair("", ""), bundle2);
			intent2.setClass(mContext, RefuseWomanActivity.class);
			mContext.startActivity(intent2);
		} else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
			if (v.getId() == R.id.seek_btn_left) {
				vote(0);
			} else if (v.getId() == R.id.seek_btn_right) {
				vote(1);
			} else if (v.getId() == R.id.seek_title_question) {
				String voteTitle = detailData.getString(PairDecoder.decodePair("", ""));
				ActivityManager.showCommunityQuestionActivity(mContext, 0, voteTitle);
			}
		} else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
			//弹窗
			DialogUtil.showConfirmDialog(mContext, MainApplication.getAppString(R.string.change_real_account_title),
					MainApplication.getAppString(R.string.btn_change_trade_real), new DialogClickListener() {
						@Override
						public void onClick(int id) {
							// The confirm action looks up the main activity in ActivityCache. If
							// it is found, it switches tab, opens the drawer and closes this
							// screen; otherwise the tap does nothing.
							DocumentMeterActivity act = (DocumentMeterActivity) ActivityCache.getActivity(
									DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
							if (act != null) {
								act.switchTab(PairDecoder.decodePair("", ""), "");
								act.openDrawer();
								MarketingEightActivity.this.finish();
							}
						}
					});
		} else {  //未登陆
			ActivityManager.toLoginResult(mContext, 317, 2);
		}


	}

	@Override
	public void registerRxBus() {
		super.registerRxBus();
		// Quote events for every product arrive here on the main thread; only those whose id
		// equals itemId update the screen.
		bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ParamMap>() {
					@Override
					public void accept(@NonNull ParamMap quote) {
						// Exceptions are caught inside the consumer, so a malformed quote is
						// logged instead of reaching the stream's error path and ending the
						// subscription.
						try {
							int itemId2 = quote.getInt(PairDecoder.decodePair("", ""));
							if (itemId2 == itemId) {
								updateQuote(quote);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
	}


}
