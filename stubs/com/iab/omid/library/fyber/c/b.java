package com.iab.omid.library.fyber.c;

/** Stand-in for the OMID (IAB Open Measurement) library as bundled by fyber: the tracker of a session. */
public class b {
    public b(c session) {
    }
}
