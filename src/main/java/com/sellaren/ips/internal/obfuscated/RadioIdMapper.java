/*
 * Contract for translating radio IDs one way, singly and in lists, back the other way in lists,
 * and listing the known IDs.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public interface RadioIdMapper
{
   RadioId mapRadioId(RadioId radioId);

   List<RadioId> getRadioIds();

   List<RadioId> mapRadioIds(List<? extends RadioId> radioIds);

   List<RadioId> unmapRadioIds(List<? extends RadioId> radioIds);

}
