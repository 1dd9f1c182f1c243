package com.norvenor.live.wallpapers.fragment;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

/**
 * BaseFeedFragment
 * 统一的 feed fragment 基类，负责常用方法封装。
 * 子类请继承此类，减少重复代码。
 */
public abstract class BaseFeedFragment extends Fragment {

    // 滚动统计触发阈值，可供子类赋值
    public int scrollThreshold = 100;

    /**
     * 工具方法：查找并返回子View
     * @param id View ID
     * @param <T> 返回类型
     * @return 子View，找不到或异常时返回null
     */
    public final <T extends View> T findChildView(@IdRes int id) {
        // getView() is null before the view is created and after it is destroyed. The exception is
        // caught and null returned, so callers must expect null.
        try {
            return getView().findViewById(id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
