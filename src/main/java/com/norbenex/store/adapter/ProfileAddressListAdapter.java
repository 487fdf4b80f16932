/*
 * Shows saved addresses, one radio-button row per ListAddressDetails, each as a single text block
 * built in ViewHolderData.bindData. The checked state comes only from each item's isSelected flag.
 * A radio tap just reports its bind-time position through AddressSelect, so unchecking the other
 * rows depends on the owner updating those flags and rebinding, for example with addData. A tap on
 * the row body reaches the optional OnItemClickListener 200 ms later on the main thread.
 */
package com.norbenex.store.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.model.addressBook.list.ListAddressDetails;

import java.util.List;

/**
 * Address list for the account and checkout screens; tapping a radio button asks the owner to
 * select that address by position.
 */
public class ProfileAddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ListAddressDetails> addressListModelNew;
    /**
     * Optional; when it is null, taps on the row body do nothing.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Must be non-null, because each radio tap calls it without a check.
     */
    private AddressSelect addressSelect;

    public ProfileAddressListAdapter(List<ListAddressDetails> addressListModelNew, Context mContext, AddressSelect addressSelect) {
        this.addressListModelNew = addressListModelNew;
        this.mContext = mContext;
        this.addressSelect = addressSelect;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_address_list, parent, false);

        return new ProfileAddressListAdapter.ViewHolderData(view);
    }

    /**
     * Returns view type 0 for every position, so onBindViewHolder always takes its default branch.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {

            default:
                ProfileAddressListAdapter.ViewHolderData viewHolderData = (ProfileAddressListAdapter.ViewHolderData) holder;
                viewHolderData.bindData(addressListModelNew.get(position), position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return addressListModelNew.size();
    }

    /**
     * Replaces the list reference without copying it and rebinds every visible row, which is how
     * new isSelected flags reach the radio buttons.
     */
    public void addData(List<ListAddressDetails> addressListModelNew) {
        this.addressListModelNew = addressListModelNew;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ProfileAddressListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ListAddressDetails addressListModelNew);
    }

    public interface AddressSelect {
        void selectedDeliveryAddress(int position);
    }

    protected class ViewHolderData extends RecyclerView.ViewHolder {

        private TextView tvAddress;
        private RadioButton rbSelected;

        public ViewHolderData(@NonNull View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.row_addresslistnew_tvAddress);
            rbSelected = itemView.findViewById(R.id.row_addresslist_rbSelectAddress);
        }

        public void bindData(final ListAddressDetails item, final int position) {
            // The email is read from the app's shared preferences under a single key, so every row
            // shows the same email rather than a field of the address; an unset key gives an empty
            // string.
            String mEmail = MyApplication.getmInstance().getSharedPreferences().getString(mContext.getString(R.string.preferances_emailId), "");
            // For name "A" and phone "9" the text begins " Name :A\n Mo: 9", with each part on its
            // own line; a null field prints as "null".
            tvAddress.setText(" Name :" + item.getAddName() + "\n Mo: " + item.getPhoneno() + "\n Email: " + mEmail + "\n Address: " + item.getAddress() + " " + item.getLandmark() + " " + item.getCity());

            itemView.setTag(item);
            // Set on every bind, so a recycled row drops the checked state of the address it
            // showed before.
            rbSelected.setChecked(item.isSelected());
            rbSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position captured at bind time, not the item itself.
                    addressSelect.selectedDeliveryAddress(position);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (onItemClickListener != null) {
                        // The Handler posts to the main thread's looper, and the row is reported
                        // 200 ms after the tap.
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
