/*
 * Stand-in for the photo-taking library (com.jph.takephoto): own code written for this project from
 * its callers. Picks a picture from the system gallery or takes one with the
 * system camera, through their intents, and hands its file to the TakeResultListener. The host
 * fragment forwards its onCreate, onSaveInstanceState and onActivityResult here.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    void onPickFromGallery();

    /**
     * The picked picture is written to outPutUri (a file uri).
     */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /**
     * The camera writes the picture to outPutUri (a file uri).
     */
    void onPickFromCapture(Uri outPutUri);

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
