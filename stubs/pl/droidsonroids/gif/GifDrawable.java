package pl.droidsonroids.gif;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.obmetec.yulequan.cyan.emoji.GifDecoder;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for android-gif-drawable's GifDrawable (its decoder is native code, which the JVM can't
 * load): a GIF file decoded in Java by the app's own GifDecoder into an endlessly looping
 * AnimationDrawable of its frames.
 */
public class GifDrawable extends AnimationDrawable {
    public GifDrawable(String filePath) throws IOException {
        GifDecoder decoder = new GifDecoder();
        decoder.read(new FileInputStream(filePath));
        if (decoder.getFrameCount() == 0) {
            throw new IOException("not a GIF: " + filePath);
        }
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            addFrame(new BitmapDrawable(decoder.getFrame(i)), decoder.getDelay(i) > 0 ? decoder.getDelay(i) : 100);
        }
        // Ignores the file's loop count, which android-gif-drawable honours.
        setOneShot(false);
    }
}
