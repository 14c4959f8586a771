package com.sellaren.ips.internal.obfuscated;

/**
 * A constructor reference that builds a Floor from an int id, used by the floorCache.
 */
final class FloorFactory extends FunctionReference implements Function1 {
   public static final FloorFactory INSTANCE = new FloorFactory();

   FloorFactory() {
      super(1);
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Floor.class);
   }

   @Override
   public final String getName() {
      return "<init>";
   }

   @Override
   public final String getSignature() {
      return "<init>(I)V";
   }

   public final Floor create(int id) {
      return new Floor(id);
   }

   /**
    * Accepts any Number, narrowed with intValue. A non-Number argument throws ClassCastException.
    */
   @Override
   public Object invoke(Object value) {
      return create(((Number) value).intValue());
   }
}
