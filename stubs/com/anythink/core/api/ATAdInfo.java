package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) SDK's info on a shown ad; callers read none of it. */
public class ATAdInfo {
}
