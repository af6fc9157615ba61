/*
 * Shows one open position's details and lets the user modify or close it. initLayoutView reads an
 * order index from the launching intent, looks the order up through ProductManager and binds the
 * views. initViewData then sets up the title bar and fills the fixed fields, and
 * refreshOrderFields repaints profit, close price and the two stop levels. Three RxBus
 * subscriptions fetch the order again by the same index and repaint it, two of them filtered by
 * product id or order index. Every map key and event name comes from PairDecoder.decodePair, and
 * the state they share is orderIndex, productId and the current order map.
 */
package injury.partly.adventure.elite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.MainApplication;
import click.ClickGuard;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import dialog3.ConfirmDialog;
import app.quote.image.AssetBitmapLoader;
import app.ui.DialogClickListener;
import account.NetworkUtils;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import bus.RxBus;
import util.text.TextFormatUtils;
import theme.ThemeColorManager;
import timeutil.TimeFormatter;
import app.trade.OrderCalculator;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class PositionDetailActivity extends BaseActivity {

    /**
     * Current order map. It is replaced whenever an event handler's fresh lookup succeeds, and the
     * click handlers and the chart and calculator launches read it.
     */
    public ParamMap order;

    public TextView tradeTypeView;
    public TextView tradeVolumeView;
    public TextView productNameView;
    public TextView openPriceView;
    public TextView closePriceView;
    public TextView tradeTimeView;
    public TextView profitView;
    public TextView profitRateView;
    public TextView openLossView;
    public TextView openWinView;
    public TextView orderIdView;
    public TextView swapView;
    public TextView commissionView;
    public TextView closeButton;

    public String encodedText = PairDecoder.decodePair("", "");
    /**
     * Lookup key for ProductManager.findMainById. It is set once from the intent and reused by
     * every refresh.
     */
    public int orderIndex;
    public int productId;
    public int marketId;

	@Override
	public void initLayoutView() {
        hasOrderDialog = true;
        Intent dataIntent = getIntent();
        String encodedOrder = PairDecoder.decodePair("", "");
        // getIntExtra falls back to 0 when the intent has no such extra, so the lookup below then
        // runs with index 0.
        orderIndex = dataIntent.getIntExtra(encodedOrder, 0);

        order = ProductManager.getInstance().findMainById(orderIndex);
        // When no order matches the index, the screen finishes before any view is bound, leaving
        // the view fields null; the order != null check in initViewData keeps that path from
        // touching them.
        if (order == null) {
            finish();
            return;
        }
        encodedOrder = PairDecoder.decodePair("", "");
        // productId and marketId are read once here. Both go to the chart launch, and productId
        // also filters the price events in registerRxBus.
        productId = order.getInt(encodedOrder);

        encodedOrder = PairDecoder.decodePair("", "");
        marketId = order.getInt(encodedOrder);

        tradeTypeView = findViewById(R.id.tv_trade_sale_type);
        tradeVolumeView = findViewById(R.id.tv_trade_sale_num);
        productNameView = findViewById(R.id.trade_prd_name);
        openPriceView = findViewById(R.id.trade_open_price);
        closePriceView = findViewById(R.id.trade_close_price);
        tradeTimeView = findViewById(R.id.trade_time);
        profitView = findViewById(R.id.trade_profit);
        profitRateView = findViewById(R.id.trade_profit_rate);
        openLossView = findViewById(R.id.trade_open_loss);
        openWinView = findViewById(R.id.trade_open_win);
        orderIdView = findViewById(R.id.trade_order_id);
        swapView = findViewById(R.id.trade_Swap);
        commissionView = findViewById(R.id.trade_Commission);
        closeButton = findViewById(R.id.oneKeySubmit);

        // Both buttons report to this activity's onClick, which hands the view to dealClick.
        findViewById(R.id.modify_btn).setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The bold typeface is applied only when GTConfig has one loaded; otherwise these views
        // keep the layout's typeface.
        if (GTConfig.instance().typefaceBold != null) {
            openPriceView.setTypeface(GTConfig.instance().typefaceBold);
            closePriceView.setTypeface(GTConfig.instance().typefaceBold);
            tradeVolumeView.setTypeface(GTConfig.instance().typefaceBold);
            profitRateView.setTypeface(GTConfig.instance().typefaceBold);
            profitView.setTypeface(GTConfig.instance().typefaceBold);
            orderIdView.setTypeface(GTConfig.instance().typefaceBold);
            swapView.setTypeface(GTConfig.instance().typefaceBold);
            commissionView.setTypeface(GTConfig.instance().typefaceBold);
            openLossView.setTypeface(GTConfig.instance().typefaceBold);
            openWinView.setTypeface(GTConfig.instance().typefaceBold);
        }
	}

	@Override
	public void initViewData() {
		mTitleBar.setAppTitle(MainApplication.getAppString(R.string.order_app_title_detail));
        // The first right button opens the chart and the second opens the calculator, matched by
        // view id in the listener below.
        mTitleBar.setRightBitmap(AssetBitmapLoader.loadBitmap(this, MilkStraight.a_icon_kline), 0);
        mTitleBar.setRightResource2(AssetBitmapLoader.loadBitmap(this, MilkStraight.a_icon_chart_cal), 0);
        mTitleBar.setBtnClickListener(new DialogClickListener() {

			@Override
			public void onClick(int viewid) {
				if (viewid == R.id.title_left_btn) {
					finish();
				} else if (viewid == R.id.title_right_btn) {
					// Passes product and market ids and the constant 2, the same value the modify
					// and close launches use.
					ActivityManager.showChartActivity(PositionDetailActivity.this, productId, marketId,
							  2, new MediaQueue());

				} else if (viewid == R.id.title_right_btn2) {
					ActivityManager.gotoCalculatorActivity(PositionDetailActivity.this,order);
				}
			}
		});
		
		// The label depends on account type: a real-account or a demo format string, each wrapping
		// the localized close word.
		if (closeButton != null) {
			if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
				closeButton.setText(MainApplication.getAppString(R.string.order_btn_real, MainApplication.getAppString(R.string.order_close)));
			} else {
				closeButton.setText(MainApplication.getAppString(R.string.order_btn_demo, MainApplication.getAppString(R.string.order_close)));
			}
		}

        if (order != null) {
            productNameView.setText(ProductManager.getInstance().getDisplayName(order));
            // The id text is a decoded prefix joined to an int field of the order.
            orderIdView.setText(PairDecoder.decodePair("", "") + order.getInt(
                    PairDecoder.decodePair("", "")));
            showOrderInfo(order);
        }
	}
	
	/**
	 * Fills direction, volume, swap, commission, open price and time, then calls
	 * refreshOrderFields for profit, close price and stop levels, the same routine the event
	 * handlers use, so the first paint matches later refreshes.
	 */
	public final void showOrderInfo(ParamMap order) {
        String encodedName;
		// Direction 1 takes the buy label. The buy branch shows green when the colour preference
		// equals a decoded value and red otherwise, and the sell branch swaps them, so buy and
		// sell always get opposite colours under either preference.
		if (order.getInt(PairDecoder.decodePair("", "")) == 1) {		//买单
            tradeTypeView.setText(MainApplication.getAppString(R.string.order_trade_type_buy_sim));
			if (GTConfig.instance().getPrefColorConfig().equals(
                    PairDecoder.decodePair("", ""))) {
                tradeTypeView.setBackgroundResource(R.drawable.position_direction_green_bg);
            } else {
                tradeTypeView.setBackgroundResource(R.drawable.position_direction_red_bg);
            }
        } else {
            tradeTypeView.setText(MainApplication.getAppString(R.string.order_trade_type_sale_sim));
			if (GTConfig.instance().getPrefColorConfig().equals(
                    PairDecoder.decodePair("", ""))) {
				tradeTypeView.setBackgroundResource(R.drawable.position_direction_red_bg);
			} else {
				tradeTypeView.setBackgroundResource(R.drawable.position_direction_green_bg);
			}
        }
        encodedName = PairDecoder.decodePair("", "");
        tradeVolumeView.setText(order.getString(encodedName));

        encodedName = PairDecoder.decodePair("", "");
        swapView.setText(order.getString(encodedName));

        encodedName = PairDecoder.decodePair("", "");
        commissionView.setText(order.getString(encodedName));

        encodedName = PairDecoder.decodePair("", "");
        openPriceView.setText(order.getString(encodedName));

        encodedName = PairDecoder.decodePair("", "");
        // The time field is read as an int and formatted by TimeFormatter.formatMonthDay.
        tradeTimeView.setText(TimeFormatter.getInstance().formatMonthDay(order.getInt(encodedName)));
        refreshOrderFields(order);
	}

    /**
     * Chooses one of two price fields by direction (1 versus any other value) and colours the text
     * from a matching trend field through ThemeColorManager; the 1 and true arguments are the same
     * in both branches.
     */
    public void bindPriceView(TextView priceTextView, ParamMap order) {
        String encodedName;
        if (order.getInt(PairDecoder.decodePair("", "")) == 1) {
            encodedName = PairDecoder.decodePair("", "");
            priceTextView.setText(order.getString(encodedName));
            encodedName = PairDecoder.decodePair("", "");
            ThemeColorManager.getInstance().applyTrendText(priceTextView, order.getInt(encodedName),
                    1, true);
        } else {
            encodedName = PairDecoder.decodePair("", "");
            priceTextView.setText(order.getString(encodedName));
            encodedName = PairDecoder.decodePair("", "");
            ThemeColorManager.getInstance().applyTrendText(priceTextView, order.getInt(encodedName),
                    1, true);
        }
    }
	
	/**
	 * Looks the message up in the assets JSON by the given key; for a key that is not present,
	 * optString returns an empty string and the dialog shows that.
	 */
	public final void showErrorDialog(String errorString) {
		ConfirmDialog.createWithMessage(this, "", AppConfig.getInstance().getAssetsJson().optString(errorString)).show();
	}

	@Override
	public int getLayoutView() {
		
		return R.layout.activity_onkey_position_detail;
	}
	
	/**
	 * Runs before modify and close. It fails first when the network check fails, then when order
	 * is null, showing an error dialog; otherwise OrderCalculator.checkAndPromptDefault decides
	 * from two int fields of the order.
	 */
	public final boolean checkOrderAvailable(ParamMap order) {
		if(!NetworkUtils.checkNetworkOrShowTip()) {
			return false;
		}
		if(order == null){
			showErrorDialog(PairDecoder.decodePair("", ""));
			return false;
		}
		return OrderCalculator.checkAndPromptDefault(this,
				order.getInt(PairDecoder.decodePair("", "")),
				order.getInt(PairDecoder.decodePair("", "")), false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result code of 120 from a launched screen is passed on with the same code and this
		// screen closes, so the result also reaches the screen that opened this one.
		if (resultCode == 120) {
			setResult(120);
			finish();
		}
	}

	public void dealClick(View v) {
		
		if (v.getId() == R.id.modify_btn) {
			// 处理过快点击
			if (ClickGuard.isFastClick()) {
				return;
			}
			// Modify and close both pass the same availability check and launch with the constant
			// 2, and their results come back through onActivityResult.
			if(checkOrderAvailable(order)){
				
				ActivityManager.showOrderModifyActivity(this, order, 2);
			}
		} else if (v.getId() == R.id.oneKeySubmit) {
			if (ClickGuard.isFastClick()) {
				return;
			}
			if(checkOrderAvailable(order)){
				
				ActivityManager.showCloseOrderActivity(this, order, 2);
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		dealClick(v);
	}

	/**
	 * Each stream is handed to bindSubscription and observed on the Android main thread, so the
	 * consumers can update views directly. All three replace order only when a fresh lookup by
	 * orderIndex succeeds, and print any exception instead of letting it reach the stream.
	 */
	@Override
	public void registerRxBus() {

        // Unlike the other two subscriptions, this sticky one refreshes on every event without
        // comparing any id.
        bindSubscription(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {

                    @Override
                    public void accept(@NonNull Bundle data) {

                        try {

							ParamMap tempOrder = ProductManager.getInstance().findMainById(orderIndex);
							if (tempOrder != null) {
								order = tempOrder;
								refreshOrder(PositionDetailActivity.this, order);
							}

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {

                    @Override
                    public void accept(@NonNull Bundle data) {

                        try {

                            // Refreshes only when the event's decoded int field equals this
                            // screen's productId; an event carrying another product's id is
                            // ignored.
                            if (data.getInt(PairDecoder.decodePair("", "")) == productId) {

								ParamMap tempOrder = ProductManager.getInstance().findMainById(orderIndex);
								if (tempOrder != null) {
									order = tempOrder;
									refreshOrder(PositionDetailActivity.this, order);
								}
							}
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

		bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Bundle>() {

					@Override
					public void accept(@NonNull Bundle data) {

						try {

							// Filters on the order index instead, so only events for this position
							// repaint it.
							if (data.getInt(PairDecoder.decodePair("", "")) == orderIndex) {

								ParamMap tempOrder = ProductManager.getInstance().findMainById(orderIndex);
								if (tempOrder != null) {
									order = tempOrder;
									refreshOrder(PositionDetailActivity.this, order);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
	}

    /**
     * Static helper that the anonymous consumers call; it forwards to refreshOrderFields on the
     * given activity.
     */
    public static void refreshOrder(PositionDetailActivity positionDetailActivity, ParamMap order) {

        positionDetailActivity.refreshOrderFields(order);
    }

    /**
     * Synchronized on the activity; showOrderInfo and every event handler reach it. It passes the
     * profit string and an int field to TextFormatUtils.prependIfOne, appends a decoded suffix to
     * the profit rate, colours the profit from another int field, rebinds the close price through
     * bindPriceView, then sets the two stop levels.
     */
    public final synchronized void refreshOrderFields(ParamMap order) {
        String encodedName;
        String profitString = order.getString(PairDecoder.decodePair("", ""));
        int priceColor = order.getInt(PairDecoder.decodePair("", ""));
        profitView.setText(TextFormatUtils.prependIfOne(profitString, priceColor));

        encodedName = PairDecoder.decodePair("", "");
        profitRateView.setText(order.getString(encodedName) + PairDecoder.decodePair("", ""));

        ThemeColorManager.getInstance().setTextColorFor(profitView, order.getInt(PairDecoder.decodePair("", "")));
        bindPriceView(closePriceView, order);
        //止损价格
        encodedName = PairDecoder.decodePair("", "");
        // A level is shown only when its string is non-null, non-empty and not equal to a decoded
        // value; otherwise the "not set" text appears. Both branches leave the view visible.
        if (order.getString(encodedName) != null && order.getString(encodedName).length() > 0 && !order.getString(encodedName).equals(
                PairDecoder.decodePair("", ""))) {
            openLossView.setText(order.getString(encodedName));
            openLossView.setVisibility(View.VISIBLE);
        } else {
            openLossView.setText(MainApplication.getAppString(R.string.order_result_title_not_set));
            openLossView.setVisibility(View.VISIBLE);
        }
        //止盈价格
        encodedName = PairDecoder.decodePair("", "");
        // Applies the same three-part test to the second level field.
        if (order.getString(encodedName) != null && order.getString(encodedName).length() > 0 && !order.getString(encodedName).equals(
                PairDecoder.decodePair("", ""))) {
            openWinView.setText(order.getString(encodedName));
            openWinView.setVisibility(View.VISIBLE);
        } else {
            openWinView.setText(MainApplication.getAppString(R.string.order_result_title_not_set));
            openWinView.setVisibility(View.VISIBLE);
        }
    }
}
