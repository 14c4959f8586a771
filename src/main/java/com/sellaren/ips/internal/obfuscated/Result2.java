/*
 * Result type whose raw form is either the success value itself or a Failure wrapping a throwable.
 * The static helpers work on that raw Object, telling the two cases apart only by checking for
 * Failure. The instance methods pass the stored value to the matching static Impl method. ResultKt
 * builds failures and rethrows them.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.Serializable;

public final class Result2<T> implements Serializable {
    private Object value;
    public static final Result2.Companion Companion = new Result2.Companion((DefaultConstructorMarker)null);

    public static final boolean isSuccess(Object value) {
        // Anything that is not a Failure, null included, counts as success.
        return !(value instanceof Failure);
    }

    public static final boolean isFailure(Object value) {
        return value instanceof Failure;
    }

    public static final Throwable exceptionOrNull(Object value) {
        Throwable exception;
        if (value instanceof Failure) {
            exception = ((Failure)value).exception;
        } else {
            exception = (Throwable)null;
        }

        return exception;
    }

    public String toString() {
        return toStringImpl(this.value);
    }

    public static Object constructorImpl(Object value) {
        // Returns its argument unchanged, since success and failure share the raw Object form.
        return value;
    }

    public final Object unbox() {
        return this.value;
    }

    public boolean equals(Object other) {
        return equalsImpl(this.value, other);
    }

    public int hashCode() {
        return hashCodeImpl(this.value);
    }

    public static String toStringImpl(Object value) {
        String text;
        // Failures print as Failure(exception) through their own toString; successes print as
        // Success(value), for example Success(42).
        if (value instanceof Result2.Failure) {
            text = value.toString();
        } else {
            StringBuilder builder = (new StringBuilder("Success(")).append(value).append(')');
            text = builder.toString();
        }

        return text;
    }

    public static int hashCodeImpl(Object value) {
        // A null success value hashes as 0.
        return value != null ? value.hashCode() : 0;
    }

    public static boolean equalsImpl(Object value, Object other) {
        // Equal only to another Result2 holding an equal raw value; a bare value or Failure passed
        // in is never equal.
        if (other instanceof Result2 && Intrinsics.areEqual(value, ((Result2)other).unbox())) {
            return true;
        } else {
            return false;
        }
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            Intrinsics.checkParameterIsNotNull(exception, "exception");
            this.exception = exception;
        }

        public boolean equals(Object other) {
            // Failures match when their throwables are equal, which for exception types that keep
            // Throwable's equals means the same instance.
            return other instanceof Result2.Failure && Intrinsics.areEqual(this.exception, ((Result2.Failure)other).exception);
        }

        public int hashCode() {
            return this.exception.hashCode();
        }

        public String toString() {
            StringBuilder builder = (new StringBuilder("Failure(")).append(this.exception).append(')');
            return builder.toString();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
