package com.norvenor.live.wallpapers.network.entity;

import java.util.List;

/**
 * A list answer of the content API: {data: [T]}.
 */
public class ListResponse<T> {
    public List<T> data;

    public List<T> getData() {
        return data;
    }
}
