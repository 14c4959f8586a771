package com.sellaren.ips

/**
 * What an attach call hands to the app: the SDK itself, until [detach] is called.
 */
interface SellarenIPSHandle : SellarenIPS {
    fun detach()
}
