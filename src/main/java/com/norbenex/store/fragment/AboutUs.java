/*
 * Fragment that shows an HTML description passed in its arguments. onCreate caches the user id,
 * phone and email from shared preferences. onCreateView inflates the layout, fills the text view
 * from the "desc" argument, then sets up the HomeActivity toolbar.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.util.Utils;

public class AboutUs extends BaseFragment {
    String phone = "", email = "";
    String userId = "";
    private Activity activity;
    TextView t1;
    String api = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for initToolBar, which casts it to HomeActivity.
        activity = getActivity();
        userId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");
        phone = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userPhone), "");
        email = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_emailId), "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_us, container, false);
        initComponents(view);
        initToolBar();

        return view;
    }

    private void initToolBar(){
        // Stores this fragment in the static Utils.curFragment field.
        Utils.curFragment = this;
        // The toolbar is set only when a target fragment exists. Its title comes from the "title"
        // argument, and the host must be a HomeActivity or the cast fails.
        if (getTargetFragment() != null) {
            ((HomeActivity) activity).setUpToolbar(getArguments().getString("title"), false,true, false,true);
        }
    }

    @Override
    public void initComponents(View v) {
        t1 = v.findViewById(R.id.t1);
        // The arguments must hold a "desc" key before the view is created, and its markup is
        // rendered as styled text.
        t1.setText(Html.fromHtml(getArguments().getString("desc")));
    }

}
