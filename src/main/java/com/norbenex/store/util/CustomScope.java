package com.norbenex.store.util;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Runtime retention keeps this scope annotation visible to the injection framework when it reads
 * bindings reflectively.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Scope
public @interface CustomScope {
}
