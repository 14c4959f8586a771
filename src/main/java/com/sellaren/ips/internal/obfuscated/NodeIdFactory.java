/*
 * Builds NodeId values from int ids through a Kotlin-style constructor reference; invoke unboxes
 * any Number to its int value and passes it to create, which calls the NodeId constructor.
 */
package com.sellaren.ips.internal.obfuscated;

final class NodeIdFactory extends FunctionReference implements Function1 {
   /**
    * The single shared instance that the map reader hands to its node id cache.
    */
   public static final NodeIdFactory INSTANCE = new NodeIdFactory();

   NodeIdFactory() {
      super(1);
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(NodeId.class);
   }

   @Override
   public final String getName() {
      return "<init>";
   }

   @Override
   public final String getSignature() {
      return "<init>(I)V";
   }

   public final NodeId create(int id) {
      return new NodeId(id);
   }

   @Override
   public Object invoke(Object value) {
      return create(((Number) value).intValue());
   }
}
