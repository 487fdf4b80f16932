/*
 * Shows a list of recharge plans for the operator and mobile number in the arguments, and hands
 * the chosen plan back to the fragment that opened it. onCreateView reads the arguments and the
 * saved user id, wires the list to an adapter that starts empty, sets the toolbar and calls
 * getPlans. The response fills the adapter. Tapping a row delivers amount and desc to the target
 * fragment through onActivityResult and pops this fragment off the back stack. The arguments must
 * carry "title", "operatorId" and "mobile", and a target fragment must be set before any row is
 * tapped.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class RechargePlanFragment extends Fragment {


    ProgressBar progressBar;
    RecyclerView rechargeRecyclerView;
    Bundle bundle;
    String userId;
    String title;
    /**
     * Created with view type 1, the only type onCreateViewHolder inflates. It holds an empty array
     * until the response arrives, so the list starts with zero rows.
     */
    RecyclerViewAdapter planAdapter =new RecyclerViewAdapter(1);

    public RechargePlanFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recharge_plan_fragment, container, false);
        // Arguments are required: bundle is dereferenced right away and again in getPlans, so a
        // fragment created without arguments fails here.
        bundle=getArguments();
        userId = MyApplication.getSavedUserId();
        title=bundle.getString("title");


        progressBar = view.findViewById(R.id.progressBar);
        // The bar stays visible until either callback in getPlans hides it.
        progressBar.setVisibility(View.VISIBLE);
        rechargeRecyclerView = view.findViewById(R.id.rechargeRecyclerView);
        rechargeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rechargeRecyclerView.setAdapter(planAdapter);

        // Both calls depend on the fields set above: initToolbar reads title, and getPlans reads
        // bundle.
        initToolbar();
        getPlans();
        return view;
    }

    /**
     * Casts the host to HomeActivity, so this fragment can only run inside that activity. It also
     * records itself as Utils.curFragment.
     */
    public void initToolbar() {
        ((HomeActivity) getActivity()).setUpToolbar(title, false, true, false, false);
        Utils.curFragment = this;
    }


    /**
     * A fragment that is shown again after being hidden does not rerun onCreateView, so the
     * toolbar title and Utils.curFragment are reset here each time it becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            initToolbar();
        }
    }


    private void getPlans() {
        String url="https://cyrusrecharge.in/api/CyrusROfferAPI.aspx?MerchantID=YOUR_MERCHANT_ID&MerchantKey=YOUR_MERCHANT_KEY&MethodName=roffer&operator="+bundle.getString("operatorId")+"&mobile="+bundle.getString("mobile")+"&offer=roffer";
        Log.d("S-Log","PlanAPI :\n"+url);
        // Sent to the getOffers endpoint: the saved user id plus the same operator and mobile
        // values taken from the arguments.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("operator",bundle.getString("operatorId"));
        params.put("mobile",bundle.getString("mobile"));

        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/getOffers", params, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String data) {
                // Hidden on every response, whether or not it parses.
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Only status "1" fills the list. Any other status, a missing field or a body
                    // that isn't JSON shows the same operator error and leaves the list as it was.
                    if(jsonObject.getString("status").equals("1")){
                        JSONArray jsonArray = jsonObject.getJSONArray("records");
                        planAdapter.update(jsonArray);
                    }else {
                        Utils.alertError(getActivity(), "Please provide valid operator!", false);
                    }
                } catch (Exception e) {
                    e.getLocalizedMessage();
                    Utils.alertError(getActivity(), "Please provide valid operator!", false);
                }
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                Utils.alertError(getActivity(), error, false);
            }
        });
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private JSONArray jsonArray = new JSONArray();
        private int viewType;

        public RecyclerViewAdapter(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Replaces the whole array rather than appending, then redraws every row, so an empty
         * array clears the list.
         */
        public void update(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view;
            switch (viewType) {
                case 1:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.plan_list_adapter, viewGroup, false);
                    return new PlanRecharge(view);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The instanceof check limits binding to rows built as PlanRecharge by
            // onCreateViewHolder.
            if (viewHolder instanceof PlanRecharge) {
                ((PlanRecharge) viewHolder).bind(position);
            }
        }

        @Override
        public int getItemCount() {
            // Row count follows the current array, so it stays zero until update runs.
            return jsonArray.length();
        }

        private class PlanRecharge extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private TextView name;
            private TextView des;

            public PlanRecharge(@NonNull View itemView) {
                super(itemView);
                click = itemView.findViewById(R.id.click);
                name = itemView.findViewById(R.id.name);
                des = itemView.findViewById(R.id.des);
            }

            /**
             * JSONUtils wraps the array item at this position on every bind. For example, an item
             * with rs 199 shows "Amount : " followed by the currency string and 199.
             */
            public void bind(int position) {
                JSONUtils jsonUtils = new JSONUtils(jsonArray, position);
                name.setText("Amount : "+getString(R.string.pricesymoble)+jsonUtils.getString("rs"));
                des.setText(jsonUtils.getString("desc"));
                // The listener captures this bind's jsonUtils, so a recycled row picks up the new
                // item's values when it is rebound.
                click.setOnClickListener(v -> {
                    Intent returnIntent = new Intent(getActivity(), RechargeMobileFragment.class);
                    returnIntent.putExtra("amount", jsonUtils.getString("rs"));
                    returnIntent.putExtra("desc", jsonUtils.getString("desc"));
                    // Delivers the plan through the target fragment's onActivityResult with the
                    // request code it was registered with, then pops. getTargetFragment must not
                    // be null here.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
                    getFragmentManager().popBackStack();
                });
            }
        }
    }
}
