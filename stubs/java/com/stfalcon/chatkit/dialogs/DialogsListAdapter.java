// Stand-in for ChatKit's DialogsListAdapter: rows with photo, name, last message, date and unread count,
// built in code; a tap reports the dialog to OnDialogClickListener.
package com.stfalcon.chatkit.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IDialog;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DialogsListAdapter<DIALOG extends IDialog<?>> extends RecyclerView.Adapter<DialogsListAdapter.DialogViewHolder> {

    public interface OnDialogClickListener<DIALOG extends IDialog<?>> {
        void onDialogClick(DIALOG dialog);
    }

    private final List<DIALOG> items = new ArrayList<>();
    private final ImageLoader imageLoader;
    private OnDialogClickListener<DIALOG> onDialogClickListener;
    private DateFormatter.Formatter datesFormatter;

    public DialogsListAdapter(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void addItems(List<DIALOG> newItems) {
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Newest last message first. */
    public void sortByLastMessageDate() {
        Collections.sort(items, new Comparator<DIALOG>() {
            @Override
            public int compare(DIALOG a, DIALOG b) {
                return Long.compare(time(b), time(a));
            }
        });
        notifyDataSetChanged();
    }

    private static long time(IDialog<?> dialog) {
        IMessage last = dialog.getLastMessage();
        return last == null || last.getCreatedAt() == null ? 0 : last.getCreatedAt().getTime();
    }

    public void setOnDialogClickListener(OnDialogClickListener<DIALOG> listener) {
        onDialogClickListener = listener;
    }

    public void setDatesFormatter(DateFormatter.Formatter formatter) {
        datesFormatter = formatter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every row is this one code-built holder; ChatKit's adapter inflates an item layout and can
     * take a custom holder class and layout instead.
     */
    @Override
    public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final DialogViewHolder holder = new DialogViewHolder(parent.getContext());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onDialogClickListener != null && position != RecyclerView.NO_POSITION)
                    onDialogClickListener.onDialogClick(items.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(DialogViewHolder holder, int position) {
        DIALOG dialog = items.get(position);
        if (imageLoader != null)
            imageLoader.loadImage(holder.photo, dialog.getDialogPhoto());
        holder.name.setText(dialog.getDialogName());
        IMessage last = dialog.getLastMessage();
        holder.lastMessage.setText(last == null ? "" : last.getText());
        Date date = last == null ? null : last.getCreatedAt();
        holder.date.setText(date == null ? "" : datesFormatter != null
                ? datesFormatter.format(date) : DateFormatter.format(date, DateFormatter.Template.TIME));
        int unread = dialog.getUnreadCount();
        holder.unread.setText(String.valueOf(unread));
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    public static class DialogViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;
        final TextView lastMessage;
        final TextView date;
        final TextView unread;

        DialogViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            int pad = dp(context, 12);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            photo = new ImageView(context);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = dp(context, 52);
            row.addView(photo, new LinearLayout.LayoutParams(size, size));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            textsParams.leftMargin = pad;
            textsParams.rightMargin = pad;
            row.addView(texts, textsParams);
            name = line(context, 16);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            texts.addView(name);
            lastMessage = line(context, 14);
            lastMessage.setTextColor(Color.GRAY);
            texts.addView(lastMessage);

            LinearLayout side = new LinearLayout(context);
            side.setOrientation(LinearLayout.VERTICAL);
            side.setGravity(Gravity.END);
            row.addView(side);
            date = line(context, 12);
            date.setTextColor(Color.GRAY);
            side.addView(date);
            unread = line(context, 12);
            unread.setTextColor(Color.WHITE);
            unread.setGravity(Gravity.CENTER);
            unread.setMinWidth(dp(context, 22));
            unread.setPadding(dp(context, 6), 0, dp(context, 6), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(0xFF4A90E2);
            badge.setCornerRadius(dp(context, 11));
            unread.setBackground(badge);
            side.addView(unread);
        }

        private static TextView line(Context context, int sp) {
            TextView view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            return view;
        }

        static int dp(Context context, int value) {
            return Math.round(value * context.getResources().getDisplayMetrics().density);
        }
    }
}
