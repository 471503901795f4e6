package com.braritix.ai_document;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.braritix.ai_document.stubs.ChatCompletionsServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start (not a test; surefire runs it only by name): the AI stand-in on a loopback
 * port, Hug pointed at it, the manifest's launcher activity under Robolectric, its screen saved
 * as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = ChatCompletionsServer.start(0);
        System.setProperty("hug.api.url", ChatCompletionsServer.url(server));
        View screen = HomeActivityTest.launch().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop(0);
    }
}
