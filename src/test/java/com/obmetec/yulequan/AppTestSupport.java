package com.obmetec.yulequan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alrinor.library.c.RequestThread;
import com.obmetec.yulequan.setting.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** What the tests share: a fresh stand-in server, fresh static singletons, waiting for requests. */
public final class AppTestSupport {

    /** Classes whose static singleton fields outlive a test's Application. */
    private static final String[] SINGLETONS = {
            "com.obmetec.yulequan.db.DatabaseManager",
            "com.obmetec.yulequan.setting.AppSettings",
            "com.alrinor.library.imageloader.ImageLoader",
            "com.alrinor.library.imageloader.BitmapCache",
            "com.alrinor.library.widgets.ToastUtil",
            "com.alrinor.library.widgets.LoadingDialog",
            "com.obmetec.yulequan.modules.message.widgets.CollectToast",
            "com.obmetec.yulequan.cyan.emoji.EmojiManager",
            "com.telrono.libbaidupush.PushPrefs",
            "com.umeng.update.UmengUpdateAgent",
            "com.umeng.fb.FeedbackAgent",
    };

    private AppTestSupport() {
    }

    /** Resets the app's singletons and starts a stand-in server with fresh seed state. */
    public static AppServer startServer() {
        resetSingletons();
        return AppServer.start();
    }

    public static void resetSingletons() {
        for (String name : SINGLETONS) {
            try {
                for (Field f : Class.forName(name).getDeclaredFields()) {
                    // Only static, non-final reference fields are cleared: final ones cannot be
                    // set, and primitives cannot hold null.
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                            && !f.getType().isPrimitive()) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ClassNotFoundException e) {
                // an area not in the build
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            // The default EventBus keeps its subscribers in a private list. Clearing it drops
            // objects registered by earlier tests.
            Field f = EventBus.class.getDeclaredField("subscribers");
            f.setAccessible(true);
            ((List<?>) f.get(EventBus.getDefault())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher and runs its splash fade and menu request; returns the intent it opened. */
    public static Intent launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // 2100 ms of looper time covers the splash fade before the menu request is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets a screen's delayed work (a 200 ms load, a 600 ms stop of a list footer) and its requests run. */
    public static void settleAfter(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
        // A further 700 ms runs delayed work the answers scheduled, such as the 600 ms footer
        // stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Runs the main looper until no request is under way and nothing is left to run now. */
    public static void settle() {
        waitFor(() -> !requestRunning());
    }

    /** Runs the main looper, letting background threads work, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is in real time, because request threads run on the wall clock, not the
        // looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first delivers results the threads have posted, which the condition may
            // depend on.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // One more idle runs whatever the last result posted.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A real sleep gives background threads time to progress between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean requestRunning() {
        // A request counts as running while any live RequestThread exists among all the JVM's
        // threads.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof RequestThread && t.isAlive()) {
                return true;
            }
        }
        return false;
    }
}
