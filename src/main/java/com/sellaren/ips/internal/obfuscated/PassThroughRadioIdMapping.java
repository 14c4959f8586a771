/*
 * Identity mapping limited to IDs the registry holds. mapRadioId returns the ID itself or null.
 * List mapping keeps registered IDs in input order, and unmapping is the same operation.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

public class PassThroughRadioIdMapping
   implements RadioIdMapper
{
   private final QuantityContainer registry;

   public PassThroughRadioIdMapping(QuantityContainer registry)
   {
      super();
      this.registry = registry;
   }

   @Override
   public RadioId mapRadioId(RadioId radioId)
   {
      if (registry.has(radioId))
      {
         return radioId;
      }
      else
      {
         return null;
      }
   }

   @Override
   public List<RadioId> getRadioIds()
   {
      return getRegisteredRadioIds();
   }

   @Override
   public List<RadioId> mapRadioIds(List<? extends RadioId> list)
   {
      ArrayList<RadioId> copy = new ArrayList<RadioId>(list);
      // retainAll keeps duplicates and input order and drops every ID the registry does not list.
      copy.retainAll(registry.getRadioIds());
      return copy;
   }

   public List<RadioId> getRegisteredRadioIds()
   {
      return registry.toList();
   }

   @Override
   public List<RadioId> unmapRadioIds(List<? extends RadioId> list)
   {
      // Since the mapping is the identity, both directions filter the same way.
      return mapRadioIds(list);
   }

}
