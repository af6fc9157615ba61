/*
 * Runs a withdrawal screen. It loads withdrawal info through AccountApi, fills the account and
 * address pickers from the returned lists, quotes a fee for the typed amount and passes the
 * collected form to a WithdrawDialog for confirmation. Data enters through loadUserInfo, whose
 * callbacks go to onInfoLoaded or onInfoError. Each amount edit reaches updateSignInState, which
 * restarts a 3-second countdown on the shared Timer; the countdown's task posts message 18 to
 * handler, which calls requestCharge, and the fee reply flows through updateCharge into the labels
 * and formData. The shared requesting flag and lastQueriedValue keep a second fee request from
 * starting while one is pending and skip a repeat of the last quoted amount.
 */
package z0;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.common.ActivityManager;
import com.base.common.TipsDialog;

import app.json.JsonUtils;
import app.math.NumberUtils;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import util.StringUtils;
import bus.RxBus;
import click.ClickGuard;
import edit.EditClearBinder;
import app.queue.MediaQueue;
import app.ui.DialogClickListener;
import app.params.ParamMap;
import ui.keyboard.KeyboardWatcher;
import cache.ActivityCache;
import app.base.BaseFragment;
import screen.ScreenUtil;
import app.account2.AccountApi;
import app.MainApplication;
import app.banklist.BankListDialog;
import app.crypto.PairDecoder;
import app.settings3.SettingsController;
import withdraw.WithdrawDialog;

import guy.bill.historic.purpose.RealSpot;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.transform.advocate.DocumentMeterActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import pale.car.grandmother.distribution.BaseballLoose;

import very.gear.strike.favorite.SymbolManner;
import very.therapy.bill.industry.YoursTheir;

/**
 * Acts as the one click listener for six views, which onClick tells apart by view id.
 */
public class WithdrawFragment extends BaseFragment implements View.OnClickListener {
    public View contentLayout;
    public TextView accountTypeView;
    public TextView accountAddView; 
    public RealSpot addressInput;  
    public TextView totalMoneyView;
    public TextView exchangeUnitView;
    public TextView chargeView;
    public TextView exchangeValueView;
    public BaseballLoose moneyInput;
    public View moneyLayout;
    public View buttonLayout;  
    public TextView moneyAllButton;
    public TextView totalTransferView; 
    public TextView signInButton;
    public ProgressBar signInProgress;

    public String hint = PairDecoder.decodePair("", "");

    /**
     * Set by showProgress and cleared by hideProgress; requestCharge and the sign-in click both
     * return early while it is true, so a second fee request cannot start while one is pending.
     */
    public boolean requesting = false;
    /**
     * Fee parsed from the last fee reply by updateCharge; it is subtracted from the typed amount
     * before conversion.
     */
    public float rate;// Fee
    /**
     * Multiplier that updateCharge applies to the net amount; onInfoLoaded also shows it in
     * exchangeUnitView and stores it in formData.
     */
    public String balance = PairDecoder.decodePair("", ""); 
    public ParamMap selectedAccount; 
    public BankListDialog accountDialog;
    public BankListDialog addressDialog;
    /**
     * Created in initData before the first load, because onInfoLoaded and updateCharge write into
     * it; it is later passed whole to WithdrawDialog.
     */
    public ParamMap formData = null; 
    public WithdrawDialog tipDialog; 
    public MediaQueue accountList = null;
    public MediaQueue addressList = null;
    /**
     * Rebuilt on every showAddressDialog call, holding only the addresses whose name matches the
     * chosen account.
     */
    public MediaQueue filteredAddresses = null;
    public String minAmount = "";
    /**
     * Filled by onInfoLoaded; it is the value the all button types in and the base of the 30
     * percent check in requestCharge.
     */
    public String maxAmount = "";
    public AccountApi drawPresenter;
    /**
     * Shared by every countdown; releaseTimers sets it to null, after which startCountdown
     * schedules nothing.
     */
    public Timer timer = new Timer();
    /**
     * Amount of the last successful fee reply. requestCharge skips an amount equal to it, and
     * emptying the input resets it to "" so the same amount is quoted again later.
     */
    public String lastQueriedValue = ""; 
    public YoursTheir animView;
    public AcidHowever netErrorLayout;
    // Result view
    public View resultView;
    public TextView resultTitle;
    public ImageView resultIcon;
    public String mode="";
	/**
	 * At most one pending countdown; startCountdown cancels the previous task before replacing it.
	 */
	public TimerTask countdownTask;

