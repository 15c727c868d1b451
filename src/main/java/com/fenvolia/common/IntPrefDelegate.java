/*
 * Kotlin property delegate for an int preference in PreferenceStore. Reads run through
 * CommonAndroidUtils.runSafely, and a null result from it gives defaultValue. A missing stored
 * value also gives defaultValue, because the lambda passes defaultValue to getInt. Writes go
 * straight to the store.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntPrefDelegate {
   private final int defaultValue;
   @NotNull
   private final String keySuffix;
   @NotNull
   private final String prefName;

   public IntPrefDelegate(int defaultValue, @NotNull String keySuffix, @NotNull String prefName) {
      this.defaultValue = defaultValue;
      this.keySuffix = keySuffix;
      this.prefName = prefName;
   }

   /**
    * Kotlin default-argument constructor: mask bit 1 makes defaultValue 0 and bit 2 makes
    * keySuffix empty; e.g. mask 3 gives 0 and an empty suffix while prefName is passed through
    * unchanged.
    */
   public IntPrefDelegate(int defaultValue, String keySuffix, String prefName, int defaultsMask, DefaultConstructorMarker marker) {
      this((defaultsMask & 1) != 0 ? 0 : defaultValue,
              (defaultsMask & 2) != 0 ? "" : keySuffix,
              prefName);
   }

   public final int getValue(@Nullable Object thisRef, @NotNull KProperty property) {
      Integer value = (Integer) CommonAndroidUtils.runSafely(null, () -> getValue$lambda$0(property, this), 1, null);
      if (value != null) {
         return value;
      }
      return this.defaultValue;
   }

   public final void setValue(@Nullable Object thisRef, @NotNull KProperty property, int value) {
      // Writes are not wrapped in runSafely, so any exception from the store reaches the caller.
      PreferenceStore.setInt(AppContextProvider.get(), PrefKeyBuilder.keyBuilder.buildPropertyKey(property, this.keySuffix, this.prefName), value);
   }

   private static final Integer getValue$lambda$0(KProperty property, IntPrefDelegate this$0) {
      return PreferenceStore.getInt(AppContextProvider.get(), PrefKeyBuilder.keyBuilder.buildPropertyKey(property, this$0.keySuffix, this$0.prefName), this$0.defaultValue);
   }
}
