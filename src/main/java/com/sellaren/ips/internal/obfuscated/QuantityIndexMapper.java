/*
 * Converts in both directions between radio ids and their serialized quantity indexes.
 */
package com.sellaren.ips.internal.obfuscated;

public interface QuantityIndexMapper {
   RadioId toRadioId(SerializationId quantityIndex);

   SerializationId toQuantityIndex(RadioId radioId);
}
