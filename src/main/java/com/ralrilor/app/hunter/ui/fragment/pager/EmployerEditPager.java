/*
 * Employer profile edit page, where each profile row starts a modification through the pager host.
 * initViews binds the photo and six ComnPersonalItem rows and routes their clicks to onClick.
 * onClick shows the inherited photo dialog for the photo and sends the clicked row to the host for
 * every other row.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;
import android.view.View;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.view.ComnPersonalItem;

/**
 * 修改信息页面
 */

public class EmployerEditPager extends PersonalEditPager implements View.OnClickListener  {

    /**
     * Assigned in initViews, which the base constructor calls. They have no initializers, so those
     * values survive the rest of the subclass construction.
     */
    private ComnPersonalItem nickItem;
    private ComnPersonalItem signatureItem;
    private ComnPersonalItem phoneItem;
    private ComnPersonalItem emailItem;
    private ComnPersonalItem companyItem;
    private ComnPersonalItem addressItem;

    public EmployerEditPager(@NonNull BaseActivity activity, IPagerHandler handler) {
        super(activity, handler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_employer_edit;
    }

    @Override
    protected void initViews(View rootView) {
        // iv_user_photo is an inherited field that is set here rather than by a superclass.
        iv_user_photo = rootView.findViewById(R.id.iv_user_photo);
        nickItem = rootView.findViewById(R.id.cpi_user_nick);
        signatureItem = rootView.findViewById(R.id.cpi_user_signature);
        phoneItem = rootView.findViewById(R.id.cpi_user_phone);
        emailItem = rootView.findViewById(R.id.cpi_user_email);
        companyItem = rootView.findViewById(R.id.cpi_user_company_name);
        addressItem = rootView.findViewById(R.id.cpi_user_address);
        iv_user_photo.setOnClickListener(this);
        nickItem.setOnClickListener(this);
        signatureItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);
        emailItem.setOnClickListener(this);
        companyItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);
    }

    /**
     * Empty override: nothing loads for this page, and the inherited initData is not called.
     */
    @Override public void initData() {

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_photo:
                showPhotoDialog();
                break;
            case R.id.cpi_user_nick:
                // Every row sends the same shape: id 1 to the host, with a Message whose what is
                // MODIFY_EMPLOYER and whose obj is the clicked row. The receiver can therefore
                // tell which field to edit from the item itself.
                sendMsg(1,buildMsg(PersonalEditModifyPager.MODIFY_EMPLOYER,nickItem));
                break;
            case R.id.cpi_user_signature:
                sendMsg(1,buildMsg(PersonalEditModifyPager.MODIFY_EMPLOYER,signatureItem));
                break;
            case R.id.cpi_user_phone:
                sendMsg(1,buildMsg(PersonalEditModifyPager.MODIFY_EMPLOYER,phoneItem));
                break;
            case R.id.cpi_user_email:
                sendMsg(1,buildMsg(PersonalEditModifyPager.MODIFY_EMPLOYER,emailItem));
                break;
            case R.id.cpi_user_company_name:
                sendMsg(1,buildMsg(PersonalEditModifyPager.MODIFY_EMPLOYER,companyItem));
                break;
            case R.id.cpi_user_address:
                sendMsg(1,buildMsg(PersonalEditModifyPager.MODIFY_EMPLOYER,addressItem));
                break;
        }
    }
}
