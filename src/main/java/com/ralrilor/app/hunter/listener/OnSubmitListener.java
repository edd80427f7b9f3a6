/*
 * Submit contract: a completeness check with optional tips, a raw parameter HashMap, a mission
 * type, and a hook receiving an upload result.
 */
package com.ralrilor.app.hunter.listener;

import com.ralrilor.app.hunter.network.response.entity.UpLoadFileResult;

import java.util.HashMap;

public interface OnSubmitListener {

    boolean checkParamFullFilled(boolean showTips);

    HashMap getParamers();

    int getMissionType();

    void updateIcon(UpLoadFileResult upLoadFileResult);
}
