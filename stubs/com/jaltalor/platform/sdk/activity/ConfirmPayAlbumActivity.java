// Stand-in for the content platform SDK (outside SDK, served by no registry): the album pay page (billing stand-in): the payment answers unpaid; only
// a test sets the paid answer, and then the album is recorded as bought for the signed-in user.
package com.jaltalor.platform.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.XmlyAlbum;

public class ConfirmPayAlbumActivity extends Activity {
    static boolean paidAnswer;

    public static void startActivityForResult(Activity activity, XmlyAlbum album, int requestCode) {
        Intent intent = new Intent(activity, ConfirmPayAlbumActivity.class);
        intent.putExtra("albumId", album.getId());
        intent.putExtra("title", album.getAlbumName() + "  " + album.getPayInfo().getPriceType().getPrice() + " " + album.getPayInfo().getPriceType().getPriceUnit());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        Button pay = new Button(this);
        pay.setText("确认支付");
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = ContentStore.userOf(null);
                if (paidAnswer && user != null) {
                    ContentStore.of(ContentStore.BOUGHT, user).add(getIntent().getStringExtra("albumId"));
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
        setContentView(pay);
    }
}
