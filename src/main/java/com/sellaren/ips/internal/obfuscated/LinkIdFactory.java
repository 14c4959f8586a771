package com.sellaren.ips.internal.obfuscated;

/**
 * A constructor reference that builds a LinkId from an int id, used by the linkIdCache.
 */
final class LinkIdFactory extends FunctionReference implements Function1 {
   public static final LinkIdFactory INSTANCE = new LinkIdFactory();

   LinkIdFactory() {
      super(1);
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(LinkId.class);
   }

   @Override
   public final String getName() {
      return "<init>";
   }

   @Override
   public final String getSignature() {
      return "<init>(I)V";
   }

   public final LinkId create(int id) {
      return new LinkId(id);
   }

   /**
    * Accepts any Number, narrowed with intValue. A non-Number argument throws ClassCastException.
    */
   @Override
   public Object invoke(Object value) {
      return create(((Number) value).intValue());
   }
}
