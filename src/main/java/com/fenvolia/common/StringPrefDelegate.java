/*
 * Kotlin property delegate for a nullable string preference. Reads run through
 * CommonAndroidUtils.runSafely, and both null and empty results map to defaultValue. Writes first
 * pass the value to the optional onChange function, whose non-null return is what gets stored.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StringPrefDelegate {
   @Nullable
   private final String defaultValue;
   @NotNull
   private final String keySuffix;
   @NotNull
   private final String prefName;
   @Nullable
   private final Function1 onChange;

   public StringPrefDelegate(@Nullable String defaultValue, @NotNull String keySuffix, @NotNull String prefName, @Nullable Function1 onChange) {
      this.defaultValue = defaultValue;
      this.keySuffix = keySuffix;
      this.prefName = prefName;
      this.onChange = onChange;
   }

   /**
    * Kotlin default-argument constructor: mask bit 1 makes defaultValue null, bit 2 makes
    * keySuffix empty, and bit 8 makes onChange null; e.g. mask 9 keeps only keySuffix and
    * prefName.
    */
   public StringPrefDelegate(String defaultValue, String keySuffix, String prefName, Function1 onChange, int defaultsMask, DefaultConstructorMarker marker) {
      this((defaultsMask & 1) != 0 ? null : defaultValue,
              (defaultsMask & 2) != 0 ? "" : keySuffix,
              prefName,
              (defaultsMask & 8) != 0 ? null : onChange);
   }

   @Nullable
   public final String getValue(@Nullable Object thisRef, @NotNull KProperty property) {
      String string = (String) CommonAndroidUtils.runSafely(null, () -> getValue$lambda$1(property, this), 1, null);
      // e.g. a stored "" with default "x" reads as "x", so an empty string written here is never
      // read back as empty.
      return string == null ? this.defaultValue : (string.length() != 0 ? string : this.defaultValue);
   }

   public final void setValue(@Nullable Object thisRef, @NotNull KProperty property, @Nullable String value) {
      if (this.onChange != null) {
         // The change handler may replace the value that gets stored
         String transformed = (String) this.onChange.invoke(value);
         // A null return keeps the original value, so onChange cannot turn a value into null; e.g.
         // returning "a" for "A" stores "a".
         if (transformed != null) {
            value = transformed;
         }
      }

      PreferenceStore.setString(AppContextProvider.get(), PrefKeyBuilder.keyBuilder.buildPropertyKey(property, this.keySuffix, this.prefName), value);
   }

   private static final String getValue$lambda$1(KProperty property, StringPrefDelegate this$0) {
      // No default is passed to the store; the null-or-empty fallback is applied in getValue
      // instead.
      return PreferenceStore.getString(AppContextProvider.get(), PrefKeyBuilder.keyBuilder.buildPropertyKey(property, this$0.keySuffix, this$0.prefName));
   }
}
