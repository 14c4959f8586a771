/*
 * Two availability states, read from lastLocationAvailability and passed to the positioning
 * listener.
 */
package com.sellaren.ips

enum class LocationAvailability {
    Available,
    NotAvailable
}
