/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.taldatec.mobo;

public final class R$anim {}
