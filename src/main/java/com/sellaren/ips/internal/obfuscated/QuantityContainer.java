/*
 * Keeps an insertion-ordered map from RadioId to QuantityEntry, with at most one entry per radio
 * id. Entries come either from the bar sets of radio links, where each new entry is tagged with a
 * device OS, or are added one at a time. The add methods leave an id that is already present
 * untouched, while put replaces its entry. Iteration, toList and getRadioIds all follow the map's
 * key order, and asMap and getRadioIds return live views of the internal map rather than copies.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuantityContainer implements Iterable<RadioId> {
   private LinkedHashMap<RadioId, QuantityEntry> quantityContainers = new LinkedHashMap();

   /**
    * Merges the bars of every link into the container; a null map leaves it empty. A radio id that
    * appears under several links keeps the entry made for the first link that held it.
    */
   public QuantityContainer(Map<LinkId, RadioLink> links, DeviceOs deviceOs) {
      this();
      if (links != null) {
         Iterator linkIterator = links.keySet().iterator();

         while(linkIterator.hasNext()) {
            LinkId linkId = (LinkId)linkIterator.next();
            this.addAll(links.get(linkId).getBars(), deviceOs);
         }
      }

   }

   public QuantityContainer() {
   }

   private void addNew(RadioId radioId, DeviceOs deviceOs) {
      QuantityEntry entry = QuantityEntry.create(radioId);
      entry.setDeviceOs(deviceOs);
      this.put(entry);
   }

   private void addEmpty(RadioId radioId) {
      this.put(QuantityEntry.create(radioId));
   }

   @Deprecated
   public RadioId getOrAddRadioId(String text) {
      // If an equal id is already stored, the stored instance is returned instead of the newly
      // parsed one, so repeated calls hand back the same object.
      RadioId radioId = RadioId.parseAny(text);
      QuantityEntry entry = this.quantityContainers.get(radioId);
      if (entry == null) {
         this.addEmpty(radioId);
         return radioId;
      } else {
         return entry.getRadioId();
      }
   }

   public Set<RadioId> getRadioIds() {
      return this.quantityContainers.keySet();
   }

   public void addIfAbsent(RadioId radioId, DeviceOs deviceOs) {
      if (!this.containsRadioId(radioId)) {
         this.addNew(radioId, deviceOs);
      }

   }

   /**
    * Replaces any entry with the same radio id; because the map is a LinkedHashMap, a replaced key
    * keeps its original position in the iteration order.
    */
   public void put(QuantityEntry entry) {
      this.quantityContainers.put(entry.getRadioId(), entry);
   }

   public void addAll(Set<RadioId> radioIds, DeviceOs deviceOs) {
      Iterator iterator = radioIds.iterator();

      while(iterator.hasNext()) {
         RadioId radioId = (RadioId)iterator.next();
         this.addIfAbsent(radioId, deviceOs);
      }

   }

   public boolean has(RadioId radioId) {
      return this.containsRadioId(radioId);
   }

   public QuantityEntry get(RadioId radioId) {
      return this.quantityContainers.get(radioId);
   }

   public List<RadioId> toList() {
      return new ArrayList(this.quantityContainers.keySet());
   }

   public Map<RadioId, QuantityEntry> asMap() {
      return this.quantityContainers;
   }

   public boolean containsRadioId(RadioId radioId) {
      return this.quantityContainers.containsKey(radioId);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other == null) {
         return false;
      } else {
         if (this.getClass() != other.getClass()) {
            return false;
         }

         QuantityContainer that = (QuantityContainer)other;
         if (this.quantityContainers == null) {
            if (that.quantityContainers != null) {
               return false;
            }
         } else if (!this.quantityContainers.equals(that.quantityContainers)) {
            return false;
         }

         return true;
      }
   }

   public int hashCode() {
      // Comes to 31 plus the map's hash, which agrees with equals, since that compares only the
      // map.
      byte prime = 1;
      int result = 31 * prime + (this.quantityContainers == null ? 0 : this.quantityContainers.hashCode());
      return result;
   }

   public Iterator<RadioId> iterator() {
      return this.quantityContainers.keySet().iterator();
   }

   public String toString() {
      return "QuantityContainer=" + this.quantityContainers.toString();
   }
}
