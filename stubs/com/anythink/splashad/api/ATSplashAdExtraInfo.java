package com.anythink.splashad.api;

/** Stand-in for the TopOn (AnyThink) SDK's splash dismiss info; callers read none of it. */
public class ATSplashAdExtraInfo {
}
