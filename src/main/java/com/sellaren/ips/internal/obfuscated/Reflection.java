package com.sellaren.ips.internal.obfuscated;

/**
 * Builds the owner objects that function and property references name; the class itself comes
 * from kotlin.jvm.internal.Reflection.
 */
public final class Reflection {
    private Reflection() {
    }

    public static KDeclarationContainer getOrCreateKotlinClass(Class<?> javaClass) {
        final kotlin.reflect.KClass<?> kotlinClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(javaClass);
        return new KDeclarationContainer() {
            public String toString() {
                return kotlinClass.toString();
            }
        };
    }

    public static KProperty property1(PropertyReference1Impl property) {
        return property;
    }
}
