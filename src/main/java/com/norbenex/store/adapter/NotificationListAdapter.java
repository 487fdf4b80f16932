/*
 * Binds notification details to rows of title, message and date, and forwards a tapped row to one
 * listener after a 200 ms delay. addData swaps the backing list wholesale and redraws all rows.
 * The listener may be set at any time; a row tapped while none is set does nothing.
 */
package com.norbenex.store.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.R;
import com.norbenex.store.fragment.NotificationListFragment;
import com.norbenex.store.model.notification.NotificationDetails;

import java.util.List;

/**
 * Notification rows (title, message, date); a tap is passed to the listener after 200 ms.
 */
public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolderData> {
    private OnItemClickListener onItemClickListener;
    private List<NotificationDetails> notificationList;

    public NotificationListAdapter(List<NotificationDetails> notificationList, Context mContext, NotificationListFragment fragment) {
        this.notificationList = notificationList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolderData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderData(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderData holder, int position) {
        // Rows map one to one onto the list, so position indexes it directly.
        holder.bindData(notificationList.get(position));
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Takes the given list as the new backing list, with no copy and no appending, and redraws
     * every row because no per-item change is reported.
     */
    public void addData(List<NotificationDetails> notificationList) {
        this.notificationList = notificationList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, NotificationDetails model);
    }

    protected class ViewHolderData extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvMessage, tvDate;

        public ViewHolderData(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.row_notificationlist_tvTitle);
            tvMessage = itemView.findViewById(R.id.row_notificationlist_tvMessage);
            tvDate = itemView.findViewById(R.id.row_notificationlist_tvDate);
        }

        public void bindData(final NotificationDetails item) {
            tvTitle.setText(item.getTitle());
            tvMessage.setText(item.getMessage());
            tvDate.setText(item.getDate());
            // The handler is set again on every bind, so a recycled row always reports the item it
            // now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (onItemClickListener != null) {
                        // Handler() binds to the looper of the thread running onClick, so the
                        // listener runs on that same thread 200 ms later, with the view and item
                        // captured at this tap.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onItemClickListener.onItemClick(v, item);
                            }
                        }, 200);
                    }
                }
            });
        }
    }
}
