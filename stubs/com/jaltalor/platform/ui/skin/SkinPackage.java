// Stand-in for the content platform SDK (outside SDK, served by no registry): the skin colours
// (ARGB) and the home title image; the content page uses the page, bar and card colours.
package com.jaltalor.platform.ui.skin;

/**
 * Every setter stores one value and returns the same package, so calls can be chained. Only four
 * values can be read back: the page background, bar background, bar title and card title. These
 * four are also the only fields with non-zero opaque defaults; the other nineteen stay 0 until
 * they are set.
 */
public class SkinPackage {
    private int homePageBg = 0xFFFFFFFF;
    private int homeNavBg = 0xFF1E88E5;
    private int homeNavTitle = 0xFFFFFFFF;
    private int homeBabyNameText;
    private int homeBabyAgeText;
    private int homeBabyFuncTitle;
    private int homeBabyBg;
    private int homeBabyBgShadow;
    private int homeKnowCardText;
    private int homeKnowCardSelectedText;
    private int homeKnowCardBg;
    private int homeKnowCardBgShadow;
    private int homeTitleImage;
    private int homeTitleText;
    private int homeTitleMore;
    private int homeCardTitle = 0xFF333333;
    private int homeCardDesc;
    private int homeCardShadow;
    private int homeTabNormal;
    private int homeTabSelected;
    private int homeCategoryTagText;
    private int homeCategoryTagBg;
    private int homeCategoryTagExpand;

    public static SkinPackage createSkinPackage() {
        return new SkinPackage();
    }

    public SkinPackage setHomePageBg(int value) {
        homePageBg = value;
        return this;
    }

    public SkinPackage setHomeNavBg(int value) {
        homeNavBg = value;
        return this;
    }

    public SkinPackage setHomeNavTitle(int value) {
        homeNavTitle = value;
        return this;
    }

    public SkinPackage setHomeBabyNameText(int value) {
        homeBabyNameText = value;
        return this;
    }

    public SkinPackage setHomeBabyAgeText(int value) {
        homeBabyAgeText = value;
        return this;
    }

    public SkinPackage setHomeBabyFuncTitle(int value) {
        homeBabyFuncTitle = value;
        return this;
    }

    public SkinPackage setHomeBabyBg(int value) {
        homeBabyBg = value;
        return this;
    }

    public SkinPackage setHomeBabyBgShadow(int value) {
        homeBabyBgShadow = value;
        return this;
    }

    public SkinPackage setHomeKnowCardText(int value) {
        homeKnowCardText = value;
        return this;
    }

    public SkinPackage setHomeKnowCardSelectedText(int value) {
        homeKnowCardSelectedText = value;
        return this;
    }

    public SkinPackage setHomeKnowCardBg(int value) {
        homeKnowCardBg = value;
        return this;
    }

    public SkinPackage setHomeKnowCardBgShadow(int value) {
        homeKnowCardBgShadow = value;
        return this;
    }

    public SkinPackage setHomeTitleImage(int value) {
        homeTitleImage = value;
        return this;
    }

    public SkinPackage setHomeTitleText(int value) {
        homeTitleText = value;
        return this;
    }

    public SkinPackage setHomeTitleMore(int value) {
        homeTitleMore = value;
        return this;
    }

    public SkinPackage setHomeCardTitle(int value) {
        homeCardTitle = value;
        return this;
    }

    public SkinPackage setHomeCardDesc(int value) {
        homeCardDesc = value;
        return this;
    }

    public SkinPackage setHomeCardShadow(int value) {
        homeCardShadow = value;
        return this;
    }

    public SkinPackage setHomeTabNormal(int value) {
        homeTabNormal = value;
        return this;
    }

    public SkinPackage setHomeTabSelected(int value) {
        homeTabSelected = value;
        return this;
    }

    public SkinPackage setHomeCategoryTagText(int value) {
        homeCategoryTagText = value;
        return this;
    }

    public SkinPackage setHomeCategoryTagBg(int value) {
        homeCategoryTagBg = value;
        return this;
    }

    public SkinPackage setHomeCategoryTagExpand(int value) {
        homeCategoryTagExpand = value;
        return this;
    }

    public int getHomePageBg() {
        return homePageBg;
    }

    public int getHomeNavBg() {
        return homeNavBg;
    }

    public int getHomeNavTitle() {
        return homeNavTitle;
    }

    public int getHomeCardTitle() {
        return homeCardTitle;
    }
}
