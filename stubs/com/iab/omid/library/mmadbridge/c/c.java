package com.iab.omid.library.mmadbridge.c;

/** Stand-in for the OMID (IAB Open Measurement) library as bundled by mmadbridge: an ad session. */
public class c {
}
