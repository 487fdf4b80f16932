package com.norbenex.store.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenex.store.R;

public class CustomToast {

    /**
     * Inflates a custom layout into a short toast pinned to the bottom edge; the layout must
     * contain custom_toast_message or setText fails.
     */
    public static void show(Context mContext, String msg) {
        // Passing null as the parent means the layout's root layout params are not applied, which
        // is acceptable because the toast hosts the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_toast_layout, null);
        TextView textView = view.findViewById(R.id.custom_toast_message);
        textView.setText(msg);

        Toast toast = new Toast(mContext);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setView(view);
        toast.show();
    }
}
