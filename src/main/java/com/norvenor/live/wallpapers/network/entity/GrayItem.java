package com.norvenor.live.wallpapers.network.entity;

import java.util.List;

/**
 * The gray-status answer: {"data":[{"tag":..., "status":...}]}, one remote switch per entry.
 */
public class GrayItem {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String tag;
        private boolean status;

        public String getTag() {
            return tag;
        }

        public boolean isStatus() {
            return status;
        }
    }
}
