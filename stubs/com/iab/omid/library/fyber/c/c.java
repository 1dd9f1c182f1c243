package com.iab.omid.library.fyber.c;

/** Stand-in for the OMID (IAB Open Measurement) library as bundled by fyber: an ad session. */
public class c {
}
