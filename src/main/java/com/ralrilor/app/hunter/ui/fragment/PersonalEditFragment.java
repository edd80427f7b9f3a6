/*
 * Reuses MailboxFragment's pager screen for profile editing: addPagers picks either a single edit
 * page or the full five-page set from "pager_position", and passes "family_uid" to each page. The
 * fragment also hosts TakePhoto, which is created lazily, wrapped in a permission-checking proxy,
 * and fed this fragment's lifecycle, activity-result and permission callbacks. Pagers ask for a
 * photo with sendMsg(-1, ...), and the outcome returns to the first pager as a message with what
 * 0, 1 or 2. Any other what value is forwarded to the pager at that index.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.PersonalActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.BasePager;
import com.ralrilor.app.hunter.ui.fragment.pager.PersonalEditBaseInfoPager;
import com.ralrilor.app.hunter.ui.fragment.pager.PersonalEditContactInfoPager;
import com.ralrilor.app.hunter.ui.fragment.pager.PersonalEditEducationInfoPager;
import com.ralrilor.app.hunter.ui.fragment.pager.PersonalEditModifyPager;
import com.ralrilor.app.hunter.ui.fragment.pager.PersonalEditPager;
import com.ralrilor.app.hunter.utils.SDUtil;
import com.orhanobut.logger.Logger;

@Activity(PersonalActivity.class)
public class PersonalEditFragment extends MailboxFragment implements TakePhoto.TakeResultListener, InvokeListener {

    @Override
    protected void addPagers() {
        // Positions 1–3 build only that one page, so it sits at index 0. Any other value,
        // including a missing argument, builds all five pages in order; for example,
        // pager_position 2 gives only the contact page.
        int position = 0;
        String familyUid = null;

        if(arguments != null){
            position = arguments.getInt("pager_position");
            familyUid = arguments.getString("family_uid");
        }

        if(position == 1){
            pagers.add(new PersonalEditBaseInfoPager(mActivity, this, familyUid));
        }else if(position == 2){
            pagers.add(new PersonalEditContactInfoPager(mActivity, this, familyUid));
        }else if(position == 3){
            pagers.add(new PersonalEditEducationInfoPager(mActivity, this, familyUid));
        }else {
            pagers.add(new PersonalEditPager(mActivity, this, familyUid));
            pagers.add(new PersonalEditBaseInfoPager(mActivity, this, familyUid));
            pagers.add(new PersonalEditContactInfoPager(mActivity, this, familyUid));
            pagers.add(new PersonalEditEducationInfoPager(mActivity, this, familyUid));
            pagers.add(new PersonalEditModifyPager(mActivity, this));
        }
    }

    private TakePhoto takePhoto;
    /**
     * Stored when the permission check answers WAIT, so handlePermissionsResult can resume the
     * pending photo call once the user responds.
     */
    private InvokeParam invokeParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the TakePhoto instance exists and restores its saved
        // state before the rest of the fragment starts.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Capture and crop results come back here and are handed to TakePhoto first.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Translates the grant results into a permission type, then lets PermissionManager resume
        // or abandon the call saved in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this);
    }

    /**
     * 获取TakePhoto实例
     *
     * @return TakePhoto
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy is built with this fragment as its InvokeListener, so photo calls pass
            // through invoke() for a permission check first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            // Uses the system gallery rather than the library's own, and turns on image
            // correction.
            takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().setWithOwnGallery(false).setCorrectImage(true).create());
        }
        return takePhoto;
    }

    /**
     * 检测是否有相应权限
     * @param invokeParam 调用参数
     * @return TPermissionType 权限类型
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions needed by the requested TakePhoto method; only the WAIT result
        // keeps the parameters for later.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 获取照片图片 Uri
     * @return uri
     */
    private static Uri createImageUri() {
        // Each image gets a new file named with the current milliseconds, so an earlier photo is
        // not overwritten.
        return Uri.fromFile(SDUtil.createFile("extra", String.format("image_header-%d.jpg", System.currentTimeMillis())));
    }
    /**
     * 获取设置裁剪的配置
     */
    private static CropOptions createCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Equal 800 by 800 aspect values give a square crop, done by the library's own cropper.
        builder.setAspectX(800).setAspectY(800);
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    @Override
    public void takeSuccess(TResult result) {
        // Results always go to pager 0, which is the only page in single-page mode and the first
        // of five otherwise. Here what 0 carries the image path, 1 carries the failure message,
        // and 2 (cancel) carries no object.
        BasePager pager = pagers.get(0);
        if(pager != null) {
            Message msg = Message.obtain();
            msg.obj = result.getImage().getOriginalPath();
            msg.what = 0;
            pager.handleMsg(msg);
        }
        Logger.e("takeSuccess path=" + result.getImage().getOriginalPath());
    }

    @Override
    public void takeFail(TResult result, String message) {
        Logger.e("takeFail msg=" + message);
        BasePager pager = pagers.get(0);
        if(pager != null) {
            Message msg = Message.obtain();
            msg.obj = message;
            msg.what = 1;
            pager.handleMsg(msg);
        }
    }

    @Override
    public void takeCancel() {
        Logger.e("takeCancel");
        BasePager pager = pagers.get(0);
        if(pager != null) {
            Message msg = Message.obtain();
            msg.what = 2;
            pager.handleMsg(msg);
        }
    }

    @Override
    public void sendMsg(int what, @NonNull Message msg) {
        if(what == -1){
            // For what -1, msg.obj must hold a Boolean; true means capture with the camera, false
            // means pick from the gallery, and either way the result is cropped.
            boolean fromCamera = (boolean) msg.obj;
            //裁剪&相机
            if(fromCamera){
                getTakePhoto().onPickFromCaptureWithCrop(createImageUri(), createCropOptions());
            }else{
                getTakePhoto().onPickFromGalleryWithCrop(createImageUri(), createCropOptions());
            }
        }else {
            // Any what other than -1 is used as a pager index, so it must be within the current
            // list size.
            BasePager pager = pagers.get(what);
            if(pager != null) {
                pager.handleMsg(msg);
            }
        }
    }
}
