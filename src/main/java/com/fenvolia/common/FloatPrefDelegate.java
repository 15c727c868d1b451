/*
 * Kotlin property delegate that reads and writes a float in PreferenceStore, returning
 * defaultValue when nothing is stored. The getter and setter build the key the same way through
 * PrefKeyBuilder, so a value written through a property is read back under the same key.
 */
package com.fenvolia.common;

import kotlin.reflect.KProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FloatPrefDelegate {
   private final float defaultValue;
   @NotNull
   private final String keySuffix;
   @NotNull
   private final String prefName;

   public FloatPrefDelegate(float defaultValue, @NotNull String keySuffix, @NotNull String prefName) {
      this.defaultValue = defaultValue;
      this.keySuffix = keySuffix;
      this.prefName = prefName;
   }

   public final float getValue(@Nullable Object thisRef, @NotNull KProperty property) {
      // The key comes from PrefKeyBuilder, so a non-null prefName alone decides it.
      return PreferenceStore.getFloat(AppContextProvider.get(), PrefKeyBuilder.keyBuilder.buildPropertyKey(property, this.keySuffix, this.prefName), this.defaultValue);
   }

   public final void setValue(@Nullable Object thisRef, @NotNull KProperty property, float value) {
      // Writes happen directly, with no change callback, unlike the boolean and string delegates.
      PreferenceStore.setFloat(AppContextProvider.get(), PrefKeyBuilder.keyBuilder.buildPropertyKey(property, this.keySuffix, this.prefName), value);
   }
}
