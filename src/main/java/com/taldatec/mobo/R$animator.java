/*
 * Declares an empty final class; it has no fields or methods.
 */
package com.taldatec.mobo;

public final class R$animator {}
