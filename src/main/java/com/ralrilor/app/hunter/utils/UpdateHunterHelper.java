/*
 * Sends one edited profile field of the current user to the server and, on success, copies it into
 * the local User record. The constructor fixes the value, the id of the edited view and the User.
 * updateHunterInfo maps the view id to a request key, sends an analytics count event, checks
 * credential numbers and email, and calls NetworkManager.updateHunterInfo. The inner callback
 * applies the same value with the matching setter, saves the User through UserMgr, shows a success
 * toast and forwards to the caller's callback.
 */
package com.ralrilor.app.hunter.utils;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.db.manager.UserMgr;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateHunterHelper
{
    /**
     * The value always travels as a string in the request. onSuccess parses it to a long for
     * birthday and to an int for both credential types, education, income range, industry and
     * gender, so those items need numeric strings.
     */
    private String newValue;
    /**
     * Resource id of the edited row. It picks both the request key and the setter in onSuccess, so
     * both switches must list the same ids.
     */
    private int itemId;
    /**
     * May be null. In that case the number edits send no credential type, and a successful request
     * updates and saves no local record.
     */
    private User user;

    public UpdateHunterHelper(String newValue, int itemId, User user)
    {
        this.newValue = newValue;
        this.itemId = itemId;
        this.user = user;
    }

    /**
     * The view id selects the request key. An id with no case, or input that fails validation,
     * leaves the map empty. Then no request is sent and callBack is never called. Returns whether
     * a request was sent.
     */
    public boolean updateHunterInfo(final BaseCallBack callBack)
    {
        // Holds one field key, plus the matching credential type for credential numbers when a
        // User is present. The capacity of 1 is only the initial size.
        HashMap<String, Object> updateUserParam = new HashMap<>(1);
        switch (itemId)
        {
            // This id maps to educational experience, which both switches treat the same way.
            case R.id.cpi_goto_store:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_edu_experience_confirm");
                updateUserParam.put("educationalExp", newValue);
                break;
            case R.id.cpi_user_birthday:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_birthday_confirm");
                updateUserParam.put("birthday", newValue);
                break;
            case R.id.cpi_user_cirtify_num:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_cert_number_1_confirm");

                // A number must first pass ComnUtil.isRightNumber. For credential types 1 and 4 it
                // must also pass the 18-digit ID card check.
                if (ComnUtil.isRightNumber(newValue))
                {
                    int credentialType = user != null ? user.getCredentialType1() : 0;
                    if (user != null && (credentialType == 1 || credentialType == 4)) {
                        //身份证
                        if (!RegexUtils.isIDCard18(newValue)) {
                            ToastUtils.showShort(R.string.user_input_rightful_number);
                            // This break leaves the switch with the map still empty. After the
                            // toast, nothing is sent and the method returns false.
                            break;
                        }
                    }
                    // The current credential type is sent together with the number; without a
                    // user none is known, and the number goes alone.
                    if (user != null)
                        updateUserParam.put("credentialType1", credentialType);
                    updateUserParam.put("type1Number", newValue);
                }
                else
                {
                    ToastUtils.showShort(R.string.user_input_rightful_number);
                }
                break;
            case R.id.cpi_user_cirtify_num_two:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_cert_number_2_confirm");

                if (ComnUtil.isRightNumber(newValue))
                {
                    // The second credential number follows the same steps as the first, using the
                    // second credential type and the type2 keys.
                    int credentialType = user != null ? user.getCredentialType2() : 0;
                    if (user != null && (credentialType == 1 || credentialType == 4)) {
                        //身份证
                        if (!RegexUtils.isIDCard18(newValue)) {
                            ToastUtils.showShort(R.string.user_input_rightful_number);
                            break;
                        }
                    }
                    if (user != null)
                        updateUserParam.put("credentialType2", credentialType);
                    updateUserParam.put("type2Number", newValue);
                }
                else
                {
                    ToastUtils.showShort(R.string.user_input_rightful_number);
                }
                break;
            // Type changes send no analytics event; onSuccess keeps the new type on the local User,
            // which the number edits send back.
            case R.id.cpi_user_cirtify_type:
                updateUserParam.put("credentialType1", newValue);
                break;
            case R.id.cpi_user_cirtify_type_two:
                updateUserParam.put("credentialType2", newValue);
                break;
            case R.id.cpi_user_education:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_edu_edu_confirm");
                updateUserParam.put("education", newValue);
                break;
            case R.id.cpi_user_email:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_contact_email_confirm");

                // An email that fails the check only shows a toast, and the empty map stops the
                // request.
                if (ComnUtil.isEmail(newValue))
                {
                    updateUserParam.put("email", newValue);
                }
                else
                {
                    ToastUtils.showShort(R.string.user_input_rightful_email);
                }
                break;
            case R.id.cpi_user_income_range:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_education_income_confirm");

                updateUserParam.put("incomeRange", newValue);
                break;
            case R.id.cpi_user_industry:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_edu_industry_confirm");
                updateUserParam.put("profession", newValue);
                break;
            case R.id.cpi_user_language:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_language_confirm");
                updateUserParam.put("language", newValue);
                break;
            case R.id.cpi_user_nationality:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_nationality_confirm");
                updateUserParam.put("nationality", newValue);
                break;
            case R.id.cpi_user_nick:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_nickname_finish");
                updateUserParam.put("nickname", newValue);
                break;
            case R.id.cpi_user_second_name:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_name_finish");
                updateUserParam.put("givenName", newValue);
                break;
            case R.id.cpi_user_sex:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_gender_confirm");
                updateUserParam.put("gender", newValue);
                break;
            case R.id.cpi_user_signature:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_signature_finish");
                updateUserParam.put("ps", newValue);
                break;
            case R.id.cpi_user_surname:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_family_name_finish");
                updateUserParam.put("familyName", newValue);
                break;
            case R.id.cpi_user_work_exp:
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_edu_work_experience_confirm");
                updateUserParam.put("employmentExp", newValue);
                break;
        }

        if (updateUserParam.size() > 0)
        {
            // Only reached when a key was put. The caller's callBack receives onSuccess or onError
            // through this wrapper.
            NetworkManager.updateHunterInfo(updateUserParam, new BaseCallBack()
            {
                @Override
                public void onSuccess(Call call, Response response, Object data)
                {
                    // The local User changes only after the server reports success, so a failed
                    // request leaves the stored record as it was.
                    if (user != null)
                    {
                        switch (itemId)
                        {
                            case R.id.cpi_goto_store:
                                user.setEducationalExp(newValue);
                                break;
                            case R.id.cpi_user_birthday:
                                // Birthday must be a decimal number string such as "631152000000";
                                // a value like "1990-01-01" makes parseLong throw inside
                                // onSuccess.
                                user.setBirthday(Long.parseLong(newValue));
                                break;
                            case R.id.cpi_user_cirtify_num:
                                user.setType1Number(newValue);
                                break;
                            case R.id.cpi_user_cirtify_num_two:
                                user.setType2Number(newValue);
                                break;
                            case R.id.cpi_user_cirtify_type:
                                user.setCredentialType1(Integer.parseInt(newValue));
                                break;
                            case R.id.cpi_user_cirtify_type_two:
                                user.setCredentialType2(Integer.parseInt(newValue));
                                break;
                            case R.id.cpi_user_education:
                                user.setEducation(Integer.parseInt(newValue));
                                break;
                            case R.id.cpi_user_email:
                                user.setEmail(newValue);
                                break;
                            case R.id.cpi_user_income_range:
                                user.setIncomeRange(Integer.parseInt(newValue));
                                break;
                            case R.id.cpi_user_industry:
                                user.setProfession(Integer.parseInt(newValue));
                                break;
                            case R.id.cpi_user_language:
                                user.setLanguage(newValue);
                                break;
                            case R.id.cpi_user_nationality:
                                user.setNationality(newValue);
                                break;
                            case R.id.cpi_user_nick:
                                user.setNickname(newValue);
                                break;
                            case R.id.cpi_user_second_name:
                                user.setGivenName(newValue);
                                break;
                            case R.id.cpi_user_sex:
                                user.setGender(Integer.parseInt(newValue));
                                break;
                            case R.id.cpi_user_signature:
                                user.setPs(newValue);
                                break;
                            case R.id.cpi_user_surname:
                                user.setFamilyName(newValue);
                                break;
                            case R.id.cpi_user_work_exp:
                                user.setEmploymentExp(newValue);
                                break;
                        }

                        // The whole modified User is written back through UserMgr's DAO, which is
                        // the same store UserUtil reads from.
                        UserMgr.getDao().insertOrReplace(user);
                    }
                    ToastUtils.showShort(R.string.user_modify_success);
                    callBack.onSuccess(call, response, data);
                }

                @Override
                public void onError(Call call, Response response, String result)
                {
                    // Errors are forwarded unchanged, with no toast and no change to the User.
                    callBack.onError(call, response, result);
                }
            });
        }
        return updateUserParam.size() > 0;
    }
}
