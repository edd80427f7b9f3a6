/*
 * Runtime annotation placed on a fragment class to name the BaseActivity subclass that must host
 * it; BaseActivity reads it when routing.
 */
package com.ralrilor.app.hunter.ui.activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Activity {
    Class<? extends BaseActivity> value();
}
