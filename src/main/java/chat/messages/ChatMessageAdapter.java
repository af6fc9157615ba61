/*
 * Shows a conversation's Message objects from the messages list, one row layout each, with a left
 * bubble for direction value 2 and a right bubble otherwise, plus a centred notice line and a time
 * line. bindItem tags the row with its position and then calls bindMessage. bindMessage unpacks
 * the content by object name (image, text, reference, recall command, command) and switches views
 * on or off. Tapping either image reads that tag back, and openImagePreview gathers every image
 * URI in list order and opens WebImagesActivity at the tapped one. Other helpers add, find and
 * remove messages and report the first message's id or sent time.
 */
package chat.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import adapter.BaseRecyclerAdapter;

import hyh.ph.bn.R;

import account.NetworkUtils;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.order6.DateUtils;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallCommandMessage;
import io.rong.message.ReferenceMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timeutil.TimeFormatter;

import app.json.JsonUtils;

import visit.yellow.bill.WebImagesActivity;

public class ChatMessageAdapter extends BaseRecyclerAdapter {
    /**
     * Log tag used by every Log.d call in this adapter.
     */
    public String tag = PairDecoder.decodePair("", "");

    public Context context;
    public List<Message> messages = new ArrayList<>();
    /**
     * Threshold in seconds. A row shows its time line only when its sent time differs from the
     * previous row's by more than this.
     */
    public int timeGapSeconds = 60 * 3; //消息间隔3分钟

