/*
 * Callback that receives a list of key entries; MapKeyManager implements it to store and persist
 * them.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public interface KeysListener {
    void onKeysReceived(List<KeyEntry> list);
}
