/*
 * Shared static setup for the Robolectric tests: startService launches stubs/RatesService.java as
 * a separate java process on a free loopback port once per JVM, then on every call restores its
 * data file from stubs/rates.txt, points Constatnts.URL at it and makes AsyncTasks run on the
 * calling thread. The process's output lines collect in log, which logged polls; edit changes the
 * data a test runs against, and network, offline and idle drive Robolectric's connectivity and
 * main looper.
 */
package com.RennoNo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.RennoNo.utils.Constatnts;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' host: the rates service stand-in (stubs/RatesService.java) on loopback, fed from a
 * copy of stubs/rates.txt that a test may edit; its log lines; AsyncTasks run in line.
 */
class Host {
    /**
     * The copy the service reads; edit rewrites it and every startService call restores it.
     */
    static Path data;
    /**
     * The reader thread appends while tests iterate, hence a copy-on-write list.
     */
    static final List<String> log = new CopyOnWriteArrayList<>();
    private static String url;

    static void startService() throws Exception {
        // url stays set for the JVM's life, so later calls skip the launch and only reset state.
        if (url == null) {
            data = Files.createTempFile("rates", ".txt");
            int port;
            // Binding port 0 gets a free port; the socket is closed before the service is told to
            // use it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process service = new ProcessBuilder(java, "stubs/RatesService.java", "" + port, data.toString())
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(service::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(service.getInputStream()));
            // Reading the first line here makes startService wait until the process has printed
            // something.
            log.add(out.readLine());
            new Thread(() -> out.lines().forEach(log::add)).start();
            url = "http://127.0.0.1:" + port + "/RatesService.asmx";
        }
        Files.copy(Path.of("stubs/rates.txt"), data, StandardCopyOption.REPLACE_EXISTING);
        // Set on every call because a test may point URL elsewhere, as RegistrationTest does.
        Constatnts.URL = url;
        // With tasks run in line, a SOAP call finishes inside the click or idle that started it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The stand-in's log line that holds the text, waiting a little for it. */
    static String logged(String text) throws InterruptedException {
        // 100 tries 20 ms apart give about 2 s before failing.
        for (int i = 0; i < 100; i++) {
            for (String line : log) {
                if (line.contains(text)) {
                    return line;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not logged: " + text);
    }

    static void edit(String from, String to) throws Exception {
        Files.writeString(data, Files.readString(data).replace(from, to));
    }

    /** Sets the active network, null for none, and returns the one before. */
    static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returned so a test can later restore the network it replaced.
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    static void offline() {
        network(null);
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
