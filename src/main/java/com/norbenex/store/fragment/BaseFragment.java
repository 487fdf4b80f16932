/*
 * Base for the app's fragments: it inflates a default layout, declares initComponents for
 * subclasses to bind their views, and gives an empty click handler that subclasses override.
 */
package com.norbenex.store.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbenex.store.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base, container, false);

    }

    public abstract void initComponents(View v);

    @Override
    public void onClick(View v) {

    }

}
