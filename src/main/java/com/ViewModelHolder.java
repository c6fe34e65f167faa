package com;

/**
 * Immutable bundle of the arguments used to obtain a view model from viewModelStore.
 */
public final class ViewModelHolder {
   public final ModelClass clazz;
   public final ModelKey key;
   public final NullaryFunction initializer;
   public final NullaryFunction cleanup;
   public final ModelStore viewModelStore;
   public final ModelExtras extras;

   /**
    * Only clazz and viewModelStore are checked for null. Key, initializer, cleanup and extras are
    * stored as given, null included.
    */
   public ViewModelHolder(ModelClass clazz, ModelKey key, NullaryFunction initializer, NullaryFunction cleanup, ModelStore viewModelStore, ModelExtras extras) {
      NullChecks.checkNotNullParameter(clazz, "clazz");
      NullChecks.checkNotNullParameter(viewModelStore, "viewModelStore");
      this.clazz = clazz;
      this.key = key;
      this.initializer = initializer;
      this.cleanup = cleanup;
      this.viewModelStore = viewModelStore;
      this.extras = extras;
   }

   public final ModelClass getClazz() {
      return this.clazz;
   }

   public final NullaryFunction getCleanup() {
      return this.cleanup;
   }

   public final ModelKey getKey() {
      return this.key;
   }

   public final ModelExtras getExtras() {
      return this.extras;
   }

   public final NullaryFunction getInitializer() {
      return this.initializer;
   }

   public final ModelStore getViewModelStore() {
      return this.viewModelStore;
   }
}
