/*
 * Declares an empty final class with no fields or methods.
 */
package com.taldatec.mobo;

public final class R$plurals {}
