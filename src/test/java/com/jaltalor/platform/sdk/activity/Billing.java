package com.jaltalor.platform.sdk.activity;

/** Test-only switch of the billing stand-in's answer. */
public class Billing {
    public static void answerPaid(boolean paid) {
        ConfirmPayAlbumActivity.paidAnswer = paid;
    }
}
