package com.braleria.calympic;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TreeMap;

/**
 * The app's start in its host, Robolectric: launches ActivityCLP as Android would, runs the main
 * looper until the lobby shows, and saves a picture of the window as target/lobby.png. With
 * -Dads.config=FILE the ads configuration server answers with FILE, and the settings the app
 * stored from it are printed.
 * Run: mvn -q test -Dtest=StartApp [-Dads.config=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ActivityCLP activity = Host.startLobby();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/lobby.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Lobby picture: " + png);
        if (System.getProperty("ads.config") != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            Host.waitFor(() -> prefs.contains("AppTime_Last"));
            System.out.println("Stored settings: " + new TreeMap<>(prefs.getAll()));
            System.out.println("Interstitial enabled: " + activity.adManager.adEnabled);
        }
    }
}
