/*
 * Lists coupons in a layout chosen by the mode string given at construction, which is compared
 * against decoded values on every bind and click. In the mode the click listener checks, a tap
 * toggles a single selection held in selectedPosition, and redrawing all rows moves the choice
 * mark. Another mode shows a used stamp and the usage time. Every row also shows the coupon's type
 * label, name, a price whose text size depends on its length, and a price hint.
 */
package app.ui.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.crypto.PairDecoder;
import screen.ScreenUtil;

import blue.analysis.earth.theme.CouponListBean.DataBeanX;

import hyh.ph.bn.R;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<DataBeanX.DataBean> items;
    /**
     * Must not be null, because equals is called on it in every bind and click.
     */
    public String mode;
    public String defaultText = PairDecoder.decodePair("", "");

    /**
     * Adapter position of the chosen row; -1 means nothing is chosen.
     */
    public int selectedPosition = -1;

    /**
     * Preselects the row whose id equals the given item's id; the loop never breaks, so with ids
     * [7, 3, 7] and id 7 the last match, position 2, is chosen.
     */
    public CouponListAdapter(Context context, List<DataBeanX.DataBean> items, DataBeanX.DataBean item, String mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        if (items != null && item != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId() == item.getId()) {
                    selectedPosition = i;
                }
            }
        }
    }

    /**
     * Starts with no selection, so selectedPosition stays -1.
     */
    public CouponListAdapter(Context context, List<DataBeanX.DataBean> items, String mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params; the parent adds the row itself.
        return new CouponViewHolder(inflater.inflate(R.layout.item_coupon_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Any exception during binding is caught and ignored, leaving the row with whatever fields
        // were set before it.
        try {
            CouponViewHolder viewHolder = (CouponViewHolder) holder;

            final DataBeanX.DataBean used = getItem(position);

            if (used == null) {
                return;
            }

            // A new listener is set on each bind; it reads the holder's layout position when
            // tapped rather than capturing position, so it follows the row if it moves.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // only the selectable mode toggles the selection
                    if (mode.equals(PairDecoder.decodePair("", ""))) {
                        // Tapping the chosen row clears the selection and tapping any other row
                        // makes it the only choice; notifyDataSetChanged then rebinds every row so
                        // the old mark is cleared.
                        if (selectedPosition == holder.getLayoutPosition()) {
                            selectedPosition = -1;
                        } else {
                            selectedPosition = holder.getLayoutPosition();
                        }
                        notifyDataSetChanged();
                    }
                }
            });

            // The status image defaults to 48dp; the selectable branch shrinks it to 20dp and the
            // used branch sets 48dp again.
            int width = ScreenUtil.getInstance().dpToPx(48.0F, context);
            if (mode.equals(PairDecoder.decodePair("", ""))) {
                viewHolder.backgroundImage.setBackgroundResource(R.mipmap.theme_coupon_not_user_item);
                viewHolder.statusImage.setVisibility(View.VISIBLE);
                // Compares the holder's layout position, the same value the click listener stores.
                if (viewHolder.getLayoutPosition() == selectedPosition) {
                    viewHolder.statusImage.setImageResource(R.mipmap.theme_choose);
                } else {
                    viewHolder.statusImage.setImageResource(R.mipmap.kg_unchoose);
                }
                width = ScreenUtil.getInstance().dpToPx(20.0F, context);
                // Inserts the coupon's validity time into a string resource.
                String data = MainApplication.getAppString(R.string.dialog_coupon_trade_time_title, used.getValidTime());
                viewHolder.timeText.setText(data);
            } else if (mode.equals(PairDecoder.decodePair("", ""))) {
                viewHolder.backgroundImage.setBackgroundResource(R.mipmap.coupon_used_item);
                viewHolder.statusImage.setImageResource(R.mipmap.ic_use_4);
                viewHolder.statusImage.setVisibility(View.VISIBLE);
                width = ScreenUtil.getInstance().dpToPx(48.0F, context);
                viewHolder.timeText.setText(used.getUsedTime());
            }

            // Width and height get the same value, so the status image stays square.
            viewHolder.statusImage.getLayoutParams().width = width;
            viewHolder.statusImage.getLayoutParams().height = width;

            viewHolder.nameText.setText("" + used.getName());
            // The coupon type picks the label and price format: one type shows either the amount
            // after a decoded prefix or the ratio before a decoded suffix, depending on discount
            // type, and the other shows the amount after a prefix.
            if (used.getType().equals(PairDecoder.decodePair("", ""))) {
                viewHolder.typeText.setText(MainApplication.getAppString(R.string.coupon_type_deposit));

                if (used.getDiscountType().equals(PairDecoder.decodePair("", ""))) {
                    String value = used.getAmount();
                    viewHolder.priceText.setText(PairDecoder.decodePair("", "") + value);
                    // Values longer than four characters use 30sp, others 33sp; "12.50" has five
                    // characters and gets 30, while "100" gets 33.
                    if (value.length() > 4) {
                        viewHolder.priceText.setTextSize(30);
                    } else {
                        viewHolder.priceText.setTextSize(33);
                    }
                } else {
                    if (used.getDiscountType().equals(PairDecoder.decodePair("", ""))) {
                        String value = used.getRatio();
                        viewHolder.priceText.setText(value + PairDecoder.decodePair("", ""));
                        if (value.length() > 4) {
                            viewHolder.priceText.setTextSize(30);
                        } else {
                            viewHolder.priceText.setTextSize(33);
                        }
                    }
                }
            } else if (used.getType().equals(PairDecoder.decodePair("", ""))) {
                viewHolder.typeText.setText(MainApplication.getAppString(R.string.coupon_type_trade));
                String value = used.getAmount();
                viewHolder.priceText.setText(PairDecoder.decodePair("", "") + value);
                if (value.length() > 4) {
                    viewHolder.priceText.setTextSize(30);
                } else {
                    viewHolder.priceText.setTextSize(33);
                }
            }
            // The concatenation shows a null hint as "null".
            viewHolder.priceHintText.setText("" + used.getPriceHint());
        } catch (Exception e) {

        }
    }

    /**
     * Checks both ends of the range and returns null for an absent list or an out-of-range
     * position.
     */
    public DataBeanX.DataBean getItem(int position) {
        if (items != null && position >= 0 && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    //view holders ---------------------------------

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public TextView typeText;
        public TextView nameText;
        public TextView priceText;
        public TextView priceHintText;
        public TextView timeText;
        public ImageView backgroundImage;
        public ImageView statusImage;


        public CouponViewHolder(View view) {
            super(view);

            priceText = itemView.findViewById(R.id.tv_price_item);
            priceHintText = itemView.findViewById(R.id.tv_price_hint_item);
            nameText = itemView.findViewById(R.id.tv_coupon_name);
            typeText = itemView.findViewById(R.id.tv_coupon_name_type);
            timeText = itemView.findViewById(R.id.tv_coupon_name_time);
            backgroundImage = itemView.findViewById(R.id.iv_bg_coupon);
            statusImage = itemView.findViewById(R.id.iv_status_item);
        }
    }
}
