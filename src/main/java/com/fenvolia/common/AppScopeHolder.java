package com.fenvolia.common;

import kotlin.Lazy;
import kotlin.LazyKt;
import n7.a0_2;
import org.jetbrains.annotations.NotNull;

public final class AppScopeHolder {
   @NotNull
   private final AppContextProvider app;
   @NotNull
   private final Lazy scope$delegate;

   public AppScopeHolder(@NotNull AppContextProvider app) {
      this.app = app;
      // The scope is built on the first getScope call, and that same instance is returned
      // afterwards.
      this.scope$delegate = LazyKt.lazy(() -> createScope$lambda$0());
   }

   @NotNull
   public final n7.L_2 getScope() {
      return (n7.L_2)this.scope$delegate.getValue();
   }

   private static final n7.L_2 createScope$lambda$0() {
      return n7.M_2.h(n7.M_2.a(a0_2.b()), n7.P0_2.b(null, 1, null));
   }
}
