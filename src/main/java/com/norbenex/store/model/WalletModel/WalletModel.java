/*
 * Empty type with no fields or methods; it carries no data.
 */
package com.norbenex.store.model.WalletModel;

public class WalletModel {
}
