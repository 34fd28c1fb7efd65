package com.britedor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that the generated $$Icepick injector saves with the instance state and restores on
 * recreation (see BaseActivityAutoInstanceState and BaseFragmentAutoInstanceState).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface AutoInstanceState {
}
