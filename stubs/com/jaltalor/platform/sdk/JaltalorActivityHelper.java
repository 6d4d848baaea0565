// Stand-in for the content platform SDK (outside SDK, served by no registry): the content page helper.
package com.jaltalor.platform.sdk;

public interface JaltalorActivityHelper {
    boolean onBackPressed();
}
