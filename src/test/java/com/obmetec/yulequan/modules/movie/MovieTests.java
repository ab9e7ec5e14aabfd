package com.obmetec.yulequan.modules.movie;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmetec.yulequan.AppTestSupport;

import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Finding views and letting the movie screens' delayed loads (200 ms) and requests finish. */
public final class MovieTests {
    private MovieTests() {
    }

    /** Runs the clock past the delayed loads and waits for the requests, twice for loads they start. */
    public static void settle() {
        for (int i = 0; i < 2; i++) {
            // 700 ms is well past the 200 ms delay, so a load scheduled late in a round still runs
            // in it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            AppTestSupport.settle();
        }
    }

    /** Whether a screen part of this class still hears the event bus. */
    public static boolean subscribed(Class<?> type) throws ReflectiveOperationException {
        // Reads the bus's private "subscribers" list by reflection; if that field is renamed or is
        // no longer a List, this throws instead of answering.
        Field field = EventBus.class.getDeclaredField("subscribers");
        field.setAccessible(true);
        for (Object subscriber : (List<?>) field.get(EventBus.getDefault())) {
            if (type.isInstance(subscriber)) {
                return true;
            }
        }
        return false;
    }

    /** The shown views under root of a class, in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // Only the view's own flag is checked. A hidden group hides its whole subtree, so its
        // children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        // Depth-first, with the parent before its children, which gives layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The texts of the shown TextViews with this id under root. */
    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<String>();
        for (TextView view : all(root, TextView.class)) {
            if (view.getId() == id) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** The texts of all shown TextViews under root (e.g. the tabs of an indicator). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (TextView view : all(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The shown TextView under root with this text. */
    public static TextView withText(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        // Fails instead of returning null, so the failure names the missing text.
        throw new AssertionError("no view shows " + text);
    }
}
