package lanrevan.com.hot.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import lanrevan.com.hot.Backend;
import stub.server.StubServer;

/** The stand-in server of one test class, with the library's timers shortened to seconds, and a view finder. */
final class Stand {
    private Stand() {
    }

    static StubServer start() {
        System.setProperty("nz.secret", "stand-in");
        preload();
        StubServer server = StubServer.start(0);
        String[] fast = {"Configurations.Fetch", "Localizations.Fetch", "Resources.Fetch", "CheckUpdate"};
        for (String timer : fast) {
            server.catalogue().config().addProperty("LanrevanUtils." + timer + ".InitialInterval", "1");
            server.catalogue().config().addProperty("LanrevanUtils." + timer + ".Interval", "2");
        }
        server.catalogue().config().addProperty("LanrevanUtils.Configurations.Dump.Interval", "2");
        server.catalogue().config().addProperty("LanrevanUtils.Localizations.Dump.Interval", "2");
        System.setProperty("backend.url", server.url());
        return server;
    }

    /** Loads the server's classes up front, so that no request has to load one while the app runs. */
    private static void preload() {
        for (int attempt = 1; ; attempt++) {
            try {
                load();
                return;
            } catch (IllegalStateException e) {
                if (attempt == 5) {
                    throw e;
                }
                Backend.runFor(1000);
            }
        }
    }

    /** Another build may be writing the server's jar just now; then loading is tried again. */
    private static void load() {
        String url = StubServer.class.getResource("StubServer.class").toString();
        try (JarFile jar = new JarFile(new File(new URI(url.substring(4, url.indexOf("!/")))))) {
            for (JarEntry entry : Collections.list(jar.entries())) {
                if (entry.getName().endsWith(".class")) {
                    Class.forName(entry.getName().replace('/', '.').replace(".class", ""), false, Stand.class.getClassLoader());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long count(StubServer server, String request) {
        return server.requests().stream().filter(request::equals).count();
    }

}
