/*
 * Declares no fields or methods, so parsing fills nothing into it.
 */
package com.norbenex.store.model.category;

public class CategoryMainModel {
}
