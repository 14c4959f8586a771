package com.sellaren.ips

/**
 * Where a location comes from. Sources are compared by value.
 */
abstract class LocationSource
