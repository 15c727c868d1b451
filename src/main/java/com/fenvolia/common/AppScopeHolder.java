/*
 * Builds one coroutine scope lazily on the first getScope call and returns that same scope on
 * every later call.
 */
package com.fenvolia.common;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.Dispatchers;
import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

public final class AppScopeHolder {
   @NotNull
   private final AppContextProvider app;
   @NotNull
   private final Lazy scope$delegate;

   public AppScopeHolder(@NotNull AppContextProvider app) {
      this.app = app;
      // Kotlin's default lazy is synchronized, so concurrent first calls still share a single
      // scope.
      this.scope$delegate = LazyKt.lazy(() -> createScope$lambda$0());
   }

   @NotNull
   public final CoroutineScope getScope() {
      return (CoroutineScope)this.scope$delegate.getValue();
   }

   private static final CoroutineScope createScope$lambda$0() {
      // Main dispatcher plus SupervisorJob: coroutines launched here run on the main thread, and
      // one child's failure does not cancel its siblings.
      return CoroutineScopeKt.plus(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), SupervisorKt.SupervisorJob(null));
   }
}
