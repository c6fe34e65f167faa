/*
 * Holds, as immutable fields, what a view-model lookup needs: the KClass to create, a Koin
 * Qualifier, initializer and cleanup functions, the ViewModelStore to keep it in, and a
 * SavedStateRegistryOwner. Instances are only carried and read through getters; no method here
 * calls initializer or cleanup.
 */
package com;

import androidx.lifecycle.ViewModelStore;
import androidx.savedstate.SavedStateRegistryOwner;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import org.koin.core.qualifier.Qualifier;

public final class ViewModelHolder {
   public final KClass clazz;
   public final Qualifier key;
   public final Function0 initializer;
   public final Function0 cleanup;
   public final ViewModelStore viewModelStore;
   public final SavedStateRegistryOwner extras;

   public ViewModelHolder(KClass clazz, Qualifier key, Function0 initializer, Function0 cleanup, ViewModelStore viewModelStore, SavedStateRegistryOwner extras) {
      // Only clazz and viewModelStore are checked, so construction fails at once on either being
      // null. The qualifier, functions and saved-state owner may be null.
      Intrinsics.checkNotNullParameter(clazz, "clazz");
      Intrinsics.checkNotNullParameter(viewModelStore, "viewModelStore");
      this.clazz = clazz;
      this.key = key;
      this.initializer = initializer;
      this.cleanup = cleanup;
      this.viewModelStore = viewModelStore;
      this.extras = extras;
   }

   public final KClass getClazz() {
      return this.clazz;
   }

   public final Function0 getCleanup() {
      return this.cleanup;
   }

   public final Qualifier getKey() {
      return this.key;
   }

   public final SavedStateRegistryOwner getExtras() {
      return this.extras;
   }

   public final Function0 getInitializer() {
      return this.initializer;
   }

   public final ViewModelStore getViewModelStore() {
      return this.viewModelStore;
   }
}
