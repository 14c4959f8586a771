/*
 * Chooses how radio ids are mapped for a device OS. With strict set, iOS gets
 * DefaultRadioIdMapping, Android gets AndroidRadioFilter, and every other OS value gets
 * PassThroughRadioIdMapping. Without strict, every OS gets the pass-through mapping. The static
 * create forwards to the single shared Factory instance.
 */
package com.sellaren.ips.internal.obfuscated;

public final class RadioInformationFactory {
    public static final Factory factory = new Factory(null);

    public static final class Factory {
        private Factory() {
        }

        /**
         * The marker is ignored; the static factory field is built through this constructor with
         * null.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final RadioIdMapper create(QuantityContainer quantityContainer, DeviceOs deviceOs, boolean strict) {
            Intrinsics.checkParameterIsNotNull(quantityContainer, "radioInformation");
            Intrinsics.checkParameterIsNotNull(deviceOs, "deviceOs");
            // When strict is false, the OS plays no part in the result.
            if (strict) {
                RadioIdMapper androidRadioFilter;
                switch (deviceOs) {
                    case IOS:
                        androidRadioFilter = new DefaultRadioIdMapping(quantityContainer);
                        break;
                    case ANDROID:
                        // Drops iBeacons that duplicate an SL generic beacon in the container and
                        // maps SL generic beacons to their beacon id.
                        androidRadioFilter = new AndroidRadioFilter(quantityContainer);
                        break;
                    case UNDEFINED:
                        androidRadioFilter = new PassThroughRadioIdMapping(quantityContainer);
                        break;
                    // Catches any OS constant not named above, giving it the same mapping as
                    // UNDEFINED.
                    default:
                        androidRadioFilter = new PassThroughRadioIdMapping(quantityContainer);
                        break;
                }
                return androidRadioFilter;
            }
            return new PassThroughRadioIdMapping(quantityContainer);
        }
    }

    public static final RadioIdMapper create(QuantityContainer quantityContainer, DeviceOs deviceOs, boolean strict) {
        return factory.create(quantityContainer, deviceOs, strict);
    }
}
