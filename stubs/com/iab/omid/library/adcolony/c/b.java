package com.iab.omid.library.adcolony.c;

/** Stand-in for the OMID (IAB Open Measurement) library as bundled by adcolony: the tracker of a session. */
public class b {
    public b(c session) {
    }
}
