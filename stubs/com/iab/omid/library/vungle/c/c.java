package com.iab.omid.library.vungle.c;

/** Stand-in for the OMID (IAB Open Measurement) library as bundled by vungle: an ad session. */
public class c {
}
