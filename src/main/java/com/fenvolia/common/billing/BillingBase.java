/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.fenvolia.common.billing;

public abstract class BillingBase {}
