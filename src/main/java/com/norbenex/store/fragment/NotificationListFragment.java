/*
 * Lists the user's notifications. onCreate captures the activity and injects the presenter, and
 * onCreateView then builds the list under a shimmering skeleton and requests notifications for the
 * saved user and language. The presenter answers through showResponse, which hides the skeleton
 * and passes the details to the adapter. It can also answer through showError, which swaps in an
 * empty-state skeleton. When offline, a no-internet skeleton is shown and no request is sent.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.adapter.NotificationListAdapter;
import com.norbenex.store.model.notification.NotificationDetails;
import com.norbenex.store.model.notification.NotificationMainModel;
import com.norbenex.store.mvp.notification.DaggerNotificationScreenComponent;
import com.norbenex.store.mvp.notification.NotificationScreen;
import com.norbenex.store.mvp.notification.NotificationScreenModule;
import com.norbenex.store.mvp.notification.NotificationScreenPresenter;
import com.norbenex.store.util.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NotificationListFragment extends BaseFragment implements NotificationListAdapter.OnItemClickListener, NotificationScreen.View {

    private RecyclerView rvNotificationList;
    private List<NotificationDetails> notificationDetailsList;
    private NotificationListAdapter notificationListAdapter;
    private FragmentActivity myContext;
    private Activity activity;
    /**
     * Reassigned by noInternet and emptyData, so showResponse hides whichever skeleton was shown
     * last.
     */
    private SkeletonScreen skeletonProduct;

    @Inject
    NotificationScreenPresenter mainPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        setupDagger();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        // initComponents sends the request, which relies on mainPresenter injected in onCreate;
        // initToolbar needs the host to be a HomeActivity.
        initComponents(view);
        setHasOptionsMenu(true);
        initToolbar();
        return view;
    }

    /**
     * @param view
     * @function initComponents,initialize the UI of layout
     */
    @Override
    public void initComponents(View view) {
        // Created before the adapter so the adapter starts with this empty list.
        notificationDetailsList = new ArrayList<>();
        rvNotificationList = view.findViewById(R.id.fragment_notification_rvNotification);
        setUpAdapterWithSkeletonView();
        getNotificationList();
    }

    private void setUpAdapterWithSkeletonView() {
        notificationListAdapter = new NotificationListAdapter(notificationDetailsList, activity, this);
        rvNotificationList.setAdapter(notificationListAdapter);

        notificationListAdapter.setOnItemClickListener(this);

        // Binding with the adapter shows placeholder rows from item_skeleton_product in place of
        // the real items until hide is called.
        skeletonProduct = Skeleton.bind(rvNotificationList)
                .adapter(notificationListAdapter)
                .load(R.layout.item_skeleton_product)
                .shimmer(true).show();
    }

    private void getNotificationList() {
        if (Utils.isOnline(activity, true)) {
            // User and language IDs come from MyApplication's static getters rather than from this
            // fragment's arguments.
            mainPresenter.getNotificationList(MyApplication.getSavedUserId(), MyApplication.getLangId());
        } else {
            noInternet();
        }
    }

    private void setupDagger() {
        DaggerNotificationScreenComponent.builder()
                .netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent())
                .notificationScreenModule(new NotificationScreenModule(this))
                .build().inject(this);
    }

    public void initToolbar() {
        Utils.curFragment = this;
        ((HomeActivity) activity).setUpToolbar("" + getString(R.string.notification), false, true, false, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initToolbar();
        }
    }

    @Override
    public void onItemClick(View view, NotificationDetails viewModel) {
        // Only type "2" notifications open a screen; the order id goes under order_id_bdl.
        if(viewModel.getType().equalsIgnoreCase("2")){
            OrderDetailsFragment fragment = new OrderDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString(activity.getString(R.string.order_id_bdl), viewModel.getOrder_id());
            fragment.setArguments(bundle);
            Utils.addNextFragment(activity, fragment, this, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Requires the host to be a FragmentActivity; otherwise the cast throws ClassCastException
        // before super.onAttach runs.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    public void showError(String error) {
        // Any presenter error is shown as the empty-state layout, not as a message.
        emptyData();
    }

    private void noInternet() {
        // Binding without an adapter shows a single static layout with shimmer off.
        skeletonProduct = Skeleton.bind(rvNotificationList)
                .load(R.layout.item_skeleton_internet)
                .shimmer(false).show();
    }

    private void emptyData() {
        skeletonProduct = Skeleton.bind(rvNotificationList)
                .load(R.layout.empty_product)
                .shimmer(false).show();
    }

    @Override
    public void showResponse(NotificationMainModel respons) {
        // The loading skeleton is hidden first so it never stays up. Status 1 with a non-null but
        // empty list still goes to the adapter rather than the empty layout.
        skeletonProduct.hide();
        if (respons.getStatus() == 1 && respons.getDetails() != null) {
            notificationDetailsList = respons.getDetails();
            notificationListAdapter.addData(notificationDetailsList);
        } else {
            emptyData();
        }
    }
}
