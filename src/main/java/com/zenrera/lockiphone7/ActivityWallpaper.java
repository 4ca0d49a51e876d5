/*
 * Lists the files bundled in the assets "wallpaper" folder, shows them in a grid, and on a tap
 * stores the chosen file's asset URI as the wallpaper in AppSettings. ActivityPin reads that value
 * for its blurred background. The interstitial ad loads during onCreate and is shown, if ready,
 * just before the activity finishes after a choice.
 */
package com.zenrera.lockiphone7;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.WallpaperAdapter;

public class ActivityWallpaper extends AppCompatActivity {
    /**
     * Asset URIs in listing order; a grid position indexes directly into this list.
     */
    private ArrayList<String> wallpaperPaths;
    private InterstitialAd interstitialAd;

    private void loadAd() {
        AdRequest adRequest = new AdRequest
                .Builder()
                .addTestDevice("ME")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    private void initGrid() {
        final GridView gvWallpaper = findViewById(R.id.gv_wallpaper);
        gvWallpaper.setAdapter(new WallpaperAdapter(this, R.layout.item_wallpaper, wallpaperPaths));
        gvWallpaper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppSettings settings = new AppSettings(ActivityWallpaper.this);
                // This stored URI is what ActivityPin later loads through getWallpaper.
                settings.setWallpaper(wallpaperPaths.get(position));
                Toast.makeText(ActivityWallpaper.this, "Wallpaper changed", Toast.LENGTH_SHORT).show();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        wallpaperPaths = new ArrayList<>();
        AssetManager assetManager = getAssets();
        String[] files;
        try {
            files = assetManager.list("wallpaper");
            for (String file : files) {
                wallpaperPaths.add("file:///android_asset/wallpaper/" + file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        initGrid();

        // The interstitial ad is set up after the grid, but a tap can only arrive once onCreate
        // has finished.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.id_full));
        loadAd();
    }
}
