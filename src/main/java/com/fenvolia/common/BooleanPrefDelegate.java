/*
 * Kotlin property delegate that keeps a boolean in PreferenceStore under a key derived from the
 * property. Every read and write resolves the key through PrefKeyBuilder and the context through
 * AppContextProvider. A write first passes the new value to the optional onChange callback.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BooleanPrefDelegate {
   private final boolean defaultValue;
   @NotNull
   private final String keySuffix;
   @NotNull
   private final String prefName;
   @Nullable
   private final Function1 onChange;

   public BooleanPrefDelegate(boolean defaultValue, @NotNull String keySuffix, @NotNull String prefName, @Nullable Function1 onChange) {
      this.defaultValue = defaultValue;
      this.keySuffix = keySuffix;
      this.prefName = prefName;
      this.onChange = onChange;
   }

   /**
    * Kotlin default-argument constructor: mask bit 1 makes defaultValue false, bit 2 makes
    * keySuffix empty, and bit 8 makes onChange null; e.g. mask 10 keeps defaultValue but empties
    * keySuffix and drops onChange.
    */
   public BooleanPrefDelegate(boolean defaultValue, String keySuffix, String prefName, Function1 onChange, int defaultsMask, DefaultConstructorMarker marker) {
      this((defaultsMask & 1) != 0 ? false : defaultValue,
              (defaultsMask & 2) != 0 ? "" : keySuffix,
              prefName,
              (defaultsMask & 8) != 0 ? null : onChange);
   }

   public final boolean getValue(@Nullable Object thisRef, @NotNull KProperty property) {
      return PreferenceStore.getBoolean(AppContextProvider.get(), PrefKeyBuilder.keyBuilder.buildPropertyKey(property, this.keySuffix, this.prefName), this.defaultValue);
   }

   public final void setValue(@Nullable Object thisRef, @NotNull KProperty property, boolean value) {
      if (this.onChange != null) {
         // The callback runs before the store is written, so while it runs, reads still return the
         // old value.
         this.onChange.invoke(value);
      }

      PreferenceStore.setBoolean(AppContextProvider.get(), PrefKeyBuilder.keyBuilder.buildPropertyKey(property, this.keySuffix, this.prefName), value);
   }
}
