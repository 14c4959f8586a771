/*
 * Decides, per radio-map ID, the key RadioIdMapping indexes it under. Unregistered and
 * BLE_SLGENERIC IDs give null and are left out. iBeacon IDs become their SLBeaconName form when
 * one exists.
 */
package com.sellaren.ips.internal.obfuscated;

public class DefaultRadioIdMapping
   extends RadioIdMapping
{
   public DefaultRadioIdMapping(QuantityContainer radioMap)
   {
      super(radioMap);
   }

   @Override
   public RadioId resolveRadioId(RadioId entry, QuantityContainer radioMap)
   {
      RadioId mapped = null;
      if (!radioMap.containsRadioId(entry))
      {
         return mapped; // radio ID not registered
      }
      // Checked before the type switch, so a pass-through BLE_SLGENERIC ID is kept, not discarded.
      if (radioMap.get(entry).getConfig().isPassThrough())
      {
         return entry;
      }
      switch (entry.getType())
      {
         case BLE_IBEACON :
         {
            SLBeaconName slBeaconName = entry.asSlBeaconName();
            return slBeaconName == null?entry:slBeaconName;
         } 
         case BLE_SLGENERIC :
            return null; // discard
         default :
            return entry;
      }
   }

}
