/*
 * Runtime-retained scope annotation marking bindings shared within one scoped component.
 */
package com.stripe.core.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScoped {
}
