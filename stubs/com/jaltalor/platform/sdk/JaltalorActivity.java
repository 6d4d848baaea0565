// Stand-in for the content platform SDK (outside SDK, served by no registry): a host activity that hands out the content page helper.
package com.jaltalor.platform.sdk;

public interface JaltalorActivity {
    JaltalorActivityHelper getJaltalorActivityHelper();
}
