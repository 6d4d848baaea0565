/*
 * Component start-up hook that initializes the platform SDK, gives it a custom skin and installs
 * the crash handler for the application. The skin is built by createDarkBlueSkinPackage and set
 * only after JaltalorPlatform.init has run.
 */
package com.jaltalor.app;

import android.app.Application;
import android.util.Log;

import com.jaltalor.app.utils.CrashHandler;
import com.jaltalor.platform.JaltalorPlatform;
import com.jaltalor.platform.ui.skin.SkinPackage;
import com.galtario.base.BaseApplication;

import java.util.Random;

public class CustomApplication implements BaseApplication.IComponentApplication {

    /**
     * Builds the skin with chained setters on one SkinPackage, each taking an ARGB colour int
     * except setHomeTitleImage, which takes a mipmap resource id.
     */
    private static SkinPackage createDarkBlueSkinPackage() {
        SkinPackage sp = SkinPackage.createSkinPackage();
        sp .setHomePageBg(0xFFFAFAFA)
                .setHomeNavBg(0xFFFFE045)
                .setHomeNavTitle(0xFF333333)
                .setHomeBabyNameText(0xFF333333)
                .setHomeBabyAgeText(0xFF333333)
                .setHomeBabyFuncTitle(0xFF333333)

                .setHomeBabyBg(0x88FAFAFA)
                .setHomeBabyBgShadow(0xFFFFE045)
                .setHomeKnowCardText(0xFF333333)

                .setHomeKnowCardSelectedText(0xFFFD703F)

                .setHomeKnowCardBg(0xFFFAFAFA)
                .setHomeKnowCardBgShadow(0xFFFFE045)
                .setHomeTitleImage(R.mipmap.jaltalor_ic_main_page_title_left)
                .setHomeTitleText(0xFF333333)
                .setHomeTitleMore(0xFFB4B6C0)
                .setHomeCardTitle(0xFF333333)
                .setHomeCardDesc(0xFF9699A7)

                .setHomeCardShadow(0xFFFFE045)

                .setHomeTabNormal(0x88FFFFFF)
                .setHomeTabSelected(0xFF000000)

                .setHomeCategoryTagText(0xFF333333)
                .setHomeCategoryTagBg(0xFFCCCCCC)
                .setHomeCategoryTagExpand(0xFFCCCCCC)
        ;
        return sp;
    }

    @Override
    public void init(Application application) {
        Log.i("BleManager", "我被初始化了");
        // The platform is initialized first, so the skin set on the next line goes to an
        // initialized platform.
        JaltalorPlatform.init(application);
        JaltalorPlatform.setSkinPackage(createDarkBlueSkinPackage());
        new Random().nextBoolean();
        CrashHandler.getInstance().init(application);
    }

}
