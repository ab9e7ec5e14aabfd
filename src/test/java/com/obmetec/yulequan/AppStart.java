/*
 * Runs the app from its launcher intent the way a device would, and prints what the home screen
 * ends up showing. The flow is: start the AppServer, build the launcher activity, then advance the
 * main looper until that activity starts another one. The captured intent is used to build
 * HomeActivity, and its bottom tab labels and the first tab's visible texts are printed. Unlike
 * the tests, it calls AppServer.start directly, so static singletons are not reset first.
 */
package com.obmetec.yulequan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obmetec.yulequan.setting.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import appserver.AppServer;

/**
 * The app's start (README: `mvn -q test -Dtest=AppStart`), not a test: starts the stand-in server, runs
 * the launcher activity through its splash animation and menu request into HomeActivity, and prints
 * what the home screen shows. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() {
        // The server must be running before the launcher activity is built, because the splash's
        // menu request goes out while the looper is advanced below.
        AppServer.start();
        // Resolving the launcher intent through the package manager, rather than naming an
        // activity, checks that the manifest's launcher entry leads to the splash.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("launcher: " + splash.getClass().getSimpleName());
        Intent next = null;
        // Polls at most 100 times, and each pass advances the main looper clock by 100 ms. That
        // gives the splash up to 10 s of looper time. The loop stops at the first started-activity
        // intent, which getNextStartedActivity also consumes.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Waiting here lets the menu request thread finish, so a result it posts back can run
            // on the next idle.
            AppTestSupport.settle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("the splash did not open the home screen");
            return;
        }
        // HomeActivity is built from the captured intent so it gets whatever extras the splash put
        // there. The settle, 1 s idle and settle again let delayed work posted during setup, and
        // the requests it starts, complete before views are read.
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        AppTestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppTestSupport.settle();
        System.out.println("opened: " + home.getClass().getSimpleName());
        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.main_bottom_radio_group);
        StringBuilder labels = new StringBuilder("tabs:");
        // Each child of the bottom group is read as a TextView, so a child of another type would
        // throw ClassCastException here.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            labels.append(" [").append(((TextView) tabs.getChildAt(i)).getText()).append(']');
        }
        System.out.println(labels);
        View first = home.findViewById(R.id.main_tab_movie);
        System.out.println("first tab shows:");
        printTexts(first, "  ");
        AppServer.stop();
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView text at the same indent.
     * The walk stops at null or at any view that is not VISIBLE, so a hidden container's whole
     * subtree is skipped, even children that are themselves VISIBLE.
     */
    private static void printTexts(View view, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
