/*
 * Inflates the camera main layout and gives its back view an ItemClickListener, which receives
 * this activity and the value 7; nothing else is set up here.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvenor.live.wallpapers.adapter.ItemClickListener;
import com.pixel3d.livng.wallpapers.R;

public class CameraMainActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_main);

        findViewById(R.id.iv_back).setOnClickListener(new ItemClickListener(this, 7));
    }
}
