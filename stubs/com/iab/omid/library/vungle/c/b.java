package com.iab.omid.library.vungle.c;

/** Stand-in for the OMID (IAB Open Measurement) library as bundled by vungle: the tracker of a session. */
public class b {
    public b(c session) {
    }
}