    /**
     * Called from the address dialog. When the item's flag is false, the item is not applied and
     * the tips8 message goes to showLoading2; otherwise the account and address fields are filled
     * from the item.
     */
    private void applyAccount(ParamMap data) {// Load dialog selection to interface
        if (data != null) {
            if(!data.getBoolean(PairDecoder.decodePair("", ""))) {
                showLoading2(MainApplication.getAppString(R.string.depo_ut_draw_tips8));
            } else {
                accountTypeView.setText(data.getString(PairDecoder.decodePair("", ""))); 
                addressInput.setText(data.getString(PairDecoder.decodePair("", "")));
            }

        }
    }
 
    /**
     * Handles the account dialog's choice. It shows the bank name, clears the address, then scans
     * addressList for the first entry whose name equals the bank name and whose two flags are both
     * true, and fills in that address. When no entry matches, the address stays empty.
     */
    private void setSelectedAccount(ParamMap map) {
        selectedAccount = map;
        if (selectedAccount != null) {
            String bankName = selectedAccount.getString(PairDecoder.decodePair("", ""));
            accountTypeView.setText(bankName);
            addressInput.setText(""); 
            // Default selection of withdrawal address
            if (addressList != null) {
                for (int i = 0; i < addressList.size(); i++) {
                    ParamMap data = addressList.getItem(i);
                    if ((data.getString(PairDecoder.decodePair("", ""))).equals(bankName)) {// Current withdrawal account
                        if (data.getBoolean(PairDecoder.decodePair("", ""))) {// Withdrawable
                            if (data.getBoolean(PairDecoder.decodePair("", ""))) {// Default card
                                addressInput.setText(data.getString(PairDecoder.decodePair("", ""))); 
                                break; 
                            }
                        }
                    }
                }
            }
        }

    } 
     
    /**
     * Example: amount "100", charge "2" and balance "7" give (100 - 2) * 7 = 686, shown with two
     * digits. The charge, the raw amount text and the formatted result are also stored in formData
     * for the confirm dialog.
     */
    public final void updateCharge(String charge) {// Update handling fees
    	chargeView.setText(charge);
        rate = NumberUtils.parseFloat(charge);
        String mDepo = moneyInput.getText().toString();
        float depo = NumberUtils.parseFloat(mDepo);
        float moneyRate = NumberUtils.parseFloat(balance);
        float tMoney = depo - rate;// Actual amount after deducting fees
        String tempMoney = NumberUtils.formatFloatDigits(tMoney * moneyRate, 2); 
        exchangeValueView.setText(tempMoney); 
        formData.putString(PairDecoder.decodePair("", ""), charge);
        formData.putString(PairDecoder.decodePair("", ""), mDepo); 
        formData.putString(PairDecoder.decodePair("", ""), tempMoney);
     
    }
    public final boolean hasMoneyInput() {
        if (TextUtils.isEmpty(moneyInput.getText().toString())) { 
            return false;
        } else {
            return true;
        } 
    }
    /**
     * Clears only the two fee labels; rate and formData keep their old values until the next
     * quote.
     */
    public final void clearCharge() {
    	chargeView.setText("");
        exchangeValueView.setText("");  
    }
    
