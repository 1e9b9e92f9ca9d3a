package com.galnezo.dub.base;

/**
 * Told by AaaActivity when a permission it requested was granted.
 */
public interface PermissionRequest {
    void onPermissionResult(int requestCode);
}
