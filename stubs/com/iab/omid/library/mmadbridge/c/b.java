package com.iab.omid.library.mmadbridge.c;

/** Stand-in for the OMID (IAB Open Measurement) library as bundled by mmadbridge: the tracker of a session. */
public class b {
    public b(c session) {
    }
}
