/*
 * Runtime-retained qualifier that tells an injected binding apart from others of the same type.
 */
package com.stripe.core.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface ForApplication {
}
