/*
 * Fetches the user's referral code and message from the backend and lets the user share the
 * message through the system chooser. onCreate reads the saved user id, phone and email from
 * shared preferences. onCreateView hides the code layout and the share button, sets the toolbar
 * and calls page_api. Only a parsed response reveals those views and fills refer_code and
 * refer_msg, which the share button sends.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.VolleyRequest;
import com.norbenex.store.util.WsConstants;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferEarn extends Fragment {

    private Activity activity;
    String phone = "";
    String email = "";
    String userId = "";
    LinearLayout lay;
    TextView t1;
    TextView text;
    Button share;
    TextView code;
    /**
     * Filled by page_api; empty until the response parses.
     */
    String refer_code = "";
    String refer_msg = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached in onCreate so that initToolBar can cast and use it directly.
        activity = getActivity();
        userId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");
        phone = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userPhone), "");
        email = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_emailId), "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.refer_earn, container, false);
        lay = rootView.findViewById(R.id.lay);
        t1 = rootView.findViewById(R.id.t1);
        text = rootView.findViewById(R.id.text);
        share = rootView.findViewById(R.id.share);
        code = rootView.findViewById(R.id.code);

        // Kept hidden so the user can't share an empty message before refer_msg is loaded.
        lay.setVisibility(View.GONE);
        share.setVisibility(View.GONE);

        initToolBar();
        page_api();

        share.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // FLAG_ACTIVITY_NEW_DOCUMENT lets the shared content open as its own task entry in
            // recents.
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sendIntent.putExtra(Intent.EXTRA_TEXT, refer_msg);
            Intent shareIntent = Intent.createChooser(sendIntent, "Share link!");
            startActivity(shareIntent);
        });

        return rootView;
    }

    /**
     * Always records this fragment as Utils.curFragment, but sets the toolbar title only when a
     * target fragment was set. Otherwise the toolbar stays as the host left it.
     */
    private void initToolBar() {
        Utils.curFragment = this;
        if (getTargetFragment() != null) {
            ((HomeActivity) activity).setUpToolbar(activity.getString(R.string.referal_code), false, true, false, true);
        }
    }

    private void page_api() {
        // A progress dialog stays up until either callback hides it.
        Utils.showProgressDialog(getActivity());
        // Read again from preferences here instead of using the userId field.
        String userId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("app_id", "YOUR_APP_ID");
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/get_referral_code", params, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String data) {
                Utils.hideProgressDialog();
                try {
                    JSONObject jobj = new JSONObject(data);
                    // The code comes from the first element of "details" and the message from the
                    // top level. An empty array or a missing key throws, the exception is printed,
                    // and the layout and share button stay hidden.
                    JSONArray jData = jobj.getJSONArray("details");
                    JSONObject obj = jData.getJSONObject(0);

                    refer_code = obj.getString("referral_code");
                    refer_msg = jobj.getString("referral_msg");

                    lay.setVisibility(View.VISIBLE);
                    share.setVisibility(View.VISIBLE);
                    code.setText(refer_code.toUpperCase());
                    text.setText(refer_msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // An error only dismisses the dialog; no message is shown and the views stay
                // hidden.
                Utils.hideProgressDialog();
            }
        });
    }
}
