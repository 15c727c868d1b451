/*
 * Kotlin property delegate that answers true only when its preference key has never been set, and
 * records that first answer in the store so later launches read false. An in-memory consumed flag
 * makes every later read in the same instance return false without touching the store.
 */
package com.fenvolia.common;

import kotlin.reflect.KProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FirstRunFlag {
   @NotNull
   private final String keySuffix;
   @NotNull
   private final String prefName;
   private boolean consumed;

   public FirstRunFlag(@NotNull String keySuffix, @NotNull String prefName) {
      this.keySuffix = keySuffix;
      this.prefName = prefName;
   }

   // True only on the very first read; the stored flag is set on that read
   public final boolean isFirstRun(@Nullable Object thisRef, @NotNull KProperty property) {
      boolean stored;
      try {
         if (this.consumed) {
            return false;
         }

         AppContextProvider app = AppContextProvider.get();
         String key = PrefKeyBuilder.keyBuilder.buildPropertyKey(property, this.keySuffix, this.prefName);
         // consumed temporarily holds the stored flag: false means this is the first run, so the
         // flag is written as true for the next launch.
         this.consumed = PreferenceStore.getBoolean(app, key, false);
         if (!this.consumed) {
            PreferenceStore.setBoolean(app, key, true);
         }

         stored = this.consumed;
      } finally {
         // The finally block sets consumed even if the store throws, so a failed read is not
         // retried within this instance.
         this.consumed = true;
      }

      return !stored;
   }
}
