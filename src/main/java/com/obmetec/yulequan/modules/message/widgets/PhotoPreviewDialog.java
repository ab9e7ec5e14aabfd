/*
 * Full-width dialog that previews one image and can copy it into the system gallery. setImageUrl
 * stores the URL and starts loading it into a zoomable PhotoView with a default placeholder, and a
 * tap on the photo closes the dialog. The save button looks up the image loader's cache file for
 * that URL, decodes it and inserts it through MediaStore, so saving does nothing until a cached
 * file exists.
 */
package com.obmetec.yulequan.modules.message.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.alrinor.library.imageloader.CacheFiles;
import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.ToastUtil;
import com.alrinor.library.widgets.photoview.OnViewTapListener;
import com.alrinor.library.widgets.photoview.PhotoView;
import com.obmetec.yulequan.R;

import java.io.File;

public class PhotoPreviewDialog extends Dialog implements View.OnClickListener, OnViewTapListener {
    private PhotoView photoView;
    /**
     * Must be set through setImageUrl before save is pressed, since onClick derives the cache file
     * from it.
     */
    private String imageUrl;
    private Context context;
    private Button saveButton;

    public PhotoPreviewDialog(Context context) {
        super(context, R.style.help_dialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_photoprevie);
        photoView = (PhotoView) findViewById(R.id.preview_photo);
        photoView.setOnViewTapListener(this);
        saveButton = (Button) findViewById(R.id.save_to_gallery);
        saveButton.setOnClickListener(this);
    }



    protected void saveToGallery(Context context,Bitmap bitmap) {
        String url = MediaStore.Images.Media.insertImage(context
                .getContentResolver(), bitmap, "", "");
        // insertImage puts the image into the gallery's store itself; no broadcast is needed.
        // Nothing was stored (e.g. the file did not decode): onClick then shows no success toast.
        if (url == null)
            throw new IllegalStateException("image not saved");
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        dismiss();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        ImageLoader.getInstance().displayImage(imageUrl, photoView, R.mipmap.icon_defaultbook);
    }

    @Override
    public void onClick(View v) {
        File file = new File(CacheFiles.getCachePath(imageUrl,context));
        if(file.exists()) {
            // Decodes at full size (sample size 1) in RGB_565, two bytes per pixel instead of four
            // for ARGB_8888: a 1000x1000 image takes about 2 MB rather than 4 MB.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(),options);
            try {
                // The success toast appears only if saveToGallery returns normally; its exception
                // on a null result, and any Error such as running out of memory, are logged and
                // swallowed.
                saveToGallery(context, bitmap);
                ToastUtil.show("图片已复制到系统相册");
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            // decodeFile returns null when the file cannot be decoded, hence the null check; the
            // bitmap is recycled because it is not shown on screen.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Width is set after super.show(), once the window exists, to the full screen width in
        // pixels.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = displayMetrics.widthPixels;
        getWindow().setAttributes(params);
    }
}
