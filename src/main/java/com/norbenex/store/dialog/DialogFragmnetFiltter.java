package com.norbenex.store.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Filter dialog that ProductListFragment opens from its filter control, which it always hides, so
 * nothing shows it; it has no options and returns nothing.
 */
public class DialogFragmnetFiltter extends DialogFragment {

    /**
     * This takes no arguments; each call returns a new dialog.
     */
    public static DialogFragmnetFiltter newInstance() {
        return new DialogFragmnetFiltter();
    }
}
