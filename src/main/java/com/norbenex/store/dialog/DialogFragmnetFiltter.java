package com.norbenex.store.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Filter dialog opened from the product list toolbar; it has no options yet and returns nothing.
 */
public class DialogFragmnetFiltter extends DialogFragment {

    public static DialogFragmnetFiltter newInstance() {
        return new DialogFragmnetFiltter();
    }
}
