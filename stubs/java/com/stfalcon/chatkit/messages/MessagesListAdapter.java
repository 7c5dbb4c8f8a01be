// Stand-in for ChatKit's MessagesListAdapter: chat rows built in code, newest first for MessagesList's
// reversed layout (newest at the bottom), with a date header row above each day's messages. Messages
// whose user id equals the sender id are outgoing (right, blue), others incoming (left, grey, avatar).
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<MessagesListAdapter.RowHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    private static final int TYPE_DATE = 0;
    private static final int TYPE_INCOMING = 1;
    private static final int TYPE_OUTGOING = 2;

    private final String senderId;
    private final ImageLoader imageLoader;
    /** Messages, newest first. */
    private final List<MESSAGE> messages = new ArrayList<>();
    /** Rows in adapter order: messages and the Date of the header closing each day. */
    private final List<Object> rows = new ArrayList<>();
    private OnLoadMoreListener loadMoreListener;
    private DateFormatter.Formatter dateHeadersFormatter;
    private int loadMorePage;
    private int loadMoreTotal = -1;

    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.imageLoader = imageLoader;
    }

    /** Appends older messages (shown above the current ones); reverse = the list is oldest first. */
    public void addToEnd(List<MESSAGE> older, boolean reverse) {
        List<MESSAGE> copy = new ArrayList<>(older);
        if (reverse) Collections.reverse(copy);
        messages.addAll(copy);
        rebuildRows();
    }

    public void clear() {
        messages.clear();
        loadMorePage = 0;
        loadMoreTotal = -1;
        rebuildRows();
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setDateHeadersFormatter(DateFormatter.Formatter formatter) {
        dateHeadersFormatter = formatter;
    }

    private void rebuildRows() {
        rows.clear();
        for (int i = 0; i < messages.size(); i++) {
            MESSAGE message = messages.get(i);
            rows.add(message);
            Date date = message.getCreatedAt();
            if (i == messages.size() - 1 || !DateFormatter.isSameDay(date, messages.get(i + 1).getCreatedAt()))
                rows.add(date);
        }
        notifyDataSetChanged();
    }

    /** Called by MessagesList while the oldest rows are in view; the page counts the list sizes seen. */
    void onScrolledToOldest() {
        int total = messages.size();
        if (loadMoreListener == null || total == 0) return;
        if (total != loadMoreTotal) {
            loadMoreTotal = total;
            loadMorePage++;
        }
        loadMoreListener.onLoadMore(loadMorePage, total);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every message becomes a text row here, while ChatKit also gives messages that carry an
        // image their own view types.
        Object row = rows.get(position);
        if (row instanceof Date) return TYPE_DATE;
        IMessage message = (IMessage) row;
        return message.getUser() != null && senderId.equals(message.getUser().getId()) ? TYPE_OUTGOING : TYPE_INCOMING;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(parent.getContext(), viewType);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof Date) {
            Date date = (Date) row;
            holder.text.setText(dateHeadersFormatter != null ? dateHeadersFormatter.format(date)
                    : DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR));
            return;
        }
        IMessage message = (IMessage) row;
        holder.text.setText(message.getText());
        holder.time.setText(DateFormatter.format(message.getCreatedAt(), DateFormatter.Template.TIME));
        // This stub keeps the empty 36 dp avatar slot and hands any avatar value, null included,
        // to the loader, unlike ChatKit, which hides the avatar when there is no loader or the
        // avatar is null or empty.
        if (holder.avatar != null && imageLoader != null && message.getUser() != null)
            imageLoader.loadImage(holder.avatar, message.getUser().getAvatar());
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;
        TextView time;
        ImageView avatar;

        /**
         * Rows are built in code with fixed colours, sizes and corner radius, whereas ChatKit
         * inflates layouts styled through MessagesList attributes.
         */
        RowHolder(Context context, int viewType) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            int pad = dp(context, 8);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            text = new TextView(context);
            if (viewType == TYPE_DATE) {
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                text.setTextColor(Color.GRAY);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                row.addView(text);
                return;
            }
            boolean outgoing = viewType == TYPE_OUTGOING;
            row.setGravity(outgoing ? Gravity.END : Gravity.START);
            if (!outgoing) {
                avatar = new ImageView(context);
                avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36));
                avatarParams.rightMargin = pad;
                avatarParams.gravity = Gravity.BOTTOM;
                row.addView(avatar, avatarParams);
            }
            LinearLayout bubble = new LinearLayout(context);
            bubble.setOrientation(LinearLayout.VERTICAL);
            bubble.setPadding(pad * 3 / 2, pad, pad * 3 / 2, pad);
            GradientDrawable background = new GradientDrawable();
            background.setColor(outgoing ? 0xFF4A90E2 : 0xFFE8E8E8);
            background.setCornerRadius(dp(context, 14));
            bubble.setBackground(background);
            text.setTextColor(outgoing ? Color.WHITE : Color.BLACK);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 4);
            bubble.addView(text);
            time = new TextView(context);
            time.setTextColor(outgoing ? 0xFFDDEEFF : Color.GRAY);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            time.setGravity(Gravity.END);
            bubble.addView(time, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(bubble);
        }

        static int dp(Context context, int value) {
            return Math.round(value * context.getResources().getDisplayMetrics().density);
        }
    }
}
