/*
 * Declares no fields or methods, so parsing fills nothing into it.
 */
package com.norbenex.store.model.checkout;

public class WalletNewModel {
}
