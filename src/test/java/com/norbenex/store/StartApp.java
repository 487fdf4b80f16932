package com.norbenex.store;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norbenex.store.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start (README): runs the stub server and the app's launcher under Robolectric, writes the home
 * screen to target/screen.png and prints the texts on it. Not part of the default test run:
 * mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ShopTestBase {

    @Test
    public void start() throws IOException {
        HomeActivity home = launch();
        idle(500);
        View root = home.getWindow().getDecorView().getRootView();
        // The decor view has its laid-out pixel size, so 360x640 dp at xhdpi (2x) gives a 720x1280
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The bitmap gets real pixels only because the class runs in GraphicsMode NATIVE.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so this throws if there is no target
        // folder.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Stub server: " + server.baseUrl() + "\nOn screen: " + texts(home));
    }
}
