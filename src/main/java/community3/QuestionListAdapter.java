/*
 * Binds community question records from a MediaQueue into RecyclerView rows. Each record's content
 * field holds a JSON array: its last element gives the row title and date, and the earlier
 * elements are flattened into one styled comment block built with a shared TextBuilder. The
 * compact constructor skips the answer-title handling, and nightMode picks one of two colour and
 * drawable sets at bind time. bindItem tags each row with its index, which the view holder's
 * question button reads back to open the question screen for that record.
 */
package community3;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.queue.MediaQueue;
import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import app.json.JsonUtils;
import app.params.ParamMap;
import text.TextBuilder;
import app.crypto.PairDecoder;
import theme.ThemeColorManager;
import timeutil.TimeFormatter;

import hyh.ph.bn.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListAdapter extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater = null;
    public TextBuilder textBuilder;
    public MediaQueue items; // ParamMap
    public String userId = "";
    public boolean compact = false;
    public boolean nightMode = false;

    /**
     * This is the full layout: compact stays false, so bindItem also fills the answer title, and
     * nightMode starts false.
     */
    public QuestionListAdapter(Activity activity, String userId) {

        inflater = activity.getLayoutInflater();
        items = new MediaQueue();
        context = activity;

        this.userId = userId;
        textBuilder = new TextBuilder();
    }

    /**
     * This is the compact variant: compact is forced to true, so bindItem never touches the answer
     * title view, and the night mode is set from the start.
     */
    public QuestionListAdapter(Activity activity, String userId, boolean nightMode) {

        compact = true;
        inflater = activity.getLayoutInflater();
        items = new MediaQueue();
        context = activity;

        this.userId = userId;
        textBuilder = new TextBuilder();

        this.nightMode = nightMode;
    }

    public void setNightMode(boolean nightMode) {
        // Only stores the flag. Rows already on screen keep their colours until they are bound
        // again, for example after notifyDataSetChanged.
        this.nightMode = nightMode;
    }

    /**
     * 追加数据
     *
     * @param contents 数据
     */
    public void setData(MediaQueue contents) {
        // Appends through merge instead of replacing, so repeated calls grow the list; resetData
        // is the form that replaces.
        items.merge(contents);
        notifyDataSetChanged();
    }

    public ParamMap getItem(int index) {
        // Returns null for a null queue or an index outside 0..size-1, and bindItem then skips the
        // row.
        if (items != null && index >= 0 && index < items.size()) {
            return items.getItem(index);
        }
        return null;
    }

    /**
     * 替换数据
     *
     * @param contents 数据
     */
    public void resetData(MediaQueue contents) {
        items.reset();
        items.merge(contents);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public final void bindItem(RecyclerView.ViewHolder holder, int index) {
        QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
        ParamMap itemData = getItem(index);
        if (itemData != null) {
            // The position is stored as the row's tag so onQuestionClick can find the record
            // later; a recycled row is retagged on every bind.
            viewHolder.itemView.setTag(index);
            viewHolder.nameView.setText(itemData.getString(PairDecoder.decodePair("", "")));

            if (!compact) {
                // The answer title is shown only when its string is non-empty. In compact mode
                // this view is left as it was inflated.
                if (TextUtils.isEmpty(itemData.getString(PairDecoder.decodePair("", "")))) {
                    viewHolder.answerTitleView.setVisibility(View.GONE);
                } else {
                    viewHolder.answerTitleView.setVisibility(View.VISIBLE);
                    viewHolder.answerTitleView.setText(itemData.getString(PairDecoder.decodePair("", "")));
                }
            }

            // Each branch sets every themed view, so a recycled row switches mode completely when
            // it is bound again.
            if (nightMode) {
                viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_night_CCD4E1));
                viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.color_night_657081));
                viewHolder.time2View.setTextColor(context.getResources().getColor(R.color.color_night_657081));
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_e));
                viewHolder.answerTitleView.setTextColor(context.getResources().getColor(R.color.color_e));

                viewHolder.answerTitleView.setBackgroundResource(R.drawable.community_answers_title_night_bg);
                viewHolder.commentView.setBackgroundResource(R.drawable.community_answers_night_bg);
                viewHolder.iconView.setImageResource(R.mipmap.theme_community_user_night);
                viewHolder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.color_night_bg));
            } else {
                viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_c));
                viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.color_B0B5C2));
                viewHolder.time2View.setTextColor(context.getResources().getColor(R.color.color_B0B5C2));
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_b));
                viewHolder.answerTitleView.setTextColor(context.getResources().getColor(R.color.color_b));

                viewHolder.answerTitleView.setBackgroundResource(R.drawable.community_answers_title_bg);
                viewHolder.commentView.setBackgroundResource(R.drawable.community_answers_bg);
                viewHolder.iconView.setImageResource(R.mipmap.theme_community_user);
                viewHolder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.color_E5E6F2));
            }

            int isAsk = itemData.getInt(PairDecoder.decodePair("", ""));
            String content = itemData.getString(PairDecoder.decodePair("", ""));
            // Content is parsed only when JsonUtils accepts it as JSON; otherwise the rest of the
            // binding is skipped.
            if (JsonUtils.isJson(content)) {
                // A JSONException, for example from an element that is not an object, is
                // swallowed, so the row keeps whatever was set before the failure.
                try {
                    JSONArray jsonArray = new JSONArray(content);
                    if (jsonArray.length() > 0) {
                        // length holds the last index, not the count: an array of 3 elements gives
                        // 2.
                        int length = jsonArray.length() - 1;
                        // The shared builder is cleared so that comment text from the previously
                        // bound row is not carried over.
                        textBuilder.clear();
                        // When userId equals a value from PairDecoder, time2View replaces
                        // timeView, and the question button appears only for records whose ask
                        // flag is 1. For any other user, timeView is shown and the button is
                        // hidden.
                        if (userId.equals(PairDecoder.decodePair("", ""))) {
                            viewHolder.timeView.setVisibility(View.GONE);
                            viewHolder.time2View.setVisibility(View.VISIBLE);
                            if (isAsk == 1) {
                                viewHolder.questionView.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.questionView.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.timeView.setVisibility(View.VISIBLE);
                            viewHolder.time2View.setVisibility(View.GONE);
                            viewHolder.questionView.setVisibility(View.GONE);
                        }
                        // Walks from the last element down to the first. The last element sets the
                        // title and both time views, and the others are appended to the builder
                        // from the highest index down. For 3 elements, element 2 becomes the
                        // title, then element 1 and element 0 follow in the comment.
                        for (int i = length; i >= 0; i--) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (i == length) { // 取最后一个
                                viewHolder.titleView.setText(jsonObject.optString(PairDecoder.decodePair("", "")));
                                long time = jsonObject.optLong(PairDecoder.decodePair("", ""));
                                // The stored time is divided by 1000 before formatting, and both
                                // time views get the same date, so whichever one is visible shows
                                // it.
                                viewHolder.timeView.setText(TimeFormatter.getInstance().formatMonthDay(time / 1000));
                                viewHolder.time2View.setText(TimeFormatter.getInstance().formatMonthDay(time / 1000));
                            } else {
                                // If the element's type field is 0, it is labelled with the
                                // question string; any other value gets the answer string. Both
                                // labels use colorK.
                                String commentText = jsonObject.optString(PairDecoder.decodePair("", ""));
                                //判断是问题还是回答
                                if (jsonObject.optInt(PairDecoder.decodePair("", "")) == 0) {//问题
                                    textBuilder.append(MainApplication.getAppString(R.string.community_title_ques), ThemeColorManager.getInstance().colorK);
                                } else {
                                    textBuilder.append(MainApplication.getAppString(R.string.community_title_answer), ThemeColorManager.getInstance().colorK);
                                }
                                // Newlines inside the text become spaces, and every element except
                                // index 0 ends with a newline. Since index 0 is appended last, the
                                // block ends without a line break.
                                if (i == 0) {
                                    commentText = PairDecoder.decodePair("", "") + commentText.replaceAll("\n", " ");
                                } else {
                                    commentText = PairDecoder.decodePair("", "") + commentText.replaceAll("\n", " ") + "\n";
                                }
                                textBuilder.append(commentText, ThemeColorManager.getInstance().colorC);
                            }
                        }
                        // The comment view is shown only if there was at least one element besides
                        // the last. A one-element array gives length 0 and hides it.
                        if (length > 0) {
                            viewHolder.commentView.setText(textBuilder.build());
                            viewHolder.commentView.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.commentView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException ex) {
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int index) {
        // Ids equal positions, so they shift when setData or resetData changes the list.
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = inflater.inflate(R.layout.list_item_community_question, viewGroup, false);
        QuestionViewHolder viewHolder = new QuestionViewHolder(convertView);
        return viewHolder;
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, timeView, commentView, nameView, productView, questionView, time2View, answerTitleView;
        public ImageView iconView;
        public View dividerView;

        public QuestionViewHolder(View convertView) {
            super(convertView);

            titleView = (TextView) convertView.findViewById(R.id.tv_news_title);
            timeView = (TextView) convertView.findViewById(R.id.tv_news_time);
            commentView = (TextView) convertView.findViewById(R.id.tv_news_comment);
            nameView = (TextView) convertView.findViewById(R.id.tv_news_name);
            productView = (TextView) convertView.findViewById(R.id.tv_news_product);
            questionView = (TextView) convertView.findViewById(R.id.tv_news_question);
            time2View = (TextView) convertView.findViewById(R.id.tv_news_time2);
            answerTitleView = (TextView) convertView.findViewById(R.id.tv_news_answer_title);
            iconView = (ImageView) convertView.findViewById(R.id.user_icon);
            dividerView = convertView.findViewById(R.id.divier);

            // The listener is set once per holder, and the record it acts on is looked up at click
            // time from the itemView tag.
            questionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onQuestionClick(v);
                }
            });
        }

        public void onQuestionClick(View v) {
            // The tag is the Integer set in bindItem, so this relies on the row having been bound.
            int index = (Integer) itemView.getTag();
            ParamMap itemData = getItem(index);
            if (itemData != null && v.getId() == R.id.tv_news_question) {
                // Only real accounts (GTConfig.ACC_TYPE_REAL) open the question screen, which is
                // passed an int id from the record and an empty string. Clicks from other account
                // types do nothing.
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                    ActivityManager.showCommunityQuestionActivity((Activity) context, itemData.getInt(PairDecoder.decodePair("", "")), "");
                }
            }
        }
    }
}
