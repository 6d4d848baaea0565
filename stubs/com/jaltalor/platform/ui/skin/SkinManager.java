// Stand-in for the content platform SDK (outside SDK, served by no registry): holds the host's skin.
package com.jaltalor.platform.ui.skin;

public class SkinManager {
    private static SkinPackage skinPackage = SkinPackage.createSkinPackage();

    public static void setSkinPackage(SkinPackage pkg) {
        skinPackage = pkg;
    }

    public static SkinPackage getSkinPackage() {
        return skinPackage;
    }
}