    public ChatMessageAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
        inflater = activity.getLayoutInflater();
        this.context = activity;
    }

    @Override
    public void onDataChanged() {

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the loops bounded by getItemCount do nothing.
        if (messages != null){
            return messages.size();
        }
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_chat_view2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new ChatViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Unknown positions are skipped, so nothing is bound and the tag is not changed.
        Message message = getMessage(position);
        if (message == null) {
            return;
        }
        // Recycled views get the current position on every bind; ChatViewHolder.onImageClick reads
        // it to find the tapped message.
        holder.itemView.setTag(position);

        bindMessage(holder, position);
    }

    @Override
    public void onBindViewHolderWithPayloads(RecyclerView.ViewHolder holder, List payloads) {
        Message message = (Message) payloads.get(0);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends at the end of the list; the list order is the display order.
     */
    public void addMessage(Message message) {
        messages.add(message);
        // 通知适配器数据发生变化
        notifyItemInserted(messages.size());
    }

    /**
     * Reports the id of the element at index 0, or -1 when the list is empty or that element is
     * null.
     */
    public int getFirstMessageId(){
        if (messages != null && messages.size() > 0){
            Message message0 = messages.get(0);
            if (message0 != null){
                Log.d(tag, PairDecoder.decodePair("", "") + message0.getMessageId());
                return message0.getMessageId();
            }
        }

        return -1;
    }

    /**
     * Same as getFirstMessageId, but returns the sent time Message reports, with -1 for the same
     * empty cases.
     */
    public long getFirstSentTime(){
        if (messages != null && messages.size() > 0){
            Message message0 = messages.get(0);
            if (message0 != null){
                Log.d(tag, PairDecoder.decodePair("", "") + message0.getSentTime());
                return message0.getSentTime();
            }
        }

        return -1;
    }

    /**
     * Bounds-checked lookup that returns null outside 0..size-1, so bindMessage can ask for
     * position - 1 on the first row.
     */
    public Message getMessage(int position) {
        if (messages != null && position >= 0 && position < messages.size()) {
            return messages.get(position);
        }
        return null;
    }

    /**
     * Matches by message id, not by object identity, and the break makes it remove only the first
     * match.
     */
    public void removeMessage(Message removeMessage) {
        for (int i = 0; i < getItemCount(); i++) {
            Message message = getMessage(i);
            if (message != null && message.getMessageId() == removeMessage.getMessageId()) {
                messages.remove(i);
                notifyItemRemoved(i + 1);
                break;
            }
        }
    }

    /**
     * Static entry point used by ChatViewHolder's click handler.
     */
    public static void previewImageAt(ChatMessageAdapter adapter, int position){
        adapter.openImagePreview(position);
    }

    /**
     * Builds the preview list from image rows only. Example: rows [text, image, text, image] with
     * row 3 tapped give two URIs and imagePosition 1. A tapped row that holds no image leaves
     * imagePosition at 0.
     */
    public final void openImagePreview(int position) {
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        int imagePosition = 0;
        for (int index = 0; index < getItemCount(); index++) {
            Message message = getMessage(index);
            if (message != null
                    && message.getObjectName().equals(PairDecoder.decodePair("", ""))) {
                // This cast depends on the object name check above, which picks out image content.
                ImageMessage imageMessage = (ImageMessage) message.getContent();
                imageUris.add(imageMessage.getRemoteUri());
                if (position == index) {
                    imagePosition = imageUris.size() - 1;
                }
            }
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PairDecoder.decodePair("", ""), imageUris);
        bundle.putInt(PairDecoder.decodePair("", ""), imagePosition);
        // The URI list and the start index travel inside one Bundle stored under a single extra.
        intent.putExtra(PairDecoder.decodePair("", ""), bundle);
        intent.setClass(context, WebImagesActivity.class);
        // context is the Activity passed to the constructor, so the viewer starts without needing
        // a new-task flag.
        context.startActivity(intent);
    }

    public final void bindMessage(RecyclerView.ViewHolder holder, int position) {
        ChatViewHolder viewHolder = (ChatViewHolder) holder;
        final Message message = getMessage(position);
        if (message == null) {
            return;
        }

        // Only the image, text and reference branches set userInfo. Every other type leaves
        // showAvatar false and stops at the early return, so only the centred line can remain
        // visible.
        UserInfo userInfo = null;
        boolean showAvatar = false;
        TextMessage textMessage = null;
        ImageMessage imageMessage = null;
        ReferenceMessage referenceMessage = null;
        // Direction value 2 selects the left layout; every other value selects the right.
        final int itemType = message.getMessageDirection().getValue();
        final String objectName = message.getObjectName();
        Log.d(tag, PairDecoder.decodePair("", "") + message.getObjectName() + PairDecoder.decodePair("", "") +
                message.getMessageId() + PairDecoder.decodePair("", "") + itemType);
        // Each branch picks the content class from the object name and casts getContent to it. The
        // first three also record the sender and hide the centred line.
        if (objectName.equals(PairDecoder.decodePair("", ""))) {
            imageMessage = (ImageMessage) message.getContent();
            userInfo = imageMessage.getUserInfo();
            showAvatar = userInfo != null && !TextUtils.isEmpty(userInfo.getName());
            viewHolder.titleCenterView.setVisibility(View.GONE);
        } else if (objectName.equals(PairDecoder.decodePair("", ""))) {
            textMessage = (TextMessage) message.getContent();
            userInfo = textMessage.getUserInfo();
            showAvatar = userInfo != null && !TextUtils.isEmpty(userInfo.getName());
            viewHolder.titleCenterView.setVisibility(View.GONE);
        } else if (objectName.equals(PairDecoder.decodePair("", ""))) {
            referenceMessage = (ReferenceMessage) message.getContent();
            userInfo = referenceMessage.getUserInfo();
            showAvatar = userInfo != null && !TextUtils.isEmpty(userInfo.getName());
            viewHolder.titleCenterView.setVisibility(View.GONE);
        } else if (objectName.equals(PairDecoder.decodePair("", ""))) {
            RecallCommandMessage recallCommandMessage = (RecallCommandMessage) message.getContent();
            Log.d(tag, PairDecoder.decodePair("", "") + recallCommandMessage.isDelete());
            viewHolder.titleCenterView.setVisibility(View.GONE);
        } else if (objectName.equals(PairDecoder.decodePair("", ""))) {
            CommandMessage commandMessage = (CommandMessage) message.getContent();
            String data = commandMessage.getData();
            Log.d(tag, PairDecoder.decodePair("", "") + data);
            // The centred line is filled only when the command data is non-empty and looks like
            // JSON; any other data hides it.
            if (!TextUtils.isEmpty(data) && JsonUtils.isJson(data)) {
                //data 为 json 字符串时的解析方式
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // When one field differs from a fixed value, its own text becomes the notice.
                    // Otherwise a name is taken from a nested object and formatted through the
                    // chat_detail_user_add string.
                    if (!jsonObject.optString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                        viewHolder.titleCenterView.setText(jsonObject.optString(PairDecoder.decodePair("", "")));
                    } else {
                        if (!jsonObject.isNull(PairDecoder.decodePair("", "")) && jsonObject.optJSONObject(PairDecoder.decodePair("", "")) != null) {
                            JSONObject objectJson = jsonObject.optJSONObject(PairDecoder.decodePair("", ""));
                            String userjaddName = objectJson.optString(PairDecoder.decodePair("", ""));
                            viewHolder.titleCenterView.setText(MainApplication.getAppString(R.string.chat_detail_user_add, userjaddName));
                        }
                    }
                    viewHolder.titleCenterView.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                }

            } else {
                viewHolder.titleCenterView.setVisibility(View.GONE);
            }
        } else {
            Log.d(tag, PairDecoder.decodePair("", "") + objectName);
        }
        // Rows with no sender name hide the time line and both bubbles, then return before any
        // bubble content is bound.
        if (!showAvatar) {
            viewHolder.titleTimeView.setVisibility(View.GONE);
            viewHolder.leftLayout.setVisibility(View.GONE);
            viewHolder.rightLayout.setVisibility(View.GONE);
            return;
        }

        // Example with a previous message 200 s earlier: the gap is 200000 ms, 200000 / 1000 is
        // 200, and 200 > 180 shows the time, while a 120 s gap hides it. On row 0 there is no
        // previous message, so the gap is the negated sent time. For any sent time past 180 s that
        // means the first row shows its time.
        Message cMessage = getMessage(position - 1);
        //与上一条消息间隔超过阈值时显示时间
        final long timeGap = (cMessage != null ? cMessage.getSentTime() : 0) - message.getSentTime();
        if (Math.abs(timeGap / 1000) > timeGapSeconds) {
            // formatTimestamp is given whole seconds, cast to int.
            viewHolder.titleTimeView.setText(TimeFormatter.getInstance().formatTimestamp((int) (message.getSentTime() / 1000)));
            viewHolder.titleTimeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleTimeView.setVisibility(View.GONE);
        }

        if (itemType == 2) {
            //最左侧
            viewHolder.leftLayout.setVisibility(View.VISIBLE);
            viewHolder.rightLayout.setVisibility(View.GONE);
            viewHolder.leftNameView.setText(userInfo.getName());
            // A sender name holding a particular substring is drawn in color_k; every other name
            // is drawn in color_999999.
            if (userInfo.getName().contains(PairDecoder.decodePair("", ""))) {
                viewHolder.leftNameView.setTextColor(context.getResources().getColor(R.color.color_k));
            }else {
                viewHolder.leftNameView.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
            // The text branch clears and hides the quote views, so a recycled row cannot keep a
            // quote from an earlier reference message.
            if (textMessage != null) {
                viewHolder.leftTitleView.setText(textMessage.getContent());
                viewHolder.leftTitleView.setVisibility(View.VISIBLE);
                viewHolder.leftReferTitleView.setText("");
                viewHolder.leftReferUserView.setText("");
                viewHolder.leftReferTitleView.setVisibility(View.GONE);
                viewHolder.leftReferUserView.setVisibility(View.GONE);
            } else if (referenceMessage != null) {
                viewHolder.leftTitleView.setText(referenceMessage.getEditSendText());
                viewHolder.leftTitleView.setVisibility(View.VISIBLE);
                // A quote is shown only when the referenced content is a TextMessage; other
                // referenced types clear and hide the quote views.
                MessageContent referenceContent = referenceMessage.getReferenceContent();
                if (referenceContent instanceof TextMessage){
                    TextMessage referTextMessage = (TextMessage) referenceContent;
                    String referTitleText = referTextMessage.getContent();
                    if (TextUtils.isEmpty(referTitleText)){
                        // An empty quoted text is replaced by a fixed fallback string before it is
                        // formatted into chat_detail_title_refer.
                        referTitleText = PairDecoder.decodePair("", "");
                    }
                    viewHolder.leftReferTitleView.setText(MainApplication.getAppString(R.string.chat_detail_title_refer, referTitleText));
                    viewHolder.leftReferTitleView.setVisibility(View.VISIBLE);
                    UserInfo referUserInfo = referTextMessage.getUserInfo();
                    if (referUserInfo != null){
                        viewHolder.leftReferUserView.setText(referUserInfo.getName());
                        viewHolder.leftReferUserView.setVisibility(View.VISIBLE);
                    }
                }else {
                    viewHolder.leftReferTitleView.setText("");
                    viewHolder.leftReferUserView.setText("");
                    viewHolder.leftReferTitleView.setVisibility(View.GONE);
                    viewHolder.leftReferUserView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.leftTitleView.setText("");
                viewHolder.leftTitleView.setVisibility(View.GONE);
            }
            // An image hides the left text container titleLayoutLeft, and a non-image row shows it
            // again. Loading and failure both show a_news_nopic.
            if (imageMessage != null) {
                Glide.with(context).load(imageMessage.getRemoteUri())
                        .placeholder(R.mipmap.a_news_nopic)
                        .error(R.mipmap.a_news_nopic)
                        .into(viewHolder.leftImage);
                viewHolder.leftImage.setVisibility(View.VISIBLE);
                viewHolder.titleLayoutLeft.setVisibility(View.GONE);
            } else {
                viewHolder.leftImage.setVisibility(View.GONE);
                viewHolder.titleLayoutLeft.setVisibility(View.VISIBLE);
            }
        } else {
            //最右侧
            viewHolder.leftLayout.setVisibility(View.GONE);
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
            // userInfo is never null here because showAvatar required it. The right side shows
            // only text or an image, so a reference message shows no text line there.
            if (userInfo != null) {
                viewHolder.rightNameView.setText(userInfo.getName());
            }
            if (textMessage != null) {
                viewHolder.rightTitleView.setText(textMessage.getContent());
                viewHolder.rightTitleView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rightTitleView.setVisibility(View.GONE);
            }
            if (imageMessage != null) {
                Glide.with(context).load(imageMessage.getRemoteUri())
                        .placeholder(R.mipmap.a_news_nopic)
                        .error(R.mipmap.a_news_nopic)
                        .into(viewHolder.rightImage);
                viewHolder.rightImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rightImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the views of one row. Left and right bubbles share the time line and the centred line.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTimeView;
        public TextView titleCenterView;
        //左侧
        public View leftLayout;
        public TextView leftNameView;
        public TextView leftTitleView;
        public View titleLayoutLeft;
        public TextView leftReferTitleView;
        public TextView leftReferUserView;
        public ImageView leftImage;
        //右侧
        public View rightLayout;
        public TextView rightNameView;
        public TextView rightTitleView;
        public ImageView rightImage;

        /**
         * Views are looked up once per holder, and both image views go to the same onImageClick
         * handler.
         */
        public ChatViewHolder(View itemView) {
            super(itemView);
            leftLayout = itemView.findViewById(R.id.left_layout);
            rightLayout = itemView.findViewById(R.id.right_layout);
            leftImage = itemView.findViewById(R.id.left_image_view);
            rightImage = itemView.findViewById(R.id.right_image_view);
            titleTimeView = itemView.findViewById(R.id.title_time_view);
            titleCenterView = itemView.findViewById(R.id.title_center_view);
            leftNameView = itemView.findViewById(R.id.left_name_view);
            leftTitleView = itemView.findViewById(R.id.left_title_view);
            rightNameView = itemView.findViewById(R.id.right_name_view);
            rightTitleView = itemView.findViewById(R.id.right_title_view);
            leftReferTitleView = itemView.findViewById(R.id.left_title_refer_view);
            leftReferUserView = itemView.findViewById(R.id.left_user_refer_view);
            titleLayoutLeft = itemView.findViewById(R.id.title_layout_left);

            leftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(v);
                }
            });
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(v);
                }
            });
        }

        public void onImageClick(View v){
            // The click does nothing when the network check fails.
            if (!NetworkUtils.checkNetworkOrShowTip()) return;

            // The click is also ignored whenever DateUtils.checkRefreshInterval returns true.
            if (DateUtils.checkRefreshInterval())return;

            // The position comes from the tag bindItem set, and the cast unboxes the stored
            // Integer.
            int position = (int) itemView.getTag();
            Message message = getMessage(position);
            // This checks that the tagged row still holds a message and that the click came from
            // one of the two image views before the preview opens.
            if (message != null
                    && (v.getId() == R.id.left_image_view
                    || v.getId() == R.id.right_image_view)){
                previewImageAt(ChatMessageAdapter.this, position);
            }
        }
    }
}
