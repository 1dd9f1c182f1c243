package com.iab.omid.library.adcolony.c;

/** Stand-in for the OMID (IAB Open Measurement) library as bundled by adcolony: an ad session. */
public class c {
}
