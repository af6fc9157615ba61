/*
 * Shows parsed calendar items as rows of three layouts, picking a layout for each item from its
 * title, subtitle and priority flags. setItems replaces the list and redraws every row.
 * getItemViewType maps each item to type 1, 2 or 3, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder sends the holder to one of three bind methods based on its class.
 * The two richer layouts share the same time trimming and highlighted rate string. All three pick
 * a flag image through getFlagResource and fall back to the app icon when no flag matches.
 */
package app.ui.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.parser.ResponseParser;
import app.quote.image.AssetBitmapLoader;

import hyh.ph.bn.R;

import injury.mountain.board.lung.FlagAssets;

import java.util.List;

import theme.ThemeColorManager;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Inflation context for every row layout created in onCreateViewHolder.
     */
    public Context context;
    /**
     * Held by reference and null until setItems runs; getItemCount and getItem both check for null
     * before reading it.
     */
    public List<ResponseParser.Item> items;

    public CalendarAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holder for type 1 rows; it caches every view that bindDataHolder writes, so each lookup runs
     * once per inflated row rather than on every bind.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView descriptionText;
        public TextView messageText;
        public TextView rateText;
        public TextView lastValueText;
        public TextView preValueText;
        public TextView pubValueText;
        public ImageView countryFlag;


        public DataViewHolder(View view) {
            super(view);


            // Each id is looked up once; if the inflated layout lacks one, findViewById returns
            // null and that field stays null.
            timeText = view.findViewById(R.id.tv_time);
            descriptionText = view.findViewById(R.id.tv_description);
            rateText = view.findViewById(R.id.rate13);
            messageText = view.findViewById(R.id.tv_message);
            lastValueText = view.findViewById(R.id.tv_last_value);
            preValueText = view.findViewById(R.id.tv_pre_value);
            pubValueText = view.findViewById(R.id.tv_pub_value);
            countryFlag = view.findViewById(R.id.iv_country);
        }
    }

    /**
     * Holder for type 2 rows, keeping only the time, rate, message and flag views that
     * bindEventHolder writes.
     */
    public static class EventViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView messageText;
        public TextView rateText;
        public ImageView countryFlag;


        public EventViewHolder(View view) {
            super(view);


            timeText = view.findViewById(R.id.tv_time);
            rateText = view.findViewById(R.id.rate13);
            messageText = view.findViewById(R.id.tv_message);
            countryFlag = view.findViewById(R.id.iv_country);
        }
    }

    /**
     * Holder for type 3 rows, which show only a message and a flag.
     */
    public static class VacationViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;
        public ImageView countryFlag;


        public VacationViewHolder(View view) {
            super(view);

            messageText = view.findViewById(R.id.tv_message);
            countryFlag = view.findViewById(R.id.iv_country);
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while no list has been set, so the list shows empty instead of
        // failing.
        return items != null ? items.size() : 0;
    }

    /**
     * Returns null when the list is absent or the position is at or past its end; bindDataHolder
     * then skips the row.
     */
    public ResponseParser.Item getItem(int position) {
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The flags are tested in priority order, so an item with both a title and a subtitle is
        // type 1; an item with only a subtitle and a priority is type 2.
        if (position >= 0 && position < getItemCount()) {
            ResponseParser.Item item = getItem(position);
            if (item != null) {
                if (item.hasTitle())
                    return 1;
                else if (item.hasSubtitle())
                    return 2;
                else if (item.hasPriority())
                    return 3;
            }

            // Null items and items with none of the three flags get the superclass default type,
            // 0, which onCreateViewHolder's fallback renders as a data row.
            return super.getItemViewType(position);
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These case values must match the numbers returned by getItemViewType.
        switch (viewType) {
            case 1:
                // Inflating with a null parent means the XML root's layout params are not applied
                // to the row.
                return new DataViewHolder(View.inflate(context, R.layout.item_calendar_data_new, null));
            case 2:
                return new EventViewHolder(View.inflate(context, R.layout.item_calendar_event_new, null));
            case 3:
                return new VacationViewHolder(View.inflate(context, R.layout.item_calendar_vacation_new, null));
        }

        // Any other type, including the default 0, gets a data row.
        return new DataViewHolder(View.inflate(context, R.layout.item_calendar_data_new, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ResponseParser.Item item = getItem(position);

        // Dispatching on the holder class rather than on the view type keeps each recycled holder
        // bound by the binder that matches its layout.
        if (holder instanceof DataViewHolder) {
            DataViewHolder dataHolder = (DataViewHolder) holder;
            bindDataHolder(dataHolder, item);
        } else if (holder instanceof EventViewHolder) {
            EventViewHolder eventHolder = (EventViewHolder) holder;
            bindEventHolder(eventHolder, item);
        } else if (holder instanceof VacationViewHolder) {
            VacationViewHolder vacationHolder = (VacationViewHolder) holder;
            bindVacationHolder(vacationHolder, item);
        }
    }

    public final void bindDataHolder(DataViewHolder holder, ResponseParser.Item item) {
        if (item == null) {
            return;
        }
        // Keeps only the first five characters, so "09:30:00" shows as "09:30"; shorter values
        // appear unchanged, and null appears as "null" through the concatenation.
        if (item.startTime != null && item.startTime.length() >= 5) {
            String hms = item.startTime.substring(0, 5);
            holder.timeText.setText(hms);
        } else {
            holder.timeText.setText("" + item.startTime);
        }

        // Chooses the rate string from playCount: one string below 4, others for exactly 4 and
        // exactly 5, and the initial value for anything above 5.
        String dec = PairDecoder.decodePair("", "");

        if (item.playCount < 4)
            dec = PairDecoder.decodePair("", "");
        else if (item.playCount == 4)
            dec = PairDecoder.decodePair("", "");
        else if (item.playCount == 5)
            dec = PairDecoder.decodePair("", "");

        SpannableString spannableString = new SpannableString(dec);
        // Highlights the first playCount*2-1 characters; for example, playCount 3 colours indices
        // 0 to 4.
        spannableString.setSpan(new ForegroundColorSpan(ThemeColorManager.getInstance().highlightColor), 0, item.playCount * 2 - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.rateText.setText(spannableString);

        // The item's jumpUrl serves as the status that picks colours for the description and
        // published value.
        String status = item.jumpUrl;
        applyStatusColor(holder.descriptionText, holder.pubValueText, status);
        // This overrides the colour applyStatusColor just gave pubValueText, so only
        // descriptionText keeps the status colour.
        holder.pubValueText.setTextColor(ThemeColorManager.getInstance().valueColor);

        // When content contains a decoded marker, a decoded suffix is added after the title.
        if (item.content.contains(PairDecoder.decodePair("", ""))) {
            holder.messageText.setText(item.title + PairDecoder.decodePair("", ""));
        } else {
            holder.messageText.setText(item.title);
        }


        // Only an exact empty string is replaced by the decoded placeholder; a null value is not
        // equal to "" and passes through unchanged.
        holder.lastValueText.setText("".equals(item.image) ? PairDecoder.decodePair("", "") : item.image);
        holder.preValueText.setText("".equals(item.endTime) ? PairDecoder.decodePair("", "") : item.endTime);
        holder.pubValueText.setText("".equals(item.buttonText) ? PairDecoder.decodePair("", "") : item.buttonText);

        // An empty result shows the app icon from the settings config; otherwise the bitmap is
        // loaded from assets inside this bind call before it is shown.
        final String resource = getFlagResource(item.nickname);
        if (TextUtils.isEmpty(resource)) {
            holder.countryFlag.setImageResource(MainApplication.getApp().mSystemSettingConfig.getAppIconResId());
        } else {
            Bitmap bitmap = AssetBitmapLoader.loadBitmap(MainApplication.getApp(), resource);
            holder.countryFlag.setImageBitmap(bitmap);
        }
    }

    public final void bindEventHolder(EventViewHolder holder, ResponseParser.Item item) {
        // Uses the same five-character time trimming as bindDataHolder.
        if (item.startTime != null && item.startTime.length() >= 5) {
            String hms = item.startTime.substring(0, 5);
            holder.timeText.setText(hms);
        } else {
            holder.timeText.setText("" + item.startTime);
        }


        // Uses the same playCount-based rate selection and highlight as bindDataHolder.
        String dec = PairDecoder.decodePair("", "");

        if (item.playCount < 4)
            dec = PairDecoder.decodePair("", "");
        else if (item.playCount == 4)
            dec = PairDecoder.decodePair("", "");
        else if (item.playCount == 5)
            dec = PairDecoder.decodePair("", "");

        SpannableString spannableString = new SpannableString(dec);
        spannableString.setSpan(new ForegroundColorSpan(ThemeColorManager.getInstance().highlightColor), 0, item.playCount * 2 - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.rateText.setText(spannableString);


        // Event rows show the item's content rather than its title.
        holder.messageText.setText(item.content);

        final String resource = getFlagResource(item.nickname);
        if (TextUtils.isEmpty(resource)) {
            holder.countryFlag.setImageResource(MainApplication.getApp().mSystemSettingConfig.getAppIconResId());
        } else {
            Bitmap bitmap = AssetBitmapLoader.loadBitmap(MainApplication.getApp(), resource);
            holder.countryFlag.setImageBitmap(bitmap);
       }
    }

    public final void bindVacationHolder(VacationViewHolder holder, ResponseParser.Item item) {
        // Vacation rows have no time or rate; they show only the content and the flag.
        holder.messageText.setText(item.content);

        final String resource = getFlagResource(item.nickname);

        if (TextUtils.isEmpty(resource)) {
            holder.countryFlag.setImageResource(MainApplication.getApp().mSystemSettingConfig.getAppIconResId());
        } else {
            Bitmap bitmap = AssetBitmapLoader.loadBitmap(MainApplication.getApp(), resource);
            holder.countryFlag.setImageBitmap(bitmap);
        }
    }

    /**
     * Tests decoded keys in a fixed order and returns the flag for the first key found anywhere
     * inside name, so when a name contains several keys the earlier entry wins; a null or empty
     * name returns "" before any key is decoded.
     */
    public final String getFlagResource(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_newzealand;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_south_korea;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_australia;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_japan;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_germany;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_switzerland;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_china_hongkong;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_spain;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_greatbritain;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_italy;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_canada;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_usa;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_china;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_china_taiwan;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_india;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_france;
        } else if (name.contains(PairDecoder.decodePair("", ""))
                || name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_euro;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_singapor;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_portugal;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_aodili;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_luxembourg;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_netherlands;
        } else if (name.contains(PairDecoder.decodePair("", ""))) {
            return FlagAssets.flag_russia;
        }

        // No key matched; the empty result makes every bind method fall back to the app icon.
        return "";
    }

    /**
     * Stores the caller's list by reference and redraws every row; later edits to that list appear
     * only after another notify call.
     */
    public void setItems(List<ResponseParser.Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Compares status exactly against three decoded values and sets fixed colours on the label and
     * the value, with the third case giving them different colours; an empty status or any other
     * value leaves both colours as they were.
     */
    public final void applyStatusColor(TextView label, TextView value, String status) {
        if (!TextUtils.isEmpty(status)) {
            if (status.equals(PairDecoder.decodePair("", ""))) {
                status = PairDecoder.decodePair("", "");
                label.setTextColor(-182209);
                value.setTextColor(-182209);
            } else if (status.equals(PairDecoder.decodePair("", ""))) {
                status = PairDecoder.decodePair("", "");
                label.setTextColor(-13911182);
                value.setTextColor(-13911182);
            } else if (status.equals(PairDecoder.decodePair("", ""))) {
                status = PairDecoder.decodePair("", "");
                label.setTextColor(-5393733);
                value.setTextColor(-16777216);
            }
        }
    }
}
