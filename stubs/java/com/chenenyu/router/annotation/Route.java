// Stand-in for chenenyu Router's (com.chenenyu.router:annotation, not served) @Route.
package com.chenenyu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The route paths an activity answers to. Kept at run time: with no annotation processor, Router
 * reads it from the app's declared activities by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    String[] value();
}
