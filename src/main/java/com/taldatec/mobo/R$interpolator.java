/*
 * Declares an empty final class without any fields or methods.
 */
package com.taldatec.mobo;

public final class R$interpolator {}
