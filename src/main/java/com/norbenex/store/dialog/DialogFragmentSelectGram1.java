/*
 * Shows a product's variants in a full-screen list and returns the picked one to the target
 * fragment. onCreate reads the product from the arguments under the bdl_model key, and
 * initializeComponent builds the adapter over the product's variant list along with the current
 * selection, then sorts that list by total quantity, highest first. A row tap records the chosen
 * variant's pos on the product, sends the product back under the target request code with result
 * code 999, and dismisses the dialog.
 */
package com.norbenex.store.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.R;
import com.norbenex.store.adapter.DialogGramListAdapter;
import com.norbenex.store.model.product.ProductResultModel;
import com.norbenex.store.model.product.VariantListModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class DialogFragmentSelectGram1 extends DialogFragment implements DialogGramListAdapter.OnItemClickListener {

    private ProductResultModel productResultModel;
    private Bundle bundle;
    private RecyclerView rvSelectGram;
    private DialogGramListAdapter dialogGramListAdapter;
    private ArrayList<VariantListModel> variantListModels;
    private ImageView ivClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        variantListModels = new ArrayList<>();
        bundle = getArguments();

        // The caller must supply arguments that hold the product under bdl_model, because neither
        // the bundle nor the model is null-checked before use.
        productResultModel = bundle.getParcelable(getActivity().getString(R.string.bdl_model));

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        final Dialog dialog = new Dialog(getActivity());
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.PauseDialogAnimationTultip;

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_select_gram);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        initializeComponent(dialog);
        return dialog;
    }

    protected void initializeComponent(Dialog dialog) {
        rvSelectGram = dialog.findViewById(R.id.dailog_selectgram_rvProductList);
        ivClose = dialog.findViewById(R.id.dailog_selectgram_ivClose);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvSelectGram.setLayoutManager(layoutManager);

        // Replaces the empty list created in onCreate with the product's own variant list.
        variantListModels = productResultModel.getVariantListModel();
        // The current selection is passed in as the product's stored selected-variant value.
        dialogGramListAdapter = new DialogGramListAdapter(variantListModels, getActivity(), productResultModel.getSelecteVariant());
        dialogGramListAdapter.setOnItemClickListener(this);
        rvSelectGram.setAdapter(dialogGramListAdapter);
        dialogGramListAdapter.notifyDataSetChanged();

        // Sorted after the adapter is set and notified; sorting again reorders rows at the next
        // layout pass. A variant with null total_qty throws here; an empty one counts as 0.
        Collections.sort(variantListModels, new Comparator<VariantListModel>() {
            @Override
            public int compare(VariantListModel lhs, VariantListModel rhs) {
                // Arguments are reversed to sort in descending order; quantities 5, 20 and 0 end
                // up as 20, 5, 0.
                return Integer.compare(rhs.getTotalQtyValue(), lhs.getTotalQtyValue());
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onItemClick(View view, VariantListModel variant) {

        Intent intent = new Intent();
        // The selection is stored as the variant's pos value, which the target then reads from the
        // returned product.
        productResultModel.setSelecteVariant(variant.getPos());
        intent.putExtra(getString(R.string.bdl_model), productResultModel);
        // The result code is 999, not RESULT_OK, so the target has to check for 999; a target
        // fragment must have been set before showing this dialog.
        getTargetFragment().onActivityResult(getTargetRequestCode(), 999, intent);
        dismiss();
    }

}
