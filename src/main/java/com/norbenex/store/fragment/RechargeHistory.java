/*
 * Fetches the signed-in user's recharge history from the server and shows one card per entry in a
 * pull-to-refresh list. onCreateView inflates the layout and calls initComponents, which attaches
 * the adapter and the refresh listener and then starts the first get(). get() posts the user id
 * and language id. On a status of 1 it replaces the jsonArray field, then tells the adapter to
 * redraw. The inner adapter and view holder read that outer jsonArray directly by position, so the
 * array is the only state the two sides share.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.util.JSONUtils;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.VolleyRequest;
import com.norbenex.store.util.WsConstants;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeHistory extends BaseFragment {
    Activity activity;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created with the fragment so it exists before initComponents attaches it; it has no list of
     * its own and reads the outer jsonArray on every call.
     */
    RechargeAdapter rechargeAdapter = new RechargeAdapter();
    /**
     * Starts empty, so the list shows zero rows until the first successful response; each success
     * swaps in a new array rather than appending to it.
     */
    JSONArray jsonArray = new JSONArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the HomeActivity toolbar call and for error alerts raised later from network
        // callbacks.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recharge_history, container, false);
        initComponents(view);
        initToolBar();
        return view;
    }

    private void initToolBar() {
        Utils.curFragment = this;
        ((HomeActivity) activity).setUpToolbar("Recharge History", false, true, false, false);
    }

    @Override
    public void initComponents(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(rechargeAdapter);
        // Pulling down reruns the same request, which replaces the whole list.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            get();
        });

        get();
    }

    private void get() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", MyApplication.getSavedUserId());
        params.put("lng_id",MyApplication.getLangId());
        // Both callbacks turn the spinner off again, on success and on error.
        swipeRefreshLayout.setRefreshing(true);
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/get_recharge_history", params, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String response) {
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 1) {
                        jsonArray = jsonObject.getJSONArray("data");
                    } else {
                        Utils.alertError(activity, jsonObject.getString("msg"), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits after the try/catch, so it runs for success, error status and parse
                // failure alike, keeping the adapter in step with whatever jsonArray now holds.
                rechargeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertError(activity, message, false);
            }
        });
    }

    public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.recharge_history_adapter, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                holder.bind(position);
            }
        }


        @Override
        public int getItemCount() {
            // The count is read from the outer field on each call, so it follows the latest array
            // that get() stored.
            return jsonArray.length();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mobile, status, amount, time,type;

            public ViewHolder(View view) {
                super(view);
                mobile = view.findViewById(R.id.mobile);
                status = view.findViewById(R.id.status);
                amount = view.findViewById(R.id.amount);
                time = view.findViewById(R.id.time);
                type = view.findViewById(R.id.type);
            }

            public void bind(Integer position) {
                JSONUtils jsonUtils = new JSONUtils(jsonArray, position);
                mobile.setText(jsonUtils.getString("oprater_name") + " : " + jsonUtils.getString("number"));
                // Html.fromHtml is used so that the font tag colours only the price symbol and the
                // amount, while "Amount : " keeps the default colour.
                amount.setText(Html.fromHtml("Amount : <font color='#83AC05'>" + getString(R.string.pricesymoble) +jsonUtils.getString("amount")+"</font>"));
                type.setText(jsonUtils.getString("service_type"));

                String sts = jsonUtils.getString("Status");
                // The comparison is exact and case-sensitive. "Success" shows green and "Pending"
                // shows yellow; any other value, such as "success" or "Failed", falls through to
                // red.
                if (sts.equals("Success")) {
                    status.setTextColor(getResources().getColor(R.color.green));
                } else if (sts.equals("Pending")) {
                    status.setTextColor(getResources().getColor(R.color.yellow));
                } else {
                    status.setTextColor(getResources().getColor(R.color.red));
                }
                status.setText(sts);

                time.setText(jsonUtils.getString("TransactionDate"));
            }
        }
    }
}
