/*
 * A single public field with no logic; data stays null until the response fills it.
 */
package com.taldatec.mobo;

import java.util.ArrayList;

/**
 * The house-ad server's answer to AdApi.fetchPromotion: the promotion items for the placement.
 */
public final class MoboAdInfo {
    public ArrayList<MoboAdItem> data;
}
