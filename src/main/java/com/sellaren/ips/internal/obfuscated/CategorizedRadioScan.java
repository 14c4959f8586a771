/*
 * Sorts one radio scan's measurements by source type into an iBeacon list and a generic BLE list,
 * which gathers BLE_GENERIC, BLE_SLGENERIC, BLE_SENIONBEACON and BLE_EDDYSTONE_UID entries. Wi-Fi
 * entries (2.4 and 5 GHz) are only counted, to prove every input entry fell into some bucket, and
 * are not kept. All later queries read just the two BLE lists, the rejected ID set and the
 * threshold: size, ID sets and whether a filter update has enough data.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CategorizedRadioScan
{
   public final long timestamp;
   public final Set<RadioId> rejectedRadioIds;
   public final List<WeightedBarEntry> genericBleMeasurements;
   public final List<WeightedBarEntry> ibeaconBleMeasurements;
   /**
    * Compared with strict greater-than, so a list needs minNrRadioMeasurements + 1 entries; with
    * 3, four iBeacon entries qualify and three do not.
    */
   public final int minNrRadioMeasurements;

   public CategorizedRadioScan(
      long timestamp,
      List<? extends WeightedBarEntry> list, Set<RadioId> rejectedRadioIds,
      int minNrRadioMeasurements)
   {
      this.timestamp = timestamp;
      this.rejectedRadioIds = rejectedRadioIds;
      // Each filterByType call scans the whole input and returns a fresh ArrayList, so the addAll
      // calls below never change the caller's list.
      ibeaconBleMeasurements = CategorizedRadioScan.filterByType(list, 
         RadioSourceType.BLE_IBEACON);
      List<WeightedBarEntry> bleGenericMeasurements = CategorizedRadioScan.filterByType(
         list, RadioSourceType.BLE_GENERIC);
      // The field and the local variable are the same list, so the appends below fill the field
      // too; the result is grouped type by type, each group in input order.
      genericBleMeasurements = bleGenericMeasurements;
      bleGenericMeasurements.addAll(
         CategorizedRadioScan.filterByType(list,
            RadioSourceType.BLE_SLGENERIC));
      bleGenericMeasurements.addAll(
         CategorizedRadioScan.filterByType(list,
            RadioSourceType.BLE_SENIONBEACON));
      bleGenericMeasurements.addAll(
         CategorizedRadioScan.filterByType(list,
            RadioSourceType.BLE_EDDYSTONE_UID));
      int wifiMeasurements = CategorizedRadioScan.filterByType(list,
         RadioSourceType.WIFI_2p4GHz).size();
      wifiMeasurements += CategorizedRadioScan.filterByType(list,
         RadioSourceType.WIFI_5GHz).size();
      this.minNrRadioMeasurements = minNrRadioMeasurements;
      // An entry of any other source type is counted nowhere, e.g. 10 entries of which 6 are BLE,
      // 3 Wi-Fi and 1 other give 9 != 10 and construction fails.
      if (getSize() + wifiMeasurements != list.size())
      {
         throw new RuntimeException("Not all radio measurements are handled!");
      }
   }

   /**
    * Shares the source's lists and rejected set instead of copying them, so a change to one shows
    * in both objects.
    */
   public CategorizedRadioScan(CategorizedRadioScan source)
   {
      super();
      this.timestamp = source.timestamp;
      this.rejectedRadioIds = source.rejectedRadioIds;
      this.genericBleMeasurements = source.genericBleMeasurements;
      this.ibeaconBleMeasurements = source.ibeaconBleMeasurements;
      this.minNrRadioMeasurements = source.minNrRadioMeasurements;
   }

   /**
    * Matches by equals on the source type; an input with no match yields an empty list, not null.
    */
   private static List<WeightedBarEntry> filterByType(
      List<? extends WeightedBarEntry> list, RadioSourceType type)
   {
      ArrayList<WeightedBarEntry> list2 = 
         new ArrayList<WeightedBarEntry>();
      for (WeightedBarEntry item : list)
      {
         if (item.getSourceType().equals(type))
         {
            list2.add(item);
         }
      }
      return list2;
   }

   /**
    * Values follow the list's iteration order; an empty list gives an empty array.
    */
   public static double[] extractRssiValues(List<? extends WeightedBarEntry> list)
   {
      double[] doubleArr = new double[list.size()];
      int i = 0;
      Iterator<? extends WeightedBarEntry> iterator = list.iterator();
      while (iterator.hasNext())
      {
         WeightedBarEntry item = iterator.next();
         int i2 = i + 1;
         doubleArr[i] = item.getRssi();
         i = i2;
      }
      return doubleArr;
   }

   /**
    * The LinkedHashSet drops repeated IDs and keeps first-seen order.
    */
   private static Set<RadioId> collectRadioIds(
      List<? extends WeightedBarEntry> list)
   {
      Set<RadioId> linkedHashSet = new LinkedHashSet<RadioId>();
      for (WeightedBarEntry item : list)
      {
         RadioId radioId = item.getBar();
         linkedHashSet.add(radioId);
      }
      return linkedHashSet;
   }

   public List<WeightedBarEntry> getGenericBleMeasurements()
   {
      return genericBleMeasurements;
   }

   public int getSize()
   {
      // Counts BLE entries only; Wi-Fi entries and rejected IDs are not included.
      return genericBleMeasurements.size() + ibeaconBleMeasurements.size();
   }

   public boolean isEmpty()
   {
      return getSize() == 0;
   }

   public Set<RadioId> getRejectedRadioIds()
   {
      return rejectedRadioIds;
   }

   /**
    * Union through a HashSet, so an ID found in several sources appears once and no order is kept.
    */
   public Set<RadioId> getAllRadioIds()
   {
      Set set = new HashSet<>(
         RadioIdSets.ofMeasurements(genericBleMeasurements));
      set.addAll(RadioIdSets.ofMeasurements(ibeaconBleMeasurements));
      set.addAll(RadioIdSets.ofRadioIds(getRejectedRadioIds()));
      return set;
   }

   /**
    * Each list must pass the threshold alone; counts are not pooled, so with a threshold of 3,
    * three generic plus three iBeacon entries give false.
    */
   public boolean isEnoughForFilterUpdate()
   {
      return hasEnoughGenericMeasurements() || hasEnoughIbeaconMeasurements();
   }

   public boolean hasEnoughGenericMeasurements()
   {
      return genericBleMeasurements.size() > minNrRadioMeasurements;
   }

   public boolean hasEnoughIbeaconMeasurements()
   {
      return ibeaconBleMeasurements.size() > minNrRadioMeasurements;
   }

   /**
    * Duplicates are removed within each list but not across them, so an ID in both lists appears
    * twice.
    */
   public List<RadioId> getRadioIds()
   {
      ArrayList<RadioId> arrayList = new ArrayList<RadioId>();
      arrayList.addAll(collectRadioIds(genericBleMeasurements));
      arrayList.addAll(collectRadioIds(ibeaconBleMeasurements));
      return arrayList;
   }

   @Override
   public String toString()
   {
      StringBuilder sb = 
         new StringBuilder();
      sb.append("CategorizedRadioScan{size= ");
      sb.append(getSize());
      sb.append(", rejectedRadioIds.size= ");
      sb.append(rejectedRadioIds.size());
      sb.append(", minNrRadioMeasurementsInScan=");
      sb.append(minNrRadioMeasurements);
      sb.append(", isNumberOfRadioMeasurementsEnoughForFilterUpdate=");
      sb.append(isEnoughForFilterUpdate());
      sb.append(", genericBleMeasurements=");
      sb.append(genericBleMeasurements);
      sb.append(", ibeaconBleMeasurements=");
      sb.append(ibeaconBleMeasurements);
      sb.append('}');
      return sb.toString();
   }

}
