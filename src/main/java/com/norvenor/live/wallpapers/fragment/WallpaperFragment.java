/*
 * Hosts the wallpaper feed tabs. On first creation it picks a set of feed fragments by the app's
 * package name, wraps them in a TabPagerAdapter titled from the tab_titles array, binds that
 * adapter to the ViewPager and TabLayout and selects a default or pending tab. When the view is
 * recreated it keeps the same adapter and its fragments and only rebinds the new views. Page
 * selections are handled by WallpaperPageChangeListener.
 */
package com.norvenor.live.wallpapers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvenor.live.wallpapers.adapter.TabPagerAdapter;
import com.pixel3d.livng.wallpapers.R;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperFragment extends BaseFeedFragment {
    public ViewPager viewPager;
    /**
     * Tab to select on the first build instead of the default; -1 means none. It is read only
     * while the tabs are first built.
     */
    public int pendingTab = -1;
    public TabPagerAdapter pagerAdapter;

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passed on to every child created with newInstance or given an is_vip_user argument;
        // CameraFragment receives no arguments.
        boolean isVipUser = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            isVipUser = arguments.getBoolean("is_vip_user");
        }
        // Tabs are built only once. When the view is recreated, the adapter already has pages, so
        // no second set of fragments is added; the new pager and tab bar take that adapter.
        if (pagerAdapter == null || pagerAdapter.getCount() <= 0) {
            List<Fragment> fragments = new ArrayList<>();
            // Each listed package name gets its own tab set; any other package gets the camera tab
            // first, followed by the 3D, lighting and 4K tabs.
            boolean gameAndroid = "com.parallax.live3d.wallpapers.hd.game.android".equals(getContext().getPackageName());
            if (gameAndroid) {
                fragments.add(ThreeDFragment.newInstance(isVipUser));
                fragments.add(LightingFragment.newInstance(isVipUser));
                fragments.add(FourKFragment.newInstance(isVipUser));
                fragments.add(SettingsFragment.newInstance(isVipUser));
            } else if ("com.hotwallpaper3d.hd.light".equals(getContext().getPackageName())) {
                BeautyFragment beautyFragment = new BeautyFragment();
                Bundle args = new Bundle();
                args.putBoolean("is_vip_user", isVipUser);
                beautyFragment.setArguments(args);
                fragments.add(beautyFragment);
                fragments.add(FourKFragment.newInstance(isVipUser));
            } else if ("com.funny.technology.dimensional".equals(getContext().getPackageName())) {
                fragments.add(ThreeDFragment.newInstance(isVipUser));
                ClockFragment mClock = new ClockFragment();
                Bundle arg = new Bundle();
                arg.putBoolean("is_vip_user", isVipUser);
                mClock.setArguments(arg);
                fragments.add(mClock);
                fragments.add(LightingFragment.newInstance(isVipUser));
                fragments.add(FourKFragment.newInstance(isVipUser));
            }
            else if ("com.pixabay.live.wallpapers.background".equals(getContext().getPackageName())||
                    "com.wallhub.background.theme.live.wallpapers".equals(getContext().getPackageName())) {
                fragments.add(ThreeDFragment.newInstance(isVipUser));
                fragments.add(LightingFragment.newInstance(isVipUser));
                fragments.add(FourKFragment.newInstance(isVipUser));
            }
            else {
                fragments.add(new CameraFragment());
                fragments.add(ThreeDFragment.newInstance(isVipUser));
                fragments.add(LightingFragment.newInstance(isVipUser));
                fragments.add(FourKFragment.newInstance(isVipUser));
            }

            // One title array serves all variants; TabPagerAdapter receives it through its pages
            // field.
            String[] titles = getResources().getStringArray(R.array.tab_titles);
            TabLayout tabLayout = findChildView(R.id.tabLayout);
            viewPager = findChildView(R.id.viewpager);
            // The child fragment manager ties the tab fragments' lifecycle to this fragment.
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
            pagerAdapter.pages = titles;
            viewPager.setAdapter(pagerAdapter);
            // The offscreen limit equals the page count, so no tab fragment is torn down while
            // swiping and each keeps its loaded feed.
            viewPager.setOffscreenPageLimit(fragments.size());
            tabLayout.setupWithViewPager(viewPager);
            String packageName = getContext().getPackageName();
            // The default is tab 0 for two package names and 1 for all others, e.g. the 3D tab
            // that follows the camera tab in the fallback set; a pendingTab other than -1
            // overrides it.
            int defTab = packageName.equals("com.parallax.live3d.wallpapers.hd.game.android") || packageName.equals("com.funny.technology.dimensional") ? 0 : 1;
            if (pendingTab != -1) {
                defTab = pendingTab;
            }
            viewPager.setCurrentItem(defTab);
            // Added after setCurrentItem, so the initial selection is not reported to the
            // listener.
            viewPager.addOnPageChangeListener(new WallpaperPageChangeListener(this));
        } else {
            // On the reattach path the pager and tab bar are new views, but the adapter and its
            // fragments are kept; the current item is not set here.
            viewPager = findChildView(R.id.viewpager);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            ((TabLayout) findChildView(R.id.tabLayout)).setupWithViewPager(viewPager);
            viewPager.addOnPageChangeListener(new WallpaperPageChangeListener(this));
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallpaper, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
