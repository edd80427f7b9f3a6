/*
 * Stand-in for the photo-taking library (com.jph.takephoto): own code written for this project from
 * its callers. Asked before each pick whether it may run now.
 */
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
