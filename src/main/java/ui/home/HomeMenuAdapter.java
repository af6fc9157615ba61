/*
 * Feeds a RecyclerView of home menu entries, each a ParamMap read for a type string, a title and
 * an icon asset name. onBindViewHolder fills a MenuViewHolder and stores the row position as a tag
 * on the row's root view. The holder's click area reads that tag back and passes the position and
 * the ParamMap to the AccountSelectListener. One type is drawn from account state instead of the
 * map: its title and icon switch between real and demo texts by GTConfig's account type and a
 * stored per-phone boolean.
 */
package ui.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.quote.image.AssetBitmapLoader;
import ui.listener.AccountSelectListener;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter {

    public List<ParamMap> items;
    public LayoutInflater inflater = null;
    public AccountSelectListener itemListener = null;

    public HomeMenuAdapter(Activity act, AccountSelectListener onSelectListener) {
        super();
        this.inflater = act.getLayoutInflater();
        this.itemListener = onSelectListener;
        // Starts empty so getItemCount is 0 until setItems is called.
        this.items = new ArrayList<>();
    }

    public ParamMap getItem(int position) {
        // Returns null for a null list or an out-of-range position instead of throwing.
        if(items!=null && position>=0 && position<items.size()){
            return items.get(position);
        }
        return null;
    }

    public void setItems(List<ParamMap> items){
        // Keeps the caller's list itself and redraws every row; passing null shows no rows.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(items!=null){
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder h = (MenuViewHolder)holder;
        ParamMap item = getItem(position);
        // A row whose item is null is left with whatever it showed before.
        if(item!=null && h!=null){
            String m5 = item.getString(PairDecoder.decode("", ""));
            // The tag is rewritten on every bind, so a recycled holder reports its current
            // position on click.
            h.itemView.setTag(position);
            if(m5.equals(PairDecoder.decode("", ""))){
                // In demo mode this entry offers the real account, with no tip.
                if(GTConfig.instance().getAccountType()==GTConfig.ACC_TYPE_DEMO){
                    h.titleView.setText(MainApplication.getAppString(R.string.main_trade_real_title));
                    h.iconView.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), MilkStraight.theme_home_more_real));
                    h.tipView.setVisibility(View.INVISIBLE);
                }else{
                    // Reads a boolean stored against the phone under a decoded key, taking true
                    // when none is stored; false shows the demo title with a tip, true the plain
                    // demo title with the real icon.
                    boolean hasAcc = GTConfig.instance().getBooleanByPhoneValue(PairDecoder.decode("", ""), true);
                    if(!hasAcc){
                        h.titleView.setText(MainApplication.getAppString(R.string.main_trade_demo_title_1));
                        h.iconView.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), MilkStraight.theme_home_more_demo));
                        h.tipView.setText(MainApplication.getAppString(R.string.me_tip_demo_title));
                        h.tipView.setVisibility(View.VISIBLE);
                    }else{
                        h.titleView.setText(MainApplication.getAppString(R.string.main_trade_demo_title));
                        h.iconView.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), MilkStraight.theme_home_more_real));
                        h.tipView.setVisibility(View.INVISIBLE);
                    }


                }
            }else{
                if(m5.equals(PairDecoder.decode("", ""))){
                    h.tipView.setText(MainApplication.getAppString(R.string.system_activity_new_title));
                    h.tipView.setVisibility(View.VISIBLE);
                }else if(m5.equals(PairDecoder.decode("", ""))){
                    h.tipView.setText(MainApplication.getAppString(R.string.system_activity_recomm));
                    h.tipView.setVisibility(View.VISIBLE);
                }else{
                    // Every branch sets the tip's visibility because recycled holders keep the
                    // previous row's state; INVISIBLE keeps the tip's space in the layout.
                    h.tipView.setVisibility(View.INVISIBLE);
                }
                h.titleView.setText(item.getString(PairDecoder.decode("", "")));
                String iconName = item.getString(PairDecoder.decode("", ""));
                // The icon is loaded from assets by the item's name each time the row is bound.
                Bitmap bitmap = AssetBitmapLoader.loadBitmap(MainApplication.getApp(), iconName);
                h.iconView.setImageBitmap(bitmap);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_home_my, parent,false);
        return new MenuViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // Ids simply equal positions.
        return position;
    }

    /**
     * Not static, so clicks can reach the adapter's itemListener and items.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder{

        public TextView titleView;
        public ImageView iconView;
        public TextView tipView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv);
            this.iconView = itemView.findViewById(R.id.iv_img);
            this.tipView = itemView.findViewById(R.id.item_new_tips);
            View clickView = itemView.findViewById(R.id.rl_click);
            clickView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
        }

        public void onItemClick(View view){
            if(itemListener!=null){
                // the position is stored on the holder's root view, not on the clicked child
                int position = (Integer)itemView.getTag();
                // Reads the items list held at click time, so it passes the item at that position
                // in the current list.
                itemListener.onAccountSelected(position, items.get(position));
            }
        }
    }
}
