package com.zenrera.lockiphone7;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.zenrera.lockiphone7.service.LockService;
import com.zenrera.lockiphone7.service.ScreenService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/** Joins the app's parts as the app does, and serves its web addresses from inside the test. */
final class TestApp {
    /**
     * Served bytes are keyed by the exact address text, so this must equal the address the app
     * fetches.
     */
    static final String CONFIG_URL = "https://docs.google.com/document/u/0/d/DOCUMENT_ID/export?format=txt";

    static {
        // No test reaches the network: an address is answered only with what a test serves under it. The served
        // bytes live in the system properties, which every Robolectric sandbox shares; the factory is set once.
        if (System.getProperties().put("served factory", true) == null) {
            // put returns the previous value, so only the first load in the JVM installs the
            // factory; a second setURLStreamHandlerFactory call would throw. Protocols not
            // starting with "http" get null and keep the JDK's own handlers.
            URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    byte[] body = (byte[]) System.getProperties().get("served " + url);
                    if (body == null) {
                        // An address no test served fails like a network error instead of reaching
                        // out.
                        throw new IOException("not served: " + url);
                    }
                    return new URLConnection(url) {
                        // There is nothing to open, because the body is already in memory.
                        @Override
                        public void connect() {
                        }

                        @Override
                        public InputStream getInputStream() {
                            // A fresh stream for each call, so every read starts at the first
                            // byte.
                            return new ByteArrayInputStream(body);
                        }
                    };
                }
            });
        }
    }

    static void serve(String url, byte[] body) {
        System.getProperties().put("served " + url, body);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen service as ActivityMain does, turns the screen off and builds the lock it starts. */
    static ServiceController<LockService> lock() {
        Robolectric.buildService(ScreenService.class).create();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // Builds LockService from the very intent the screen service started, extras included.
        ServiceController<LockService> lock = Robolectric.buildService(LockService.class, shadowOf(app()).getNextStartedService()).create();
        idle();
        return lock;
    }

    static View window() {
        ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        // Takes the most recently added window. If no window was added, get(-1) throws.
        return windows.getViews().get(windows.getViews().size() - 1);
    }

    static Bitmap draw(View view) {
        // The view must be laid out first: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static File screenshot(View view, String name) throws IOException {
        // The path is relative to the working directory. If target does not exist,
        // FileOutputStream throws.
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            draw(view).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
