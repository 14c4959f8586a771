/*
 * Annotation allowed only on other annotations, kept in class files but not visible through
 * reflection at runtime, with a nested two-level Severity.
 */
package com.sellaren.ips.internal.obfuscated;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface Alert {
    enum Severity {
        WARNING,
        ERROR
    }
}