    /**
     * Called when the fragment is shown again, so a countdown started earlier does not fire a
     * stale fee request.
     */
    public void cancelCountdown() {// Countdown to cancel charges
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask= null;
		}
    }

    /**
     * Runs from onDestroy. Removing all handler messages also drops a message 18 already posted by
     * the task.
     */
    public void releaseTimers() { 
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
		if (null != countdownTask) {
			countdownTask.cancel();
			countdownTask = null;
		}
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler= null;
        }
    }

    /**
     * Obtain account information
     */
    public void loadUserInfo() {  
    	// Shows the animation and hides the error and button layouts, so the screen reads as
    	// loading until one of the callbacks runs.
    	if(animView!=null) {
    		animView.setVisibility(View.VISIBLE);
    	}  
    	if (null != netErrorLayout) {
            netErrorLayout.setVisibility(View.GONE);
        }
    	if (buttonLayout != null) {
            buttonLayout.setVisibility(View.GONE);  
        }
        // Success goes to onInfoLoaded and failure to onInfoError; both run again on retry, on the
        // RxBus event and on result 401 from request 215.
        drawPresenter.requestDrawInfo(activity, new ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                onInfoLoaded(result);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                onInfoError(errorMsg);
            }
        });
    } 
    /**
     * A null result leaves the screen unchanged and the animation visible. The result is cast to
     * JSONObject, so any other type throws here.
     */
    public final void onInfoLoaded(Object result) { 
        if(result!=null) {  
            JSONObject jsonObject = (JSONObject) result;
            if(null!=netErrorLayout) {
            	netErrorLayout.setVisibility(View.GONE);
            }
            if(animView!=null) {
        		animView.setVisibility(View.GONE);
        	} 
            if (null != buttonLayout) {
                buttonLayout.setVisibility(View.VISIBLE); 
            }
            exchangeUnitView.setText(String.format(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), balance)); 
            formData.putString(MainApplication.getAppString(R.string.app_tmp_title7), balance); 
            // The limits come from a nested object; each falls back to a PairDecoder default when
            // its key is null. When the nested key is absent, minAmount and maxAmount keep their
            // earlier values.
            if (!jsonObject.isNull(PairDecoder.decodePair("", ""))) {
                JSONObject mapObj = jsonObject.optJSONObject(PairDecoder.decodePair("", ""));
                if (!mapObj.isNull(PairDecoder.decodePair("", ""))) {
                    minAmount = String.valueOf(mapObj.optDouble(PairDecoder.decodePair("", "")));
                } else {
                    minAmount = PairDecoder.decodePair("", "");
                }
                if (!mapObj.isNull(PairDecoder.decodePair("", ""))) {
                    maxAmount = String.valueOf(mapObj.optDouble(PairDecoder.decodePair("", "")));
                } else {
                    maxAmount = PairDecoder.decodePair("", "");
                } 
            }
            totalMoneyView.setText(MainApplication.getAppString(R.string.depo_ut_draw_title9_1,maxAmount));
            // Save account list
            if (jsonObject.optJSONArray(PairDecoder.decodePair("", "")) != null) {
                JSONArray types = jsonObject.optJSONArray(PairDecoder.decodePair("", ""));
                if (types.length() > 0) {
                    accountList = new MediaQueue();
                    JsonUtils.fillList(accountList, types); 
                }
            } 
            // Both fields are cleared first, so after a reload only a default found in the loop
            // below is shown.
            accountTypeView.setText("");
            addressInput.setText(""); 
            if (jsonObject.optJSONArray(PairDecoder.decodePair("", "")) != null) {
                JSONArray types = jsonObject.optJSONArray(PairDecoder.decodePair("", ""));
                if (types.length() > 0) {
                    addressList = new MediaQueue();
                    JsonUtils.fillList(addressList, types);
                    // Default selection of withdrawal address
                    if (addressList != null) {
                        // Takes the first address whose two flags are both true and fills account
                        // and address from it; with no match both fields stay empty.
                        for (int i = 0; i < addressList.size(); i++) {
                            ParamMap data = addressList.getItem(i);
                            if (data != null && data.getBoolean(PairDecoder.decodePair("", ""))) {
                                if (data.getBoolean(PairDecoder.decodePair("", ""))) { 
                                    accountTypeView.setText(data.getString(PairDecoder.decodePair("", "")));
                                    addressInput.setText(data.getString(PairDecoder.decodePair("", ""))); 
                                    break; 
                                }
                            }
                        } 
                    }  
                } 
            } 
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            }
            if (buttonLayout != null) {
                    buttonLayout.setVisibility(View.VISIBLE);
            } 
            // Runs after the content is made visible, because it resizes contentLayout.
            adjustLayoutHeight(); 
        }
    } 
    /**
     * Hides the animation, content and buttons before choosing which failure view to show.
     */
    public final void onInfoError(String message) {
        if(animView!=null) {
    		animView.setVisibility(View.GONE);
    	} 
        contentLayout.setVisibility(View.GONE); 
        buttonLayout.setVisibility(View.GONE); 

        // A message containing the marker opens the result view and returns, so the network error
        // layout is not shown for it.
        if(message.contains(PairDecoder.decodePair("", ""))) {
            showResultView();
            return;
        } 


        if (null != netErrorLayout) {
            netErrorLayout.setTextValue2(AddressConfigManager.getInstance().imageUrl);
            netErrorLayout.setVisibility(View.VISIBLE);
        }

        // The message goes to showLoading2 only when the fragment is resumed, visible, attached
        // and the message is not empty.
        if (isResumed() && isVisible() && getActivity() != null && !"".equals(message)) {
            showLoading2(message);
        }

    }

    /**
     * The ViewStub is inflated on the first call only, and the title and icon views are found
     * then. Later calls just make the kept view visible, and every call resets the title and icon.
     */
    public final void showResultView() {
        try {
            if (resultView == null) {
                resultView = ((ViewStub) (rootView.findViewById(R.id.user_info_result_layout))).inflate();
                View backView = resultView.findViewById(R.id.back_button);
                backView.setVisibility(View.GONE);
                View resultContent = resultView.findViewById(R.id.result_content);
                resultContent.setVisibility(View.GONE);
                resultTitle = (TextView) resultView.findViewById(R.id.result_title);
                resultTitle.setTextSize(15);
                resultIcon = (ImageView) resultView.findViewById(R.id.result_icon);
                TextView clickView = resultView.findViewById(R.id.custom_click);
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       	// The custom click passes the host activity to
                       	// SettingsController.proceedWithStorageCheck.
                       	new SettingsController().proceedWithStorageCheck(activity);
                    }
                });
            } else {
                resultView.setVisibility(View.VISIBLE);
            }
             

            resultTitle.setText(MainApplication.getAppString(R.string.depo_ut_draw_result2));
            resultIcon.setImageResource(R.mipmap.depo_shenhe_nocall);
        } catch (Exception e) {

        } 
    }

    /**
     * When the chosen account has no addresses, this opens the add-address screen instead of
     * showing an empty dialog. A new dialog is built on each call because the filtered list
     * changes with the account.
     */
    public final void showAddressDialog(String accountName) {
    	filteredAddresses = new MediaQueue();

        if (addressList != null) {
            for (int i = 0; i < addressList.size(); i++) {
                ParamMap data = addressList.getItem(i);
                if ((data.getString(PairDecoder.decodePair("", ""))).equals(accountName)) {// Current withdrawal account
                	filteredAddresses.add(data);
                }
            }
        }
        // Example: when addressList is null or none of its entries match accountName, the size is
        // 0 and the add-address activity opens.
        if(filteredAddresses.size()<1) {
        	ActivityManager.showDrawUtAddressAddActivity(activity, accountName,null, PairDecoder.decodePair("", ""));
        	return;
        }
        addressDialog = new BankListDialog(activity, MainApplication.getAppString(R.string.depo_ut_draw_title17),filteredAddresses,2,
    			new BankListDialog.BankSelectListener() {
    				@Override
    				public void onBankSelected(ParamMap item) {
    					applyAccount(item);
    				}
    			});
        addressDialog.show(); 
        
    }
    /**
     * Built once, with the accountList of that moment, and reused afterwards; a selection goes to
     * setSelectedAccount.
     */
    public final void showAccountDialog() {
    	if(accountDialog==null) {
        	accountDialog = new BankListDialog(activity, MainApplication.getAppString(R.string.depo_ut_draw_title13),accountList,1,
         			new BankListDialog.BankSelectListener() {
         				@Override
         				public void onBankSelected(ParamMap item) {
         					// Click to call back method
         					setSelectedAccount(item);
         				}
         			}); 
    	}
    	accountDialog.show(); 
    }
      
 
    /**
     * The amount is read once into a final local, so the callback records the amount that was
     * actually quoted even if the input changes meanwhile.
     */
    public final void requestCharge() {
        final String mDepo = moneyInput.getText().toString(); 
        // A pending request or an unchanged amount returns at once. This keeps the keyboard-shown
        // trigger and repeated countdowns from sending duplicate requests.
        if (requesting || lastQueriedValue.equals(mDepo)) {
            return;
        } 
        if (!hasMoneyInput()) {
        	lastQueriedValue = "";
            clearCharge(); 
            return;
        } 
        // showProgress sets requesting; both callbacks end in hideProgress, which clears it again.
        showProgress();

        drawPresenter.requestDrawFee(activity, mDepo, new ReportCallback() {
        	public void onSuccess(Object result) {
        		if (result != null) {
        			JSONObject jsonObject = (JSONObject) result;
        			updateCharge(jsonObject.optString(PairDecoder.decodePair("", "")));
        			lastQueriedValue = mDepo;
        			// A successful quote re-enables the sign-in button that an earlier failure may
        			// have disabled.
        			signInButton.setClickable(true); // Withdrawable
        			signInButton.setBackgroundResource(R.drawable.common_big_btn_bg); 
        			String checkTravel="";
        			JSONArray capVars;
        			// Scans the returned items and keeps one code by precedence. One code always
        			// replaces the current pick. Codes outside a group of three replace it only
        			// while the current pick is none of four codes. Codes in that group replace it
        			// unless the current pick is one particular code.
        			if ((capVars = jsonObject.optJSONArray(PairDecoder.decodePair("", ""))) != null&&capVars.length()>0) { 
        				for (int i=0;i<capVars.length();i++) {
        					JSONObject item= capVars.optJSONObject(i);
        					String itemCheckTravel= item.optString(PairDecoder.decodePair("", ""));
        					if(itemCheckTravel.equals(PairDecoder.decodePair("", ""))) {
        						checkTravel= itemCheckTravel;
        					}else if((!itemCheckTravel.equals(PairDecoder.decodePair("", "")))&&(!itemCheckTravel.equals(PairDecoder.decodePair("", "")))&&(!itemCheckTravel.equals(PairDecoder.decodePair("", "")))) {
        						if(!checkTravel.equals(PairDecoder.decodePair("", ""))&&
        								!checkTravel.equals(PairDecoder.decodePair("", ""))&&
        								!checkTravel.equals(PairDecoder.decodePair("", ""))&&
        								!checkTravel.equals(PairDecoder.decodePair("", ""))) {
              						checkTravel = itemCheckTravel;
        						} 
        					}else { 
        						if(!checkTravel.equals(PairDecoder.decodePair("", ""))) {
              						checkTravel = itemCheckTravel; 
        						}
        					}
        				}
        			}  
        			// When the chosen code is one of the four, the fee-fail dialog opens with it.
        			// Otherwise the amount is checked against 30 percent of maxAmount.
        			if(checkTravel.equals(PairDecoder.decodePair("", ""))||
        					checkTravel.equals(PairDecoder.decodePair("", ""))||
        					checkTravel.equals(PairDecoder.decodePair("", ""))||
        					checkTravel.equals(PairDecoder.decodePair("", ""))) {
        				showFeeFailDialog(checkTravel); 
        			}else {
            			// Example: amount 300 and maxAmount 1000 give 300 * 100 / 1000 = 30, which
            			// equals 30 at scale 2, so the dialog opens; amount 250 gives 25 and no
            			// dialog.
            			double rateM=NumberUtils.parseFloat(moneyInput.getText().toString())*100/StringUtils.parseFloatSafe(maxAmount);
            			if (NumberUtils.equalsAtScale(rateM, 30d, 2)||NumberUtils.isGreaterAtScale(rateM, 30d, 2)) {
            				showFeeFailDialog(PairDecoder.decodePair("", ""));

            			}
        			}
        		}
        		hideProgress();
        	}

        	@Override
        	public void onFailure(String errorCode, String errorMsg) {
        		if (isResumed() && isVisible() && getActivity() != null && !"".equals(errorMsg)) {
                	// The error code, wrapped in two PairDecoder strings, is stripped from the
                	// message before display.
                	String tempMsg=errorMsg.replace(PairDecoder.decodePair("", "")+errorCode+PairDecoder.decodePair("", ""), "");
        			showLoading2(tempMsg);

					// After a failed quote the button is disabled and grayed out until a later
					// success or a text change re-enables it.
					signInButton.setClickable(false); // Not withdrawable
        			signInButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        		}
        		hideProgress(); 
        	}
        });
    }
    /**
     * The message text depends on the code: one code picks fail2, a group of three picks fail3,
     * and any other code keeps fail1. The dialog is not cancelable, so one of its two buttons must
     * be used.
     */
    public final void showFeeFailDialog(String type) {

        TipsDialog.Builder builder = new TipsDialog.Builder();
        String message = MainApplication.getAppString(R.string.depo_draw_fee_fail1);
        if(type.equals(PairDecoder.decodePair("", ""))) {
        	message = MainApplication.getAppString(R.string.depo_draw_fee_fail2); 
        }else if(type.equals(PairDecoder.decodePair("", ""))||
        		type.equals(PairDecoder.decodePair("", ""))||
        		type.equals(PairDecoder.decodePair("", ""))) {
        	message = MainApplication.getAppString(R.string.depo_draw_fee_fail3); 
        }

        builder.setMessage(message);
        builder.setButton1Text(MainApplication.getAppString(R.string.depo_draw_fee_btn2));
        builder.setButton2Text(MainApplication.getAppString(R.string.depo_draw_fee_btn1));
        final TipsDialog dialog = builder.build(activity);
        dialog.setClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                // Button 2 only dismisses the dialog. The other button switches the tab on the
                // cached main activity, when one is cached, with arguments chosen by the code,
                // then sets result 213 and finishes the host activity.
                if (id == R.id.tv_dialog_btn2) { 
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    DocumentMeterActivity main = 
                    	(DocumentMeterActivity)ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                    if(type.equals(PairDecoder.decodePair("", ""))||type.equals(PairDecoder.decodePair("", ""))) {
                    	if (null != main) {
                    		main.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "")); 
                    	}
                    }else {
                    	if (null != main) {
                    		main.switchTab(PairDecoder.decodePair("", ""), "");
                    	}
                    }
                    activity.setResult(213); 
                    activity.finish(); 
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }
    @Override
    public void initView() {
        // getArguments must not be null here; mode later picks the content height in
        // adjustLayoutHeight.
        mode=getArguments().getString(PairDecoder.decodePair("", ""), "");
       
        animView = rootView.findViewById(R.id.anim_view);  
        contentLayout = rootView.findViewById(R.id.layout_content);
        accountTypeView = (TextView) rootView.findViewById(R.id.account_type);
        accountAddView = (TextView) rootView.findViewById(R.id.account_add);
        addressInput= (RealSpot) rootView.findViewById(R.id.input_address);
        totalMoneyView = (TextView) rootView.findViewById(R.id.total_moeny);
        exchangeUnitView = (TextView) rootView.findViewById(R.id.exchange_unit);
        chargeView = (TextView) rootView.findViewById(R.id.charge_view);
        exchangeValueView = (TextView) rootView.findViewById(R.id.exchange_value);
        moneyInput = (BaseballLoose) rootView.findViewById(R.id.input_money);
        moneyLayout = rootView.findViewById(R.id.input_money_layout);
        buttonLayout = rootView.findViewById(R.id.btn_layout);
        moneyAllButton = (TextView) rootView.findViewById(R.id.money_all_btn);
        totalTransferView = (TextView) rootView.findViewById(R.id.total_transfer);
        signInButton = (TextView) rootView.findViewById(R.id.sign_in_button);
        signInProgress = (ProgressBar) rootView.findViewById(R.id.sign_in_progress);
        
        // Content and buttons start hidden and are shown only by onInfoLoaded.
        contentLayout.setVisibility(View.GONE); 
        buttonLayout.setVisibility(View.GONE);  

        signInButton.setOnClickListener(this);
        accountTypeView.setOnClickListener(this);
        accountAddView.setOnClickListener(this);
        moneyAllButton.setOnClickListener(this);
        addressInput.setOnClickListener(this);
        totalTransferView.setOnClickListener(this);


        netErrorLayout=(AcidHowever) rootView.findViewById(R.id.net_error_layout);
        // The retry control on the error layout reloads the info.
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUserInfo(); 
            }
        }); 
        // A text change re-evaluates the button and restarts the fee countdown, and focus changes
        // toggle the selected state of the amount layout.
        EditClearBinder.bind(moneyInput,R.id.input_money_clean,  new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case EditClearBinder.MSG_TEXT_CHANGED:
                    	updateSignInState(); 
                        break; 
                    case EditClearBinder.MSG_FOCUS_GAINED:
                    	moneyLayout.setSelected(true);
                        break;
                    case EditClearBinder.MSG_FOCUS_LOST:
                    	moneyLayout.setSelected(false);
                        break;
                } 
            }
        }); 
         
    } 
    /**
     * The order of steps matters. The presenter and formData must exist before loadUserInfo, whose
     * callbacks use them. The address field is made read-only with no key listener, so it is
     * filled only through dialogs and results.
     */
    @Override
    public void initData() {
    	addressInput.setLongClickable(false);
    	addressInput.setKeyListener(null);
    	moneyInput.setDigits(15, 12, 2); 
    	drawPresenter = new AccountApi(getActivity());
        formData = new ParamMap(); 
        updateSignInState();  
        loadUserInfo(); 
        // Despite its name, this attaches a keyboard watcher that asks for a fee quote whenever
        // the keyboard appears.
        registerNetworkListener();
    }
    @Override
    public void initListener() {
        // Reloads the info whenever the bus event fires. The subscription is handed to
        // addDisposable, and exceptions from the reload are printed, not rethrown.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Bundle bundle) {
                        try { 
                        	loadUserInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }));
    }  
	/**
	 * Activity return result method
	 */ 
    
    @Override
    public void onActivityResult(final int requestCode,final  int resultCode,  @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 213 with data fills account and address from the returned parcelable and returns;
        // result 213 without data only returns.
        if (resultCode == 213) {
            if (data != null) {
                ParamMap bean = (ParamMap) data.getParcelableExtra(PairDecoder.decodePair("", ""));
                accountTypeView.setText(bean.getString(PairDecoder.decodePair("", "")));
                addressInput.setText(bean.getString(PairDecoder.decodePair("", "")));
            }
            return;
        }
        // Only request 215 paired with result 401 triggers a reload; every other pair is ignored.
        if((requestCode==215)&&(resultCode==401)) {
            loadUserInfo();
        }
    }


    @Override
    public void onClick(View v) {

        int i = v.getId();
        // The double-click guard is checked before any branch, so one fast repeat of any of the
        // six views is dropped.
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        if (i == R.id.sign_in_button) {
            if (!requesting) {
                onSubmit();
            }

        } else if (i == R.id.account_type) {
            showAccountDialog(); 

        } else if (i == R.id.account_add) {
            // The address actions need an account name first; without one the tips1 message is
            // shown.
            String accountName = accountTypeView.getText().toString();
            if (TextUtils.isEmpty(accountName)) {
                showLoading2(MainApplication.getAppString(R.string.depo_ut_draw_tips1));
                return;
            }
            ActivityManager.showDrawUtAddressListActivity(activity, accountName,"");

        }else if (i == R.id.input_address) {
            String accountName = accountTypeView.getText().toString();
    		addressInput.getText().toString();

            if (TextUtils.isEmpty(accountName)) {
                showLoading2(MainApplication.getAppString(R.string.depo_ut_draw_tips1));
                return;
            }

            showAddressDialog(accountName);

        } else if (i == R.id.money_all_btn) {
            // Fills in maxAmount and quotes at once instead of waiting for the countdown. The text
            // change also restarts the countdown, but the later quote is skipped because
            // lastQueriedValue already matches.
            moneyInput.setText(maxAmount);
            requestCharge();
        } else if (i == R.id.total_transfer) {
            ActivityManager.showTransferActivity(activity, SymbolManner.WalletType.NORMAL);
        }

    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_depo_ut_draw;
    }
    @Override
    public void onDestroy() {
        super.onDestroy(); 
        releaseTimers();
    }
    /**
     * Becoming visible again cancels the countdown; becoming hidden leaves it running.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            cancelCountdown();
        }
    }
    /**
     * Always clears requesting, so any request that ends in either callback frees the button and
     * later fee requests.
     */
    public void hideProgress() {
        signInProgress.setVisibility(View.INVISIBLE);
        signInButton.setText(MainApplication.getAppString(R.string.depo_ut_draw_btn3));
        requesting = false;
    }
    public void showProgress() {
        signInProgress.setVisibility(View.VISIBLE);
        signInButton.setText("");
        requesting = true;
    }
    /**
     * With an empty amount the button is disabled, the fee labels are cleared and lastQueriedValue
     * is reset. Any other text enables the button and restarts the countdown.
     */
    public final void updateSignInState() {// Update button status
        String mDepo = moneyInput.getText().toString();
        if (TextUtils.isEmpty(mDepo)) { 
            signInButton.setClickable(false);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
            lastQueriedValue = "";
            clearCharge();
            return;
        } else {
            signInButton.setClickable(true); 
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg); 
        }
        // Example: typing "1", "10", "100" quickly restarts the countdown each time, so only one
        // fee request goes out, about 3 seconds after the last keystroke.
        startCountdown();
    } 

    /**
     * Created on the thread that constructs the fragment and bound to that thread's Looper. It
     * moves the countdown's message from the Timer thread onto that thread before the view work in
     * requestCharge runs.
     */
    public Handler handler = new Handler(new WeakReference<>(new Handler.Callback() {
        @Override

        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 18:
                    // The countdown is cancelled before the request, which turns the periodic task
                    // into one fee request per countdown.
                    cancelCountdown();
                    requestCharge();
                    break;
            }

            return true;
        }
    }).get()); 
    /**
     * The task runs first after 3000 ms and then every 1000 ms until cancelled; handling message
     * 18 cancels it after the first run.
     */
    public final void startCountdown() {
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask= null;
		}
		countdownTask= new TimerTask() {
			@Override
			public void run() {
                handler.sendEmptyMessage(18);
			}
		};
		if(null!=timer) {
			timer.schedule(countdownTask, 3000L, 1000L);
		}
    }

    /**
     * Account and address must both be set. The form is filled before the amount check, so an
     * empty amount returns with formData already updated and no dialog.
     */
    public final void onSubmit() {

        String changeValue = chargeView.getText().toString();
        String moenyValue = moneyInput.getText().toString();
        String receiveValue = exchangeValueView.getText().toString();
    	String selectedCardName = accountTypeView.getText().toString();
        String addressName = addressInput.getText().toString();
        if(TextUtils.isEmpty(selectedCardName)) {
            showLoading2(MainApplication.getAppString(R.string.depo_ut_draw_tips1));
            return;
        }
        if(TextUtils.isEmpty(addressName)) {
            showLoading2(MainApplication.getAppString(R.string.depo_ut_draw_tips7));
            return;
        }
        // Transaction data
        formData.putString(PairDecoder.decodePair("", ""), selectedCardName);
        formData.putString(PairDecoder.decodePair("", ""), addressName);
        formData.putString(PairDecoder.decodePair("", ""), changeValue);
        // Only the amount is reformatted to two digits here; the fee and received values are
        // stored as shown.
        formData.putString(PairDecoder.decodePair("", ""), NumberUtils.formatString(moenyValue,2));
        formData.putString(PairDecoder.decodePair("", ""), receiveValue); 
        if (!hasMoneyInput()) { 
            return;
        }
        showConfirmDialog();

    }
    /**
     * Sends status 19 through the presenter, then builds a new confirm dialog on every call from
     * the current formData. Failure messages are shown only while the fragment is resumed and
     * visible, success messages whenever they are not empty.
     */
    public final void showConfirmDialog() {  
        if (drawPresenter != null) {
        	drawPresenter.reportVersionStatus(19);
        } 
        tipDialog = new WithdrawDialog(activity, MainApplication.getAppString(R.string.depo_ut_draw_btn3), formData,PairDecoder.decodePair(
                "", ""), new WithdrawDialog.WithdrawListener() {
            @Override
            public void onSuccess(String message) {
                if (!"".equals(message)) {
                    showLoading2(message);
                }

            }

            @Override
            public void onFailure(String message) {
                if (isResumed() && isVisible() && getActivity() != null && !"".equals(message)) {
                    showLoading2(message);
                }

            }
        });
        tipDialog.show();
    }

    public final void registerNetworkListener() {
    		KeyboardWatcher.attach(activity, new KeyboardWatcher.KeyboardListener() {
				@Override
				public void onKeyboardShown(int keyboardHeight) { 
    				requestCharge();
				}

				@Override
				public void onKeyboardHidden(int height) {
				} 
			});
    } 
      
    /**
     * The cast requires contentLayout to sit in a LinearLayout. In the matching mode the height is
     * the screen height minus 176 dp, for example 2000 px minus 176 * 3 = 528 px at density 3,
     * giving 1472 px; other modes use wrap_content.
     */
    public final void adjustLayoutHeight() {
    	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if(mode.equals(PairDecoder.decodePair("", ""))) {
            layoutParams.height =ScreenUtil.getInstance().getScreenHeight(activity)
                    -(int)(ScreenUtil.getInstance().getDensity(activity)*176.0F);
        }else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    	contentLayout.setLayoutParams(layoutParams);
    }
}
