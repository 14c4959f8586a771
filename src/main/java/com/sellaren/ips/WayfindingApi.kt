/*
 * Declares no members; the SDK hands it out through wayfinding().
 */
package com.sellaren.ips

interface WayfindingApi
