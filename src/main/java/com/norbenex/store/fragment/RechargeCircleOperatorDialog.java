/*
 * Lists recharge operators or circles fetched from the server and passes the user's pick onward.
 * onCreateView reads typeId, type and service_code from the arguments, and typeId picks the
 * request: "operator" and "dth_operator" call api/opraterList, "circle" calls api/state, and any
 * other value closes the fragment with a toast. A response with status "1" replaces the fragment's
 * jsonArray and is pushed into the inner adapter, whose row binding reads the same typeId to
 * choose JSON keys. Tapping a row either opens RechargeDTHFragment for "dth_operator" or reports
 * the choice to the target fragment through onActivityResult and pops the back stack.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.JSONUtils;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.VolleyRequest;
import com.norbenex.store.util.WsConstants;

import java.util.HashMap;

import org.json.JSONArray;

public class RechargeCircleOperatorDialog extends Fragment {
    JSONArray jsonArray = new JSONArray();
    RecyclerView rechargeRecyclerView;
    /**
     * View type 1 is the only type onCreateViewHolder inflates a holder for.
     */
    RecyclerViewAdapter listAdapter = new RecyclerViewAdapter(1);
    ProgressBar progressBar;
    Bundle bundle;
    ImageView back;
    String typeId, type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recharge_circle_operator, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // Arguments are required here: typeId is compared with equals below, so it must be
        // present.
        bundle = getArguments();
        typeId = bundle.getString("typeId");
        type = bundle.getString("type");
        rechargeRecyclerView = view.findViewById(R.id.rechargeRecyclerView);
        rechargeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is attached before any request, so it shows zero rows from its empty array
        // until update is called.
        rechargeRecyclerView.setAdapter(listAdapter);
        back = view.findViewById(R.id.back);
        initToolbar();
        if (typeId.equals("operator") || typeId.equals("dth_operator"))
            getOperator();
        else if (typeId.equals("circle"))
            getCircle();
        else
            back("Invalid Click");
        return view;
    }

    public void initToolbar() {
        ((HomeActivity) getActivity()).setUpToolbar(type, false, true, false, false);
        // Marks this fragment as the current one in Utils; it runs again each time the fragment is
        // unhidden, so the mark follows the visible screen.
        Utils.curFragment = this;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Other screens opened on top, such as RechargeDTHFragment, set their own toolbar title,
        // so it is restored when this one is shown again.
        if (!hidden) {
            initToolbar();
        }
    }


    private void getOperator() {
        HashMap<String, String> params = new HashMap<>();
        // The operator list is filtered by the service_code argument, sent under the key
        // service_name.
        params.put("service_name", bundle.getString("service_code"));
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/opraterList", params, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                JSONUtils jsonUtils = new JSONUtils(response);
                // Status is compared as the string "1"; for any other value the message is toasted
                // and the fragment popped, and jsonArray keeps its previous value, which is then
                // handed to the adapter.
                if (jsonUtils.getString("status").equals("1"))
                    jsonArray = jsonUtils.getJSONArray("response");
                else
                    back(jsonUtils.getString("msg"));
                listAdapter.update(jsonArray);
            }

            @Override
            public void onError(String error) {
                back(error);
            }
        });
    }


    private void getCircle() {
        HashMap<String, String> params = new HashMap<>();
        // The circle list takes no parameters, so an empty map is sent.
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/state", params, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                JSONUtils jsonUtils = new JSONUtils(response);
                if (jsonUtils.getString("status").equals("1"))
                    jsonArray = jsonUtils.getJSONArray("response");
                else
                    back(jsonUtils.getString("msg"));
                listAdapter.update(jsonArray);
            }

            @Override
            public void onError(String error) {
                back(error);
            }
        });
    }

    /**
     * Shared exit path for an unknown typeId and for failed or rejected requests: hides the
     * spinner, toasts the message and pops this fragment off the back stack.
     */
    private void back(String msg) {
        progressBar.setVisibility(View.GONE);
        CustomToast.show(getActivity(), msg);
        getFragmentManager().popBackStack();
    }

    /**
     * Inner, not static, because rows read the outer fragment's typeId and bundle and call its
     * fragment methods.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private JSONArray jsonArray = new JSONArray();
        private int viewType;

        public RecyclerViewAdapter(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Replaces the whole array and redraws every row; no per-item change is reported.
         */
        public void update(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.operator_circli_list_adapter, parent, false);
                return new PlanRecharge(view);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PlanRecharge)
                ((PlanRecharge) holder).bind(position);
        }

        @Override
        public int getItemCount() {
            // Row count follows the array length, so an empty array gives an empty list.
            return jsonArray.length();
        }

        private class PlanRecharge extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private TextView name;
            private ImageView image;

            public PlanRecharge(View view) {
                super(view);
                click = view.findViewById(R.id.click);
                name = view.findViewById(R.id.name);
                image = view.findViewById(R.id.image);
            }

            public void bind(int pos) {
                // Wraps the array element at pos so its fields can be read by key.
                JSONUtils jsonUtils = new JSONUtils(jsonArray, pos);
                // Stays null when typeId matches neither branch, and that null is what a tap would
                // pass on.
                String circleOperator = null;
                if (typeId.equals("operator") || typeId.equals("dth_operator")) {
                    name.setText(jsonUtils.getString("oprater_name"));
                    // The JSON keys are read exactly as spelled here, so they must match the
                    // server's field names character for character.
                    MyApplication.setImageView(R.drawable.loager, jsonUtils.getString("oprater_image"), image);
                    circleOperator = jsonUtils.getString("oprater_code");
                } else if (typeId.equals("circle")) {
                    // Circles carry no image, so the image view is hidden for those rows.
                    image.setVisibility(View.GONE);
                    name.setText(jsonUtils.getString("circle_name"));
                    circleOperator = jsonUtils.getString("circel_code");
                }

                // Copied into a local that is never reassigned so the click lambda can capture it.
                String finalCircleOperator = circleOperator;
                click.setOnClickListener(view -> {
                    // DTH operators open RechargeDTHFragment with the keys it reads: image,
                    // service_code, service_name, operator_name and operator_code.
                    if (typeId.equals("dth_operator")) {
                        Fragment fragment = new RechargeDTHFragment();
                        Bundle args = new Bundle();
                        args.putString("image", jsonUtils.getString("oprater_image"));
                        args.putString("service_code", bundle.getString("service_code"));
                        args.putString("service_name", bundle.getString("service_name"));
                        args.putString("operator_name", name.getText().toString());
                        args.putString("operator_code", finalCircleOperator);
                        fragment.setArguments(args);
                        Utils.addNextFragment(getActivity(), fragment, RechargeCircleOperatorDialog.this, false);
                    } else {
                        // Mobile operators and circles are returned rather than opened: the image,
                        // the shown name and the code go into an Intent and are delivered straight
                        // to the target fragment with its request code, so the caller must have
                        // set a target fragment before showing this one.
                        Intent intent = new Intent(getActivity(), RechargeMobileFragment.class);
                        intent.putExtra("image", jsonUtils.getString("oprater_image"));
                        intent.putExtra("name", name.getText().toString());
                        intent.putExtra("id", finalCircleOperator);
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        getFragmentManager().popBackStack();
                    }
                });
            }
        }
    }
}
