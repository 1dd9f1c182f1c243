/*
 * Hosts a single fragment whose class comes from the launching intent. On a fresh start it creates
 * that fragment and adds it to the content container. After recreation it only looks up the
 * fragment that the fragment manager restored.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragmentActivity extends BaseActivity {

    public Fragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated (rotation, process restore): the fragment manager has restored the fragment.
            fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            return;
        }
        try {
            Intent intent = getIntent();
            // The intent must carry a Fragment class under fragment_key. A missing extra, a wrong
            // type, or a class that cannot be built through a no-argument constructor throws, and
            // the catch finishes the activity.
            Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) intent.getSerializableExtra("fragment_key");
            fragment = fragmentClass.newInstance();
            // The fragment goes into android.R.id.content, the same container that the restore
            // branch above searches.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        } catch (Exception e) {
            finish();
        }
    }
}
