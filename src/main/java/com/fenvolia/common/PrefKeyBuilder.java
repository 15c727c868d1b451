/*
 * Builds the preference keys for the property delegates through one shared KeyBuilder instance.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PrefKeyBuilder {
   @NotNull
   public static final KeyBuilder keyBuilder = new KeyBuilder((DefaultConstructorMarker)null);

   public static final class KeyBuilder {
      private KeyBuilder() {
      }

      /**
       * Kotlin synthetic constructor that lets the static field create the otherwise private
       * instance.
       */
      public KeyBuilder(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      @NotNull
      public final String buildPropertyKey(@NotNull KProperty property, @NotNull String keySuffix, @Nullable String prefName) {
         String name = property.getName();
         return this.buildKey(name, keySuffix, prefName);
      }

      @NotNull
      public final String buildKey(@NotNull String name, @NotNull String keySuffix, @Nullable String prefName) {
         // A non-null prefName is used as-is and keySuffix is ignored; only a null prefName gives
         // the name plus the suffix, e.g. "volume" and "_2" give "volume_2".
         return prefName == null ? name + keySuffix : prefName;
      }
   }
}
