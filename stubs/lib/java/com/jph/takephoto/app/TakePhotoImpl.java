/*
 * Stand-in for the photo-taking library (com.jph.takephoto): own code written for this project from
 * its callers. Starts the system gallery or camera from the fragment and, when its result comes
 * back, hands over the picture's file: the camera's output file; for the gallery, the picked file
 * itself, or its content copied into the output file (or, without one, into a file in the cache).
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int RC_GALLERY = 0x2002;
    private static final int RC_CAPTURE = 0x2003;
    private static final String KEY_OUT_PUT_URI = "takePhoto.outPutUri";

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private Uri outPutUri;

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(fragment);
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        pickFromGallery(null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        // The crop options are ignored and no crop is made, unlike TakePhoto, which crops the
        // picked picture into outPutUri.
        pickFromGallery(outPutUri);
    }

    private void pickFromGallery(Uri outPutUri) {
        this.outPutUri = outPutUri;
        start(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), RC_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), RC_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        // The capture is likewise handed back uncropped, whereas TakePhoto would crop it into
        // outPutUri.
        onPickFromCapture(outPutUri);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    /**
     * The output file of a pick still running when the activity was recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUT_PUT_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_PUT_URI, outPutUri);
    }

    private void start(Intent intent, int requestCode) {
        try {
            contextWrap.getFragment().startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(null), e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_GALLERY && requestCode != RC_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        if (requestCode == RC_CAPTURE) {
            listener.takeSuccess(TResult.of(TImage.of(outPutUri.getPath())));
            return;
        }
        Uri picked = data == null ? null : data.getData();
        if (picked == null) {
            listener.takeFail(TResult.of(null), "no picture picked");
            return;
        }
        if (outPutUri == null && "file".equals(picked.getScheme())) {
            listener.takeSuccess(TResult.of(TImage.of(picked.getPath())));
            return;
        }
        Activity activity = contextWrap.getActivity();
        File file = outPutUri != null ? new File(outPutUri.getPath())
                : new File(activity.getCacheDir(), "pick-" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(picked);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            listener.takeFail(TResult.of(null), String.valueOf(e.getMessage()));
            return;
        }
        listener.takeSuccess(TResult.of(TImage.of(file.getPath())));
    }
}
