/*
 * Indexes a radio map once at construction: each radio-map ID is passed to the subclass's
 * resolveRadioId, and a non-null result becomes a key pointing back to that ID. mapRadioId looks
 * up that key to get the radio-map ID, and unmapRadioId goes the other way through the inverse.
 * List methods apply these per element and drop IDs with no entry.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class RadioIdMapping
   implements RadioIdMapper
{
   private final BiMap<RadioId, RadioId> radioIdMap;

   public RadioIdMapping(QuantityContainer radioMap)
   {
      super();
      // buildIndex calls the abstract resolveRadioId from this constructor, so an override runs
      // before its subclass's fields are set and should use only its parameters.
      radioIdMap = buildIndex(radioMap);
   }

   private BiMap<RadioId, RadioId> buildIndex(QuantityContainer radioMap)
   {
      BiMap<RadioId, RadioId> index = new HashBiMap<RadioId, RadioId>();
      Iterator<RadioId> it = radioMap.getRadioIds().iterator();
      while (it.hasNext())
      {
         RadioId entry = it.next();
         RadioId mapped = resolveRadioId(entry, radioMap);
         if (mapped != null)
         {
            // The resolved form is the key and the radio-map ID the value; IDs resolved to null
            // are never indexed.
            index.put(mapped, entry);
         }
      }
      return index;
   }

   @Override
   public RadioId mapRadioId(RadioId radioId)
   {
      return radioIdMap.get(radioId);
   }

   abstract RadioId resolveRadioId(RadioId radioId, QuantityContainer radioMap);

   @Override
   public List<RadioId> getRadioIds()
   {
      // Radio-map IDs that received an index entry, in the inverse key set's order.
      return new ArrayList<RadioId>(radioIdMap.inverse()
         .keySet());
   }

   @Override
   public List<RadioId> mapRadioIds(List<? extends RadioId> list)
   {
      // Unknown IDs are dropped, so the result can be shorter than the input but keeps its order.
      ArrayList<RadioId> result = 
         new ArrayList<RadioId>();
      for (RadioId entry : list)
      {
         RadioId mapped = mapRadioId(entry);
         if (mapped != null)
         {
            result.add(mapped);
         }
      }
      return result;
   }

   /**
    * Radio-map ID to resolved form, or null if the ID was not indexed.
    */
   public RadioId unmapRadioId(RadioId radioId)
   {
      return (RadioId) radioIdMap.inverse().get(radioId);
   }

   @Override
   public List<RadioId> unmapRadioIds(List<? extends RadioId> list)
   {
      ArrayList<RadioId> result = 
         new ArrayList<RadioId>();
      for (RadioId entry : list)
      {
         RadioId unmapped = unmapRadioId(entry);
         if (unmapped != null)
         {
            result.add(unmapped);
         }
         // else: Discard unmapped IDs
      }
      return result;
   }
}
