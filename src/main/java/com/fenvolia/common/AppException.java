/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.fenvolia.common;

import org.jetbrains.annotations.NotNull;

public final class AppException extends RuntimeException {
   public AppException(@NotNull String message) {
      super(message);
   }
}
