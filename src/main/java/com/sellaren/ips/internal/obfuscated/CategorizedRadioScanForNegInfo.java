/*
 * Extends an existing categorized scan, whose lists, rejected set and threshold it shares through
 * the copy constructor, with two ID collections: recently seen and never seen. Both are stored as
 * given and returned unchanged. toString prints them first, then the parent's text.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Collection;
import java.util.Set;

public class CategorizedRadioScanForNegInfo
   extends CategorizedRadioScan
{
   private final Collection<RadioId> radioIdsRecentlySeen;
   private final Set<RadioId> radioIdsNeverSeen;

   public CategorizedRadioScanForNegInfo(
      CategorizedRadioScan radioScan,
      Collection<RadioId> radioIdsRecentlySeen,
      Set<RadioId> radioIdsNeverSeen)
   {
      // Shares rather than copies the scan's lists, so the two objects see the same measurements.
      super(radioScan);
      this.radioIdsRecentlySeen = radioIdsRecentlySeen;
      this.radioIdsNeverSeen = radioIdsNeverSeen;
   }

   public Collection<RadioId> getRadioIdsRecentlySeen()
   {
      return radioIdsRecentlySeen;
   }

   public Set<RadioId> getRadioIdsNeverSeen()
   {
      return radioIdsNeverSeen;
   }

   @Override
   public String toString()
   {
      StringBuilder sb = 
         new StringBuilder();
      sb.append("CategorizedRadioScanForNegInfo{radioIdsRecentlySeen=");
      sb.append(radioIdsRecentlySeen);
      sb.append(", radioIdsNeverSeen=");
      sb.append(radioIdsNeverSeen);
      sb.append('}');
      sb.append(' ');
      sb.append(super.toString());
      return sb.toString();
   }

}
