/*
 * Stores signal levels as shorts in hundredths, quantised to one decimal place. Example: -67.34
 * gives round(-673.4) = -673, stored as -6730, which decodes to -67.3. A NaN level is stored as
 * -15000.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.math.MathKt;

public final class EncodedLevels
{
   
   public final static EncodedLevels INSTANCE = new EncodedLevels();

   private EncodedLevels() {
   }

   public static final double decodeLevel(short encoded) {
      return (double)encoded / (double)100;
   }

   public static final short encodeLevel(double level) {
      // NaN is replaced by -150.0 before quantising, so it never reaches roundToInt.
      return INSTANCE.quantizeLevel(Double.isNaN(level) ? -150.0 : level);
   }

   public static final double[] decodeLevels(short[] encodedLevels) {
      Intrinsics.checkParameterIsNotNull(encodedLevels, "encodedLevels");
      Collection<Double> collection = (Collection<Double>)new ArrayList(encodedLevels.length);
      for (short enc : encodedLevels) {
         collection.add(decodeLevel(enc));
      }

      return CollectionsKt.toDoubleArray((Collection)(List)collection);
   }

   public static final short[] createEncodedLevels(int size) {
      return new short[size];
   }

   /**
    * Returns the position from MathUtils.indexOfMax; getMaxLevel uses it as an array index.
    */
   public static final int getEncodedLevelCount(short[] encodedLevels) {
      Intrinsics.checkParameterIsNotNull(encodedLevels, "encodedLevels");
      return MathUtils.indexOfMax(encodedLevels);
   }

   private final short quantizeLevel(double level) {
      // Kotlin's roundToInt throws on NaN, so this must receive a number; encodeLevel ensures
      // that.
      return (short)(MathKt.roundToInt(level * 10.0) * 10);
   }

   public static final double getMaxLevel(short[] encodedLevels) {
      Intrinsics.checkParameterIsNotNull(encodedLevels, "encodedLevels");
      return EncodedLevels.decodeLevel(encodedLevels[EncodedLevels.getEncodedLevelCount(encodedLevels)]);
   }

}
