/*
 * Shows the detail of one album, passed in under the "albumCore" extra, as formatted JSON in a
 * scrollable text view, with a buy button for paid albums not yet bought. loadData asks the
 * platform for the album's first page. Its success callback sets the title, checks whether to show
 * the buy button, then fetches audio URLs for the page's tracks and prints the page, album, URLs
 * and tracks. A long press asks the stored page for its next page. Each platform request is kept
 * in one list and cancelled in onDestroy, and a successful payment resets the view and reloads.
 */
package com.jaltalor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltalor.app.utils.GsonHelper;
import com.jaltalor.app.utils.JsonUtil;
import com.jaltalor.app.utils.Logger;
import com.jaltalor.platform.JaltalorPlatform;
import com.jaltalor.platform.sdk.AlbumCore;
import com.jaltalor.platform.sdk.XmlyAlbum;
import com.jaltalor.platform.sdk.XmlyAudioUrl;
import com.jaltalor.platform.sdk.XmlyPage;
import com.jaltalor.platform.sdk.XmlyRequest;
import com.jaltalor.platform.sdk.XmlyResource;
import com.jaltalor.platform.sdk.XmlyTrack;
import com.jaltalor.platform.sdk.burl.GetBurl;
import com.jaltalor.platform.sdk.user.BoughtAlbum;
import com.galtario.base.utils.ActivityHook;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailTestActivity extends AppCompatActivity {

    /**
     * Holds the page from the latest onPageSuccess; it stays null until the first page arrives, so
     * a long press before then does nothing.
     */
    private XmlyPage xmlyPage;
    private TextView textView;
    private Button payBtn;
    /**
     * Collects every request started here, including those from reloads after payment, so
     * onDestroy can cancel them; entries are never removed.
     */
    private List<XmlyRequest> xmlyRequestList = new ArrayList<>();
    private LinearLayout rootLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setTitle("专辑详情");
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ScrollView scrollView = createTextView();
        rootLinearLayout = new LinearLayout(this);
        rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 gives the scroll view all height not used by other children,
        // so the buy button appended later stays visible below it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        rootLinearLayout.addView(scrollView, layoutParams);
        setContentView(rootLinearLayout);

        // Runs after createTextView, because every callback in loadData writes to textView.
        loadData();

        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (xmlyPage != null)
                    xmlyPage.loadNextPage();
                return true;
            }
        });
    }

    private void loadData(){
        // The AlbumCore is read from the extra that startActivity stores; the returned request is
        // added to the list once this call returns.
        XmlyRequest xmlyRequest = JaltalorPlatform.queryAlbumDetail(getIntent().getParcelableExtra("albumCore"), new XmlyResource.AlbumDetailPage() {
            @Override
            public void onPageSuccess(final XmlyAlbum album, final List<XmlyTrack> tracks, XmlyPage xmlyPage) {
                AlbumDetailTestActivity.this.setTitle("「" + album.getAlbumName() + "」，长按下一页");
                loadPayUI(album);
                // Inside this callback, xmlyPage is the page passed to onPageSuccess, not the
                // activity field, so the dump always matches the tracks it came with.
                final GetBurl.BatchAudioUrlCallback albumUrlCallback = new GetBurl.BatchAudioUrlCallback() {
                    @Override
                    public void onBatchAudioUrlSuccess(List<XmlyAudioUrl> audioUrls) {
                        Logger.v("PushTAG onAlbumDetailPageStart() onBatchAudioUrlSuccess", GsonHelper.toJson(album), GsonHelper.toJson(audioUrls), tracks.size(), GsonHelper.toJson(xmlyPage));
                        textView.setText(JsonUtil.formatJson(GsonHelper.toJson(xmlyPage)));
                        textView.append("\n\n\n");
                        textView.append(JsonUtil.formatJson(GsonHelper.toJson(album)));
                        textView.append("\n\n\n");
                        textView.append(JsonUtil.formatJson(GsonHelper.toJson(audioUrls)));
                        textView.append("\n\n\n");
                        textView.append(JsonUtil.formatJson(GsonHelper.toJson(tracks)));
                    }

                    @Override
                    public void onBatchAudioUrlFailure(Exception e) {
                        Logger.v("PushTAG onAlbumDetailPageStart() onBatchAudioUrlFailure()", e);
                        textView.setText(e.getMessage());
                    }
                };
                // For paid albums the login state is queried first: the first runnable requests
                // the URLs, and the second calls the success path with a null URL list so the
                // page, album and tracks are still printed.
                if (album.isShouldPaid()) {
                    JaltalorPlatform.queryLoginState(new Runnable() {
                        @Override
                        public void run() {
                            String[] trackIds = parseIds(tracks);
                            XmlyRequest request = JaltalorPlatform.getBatchAudioUrl(trackIds, album.isShouldPaid(), GetBurl.PlayDeviceType.Phone, null, "1144_00_10044", albumUrlCallback);
                            xmlyRequestList.add(request);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            albumUrlCallback.onBatchAudioUrlSuccess(null);
                        }
                    });
                } else {
                    String[] trackIds = parseIds(tracks);
                    XmlyRequest request = JaltalorPlatform.getBatchAudioUrl(trackIds, album.isShouldPaid(), GetBurl.PlayDeviceType.Phone, null, "1144_00_10044", albumUrlCallback);
                    xmlyRequestList.add(request);
                }
                // Stored only after the URL request has started; from here on a long press loads
                // the following page.
                AlbumDetailTestActivity.this.xmlyPage = xmlyPage;
            }

            // Keeps track order, so index i of the array is the id of track i; three tracks give
            // an array of length 3, and an empty list gives an empty array.
            private String[] parseIds(List<XmlyTrack> tracks) {
                String[] trackIds = new String[tracks.size()];
                for (int i = 0; i < tracks.size(); i++)
                    trackIds[i] = tracks.get(i).getId();
                return trackIds;
            }

            @Override
            public void onPageFailure(Exception e) {
                Logger.v("PushTAG onAlbumDetailPageStart() onPageFailure()", e);
                textView.setText(e.getMessage());
            }
        });
        xmlyRequestList.add(xmlyRequest);
    }
    
    /**
     * Returns without a request for free albums or when no pay info is present; otherwise the
     * button appears only when the platform reports the album as not bought, and a failed check is
     * only logged.
     */
    public void loadPayUI(final XmlyAlbum album) {
        if (!album.isShouldPaid()) {
            return;
        }
        final XmlyAlbum.PayInfo payInfo = album.getPayInfo();
        if (payInfo == null) {
            return;
        }

        XmlyRequest hasBoughtAlbumRequest = JaltalorPlatform.hasBoughtAlbum(album.getAlbumCore(), new BoughtAlbum.HasBoughtAlbumCallback() {
            @Override
            public void onSuccess(boolean result) {
                if (!result) {
                    showPayBtn(payInfo, album);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                Logger.w("AlbumTestTAG", "onFailure()", exception);
            }
        });
        xmlyRequestList.add(hasBoughtAlbumRequest);
    }
    
    public void showPayBtn(XmlyAlbum.PayInfo payInfo, final XmlyAlbum album) {
        // Once created, the button is only made visible again, so a reload never adds a second
        // button.
        if (payBtn != null) {
            payBtn.setVisibility(View.VISIBLE);
            return;
        }
        XmlyAlbum.PriceType priceType = payInfo.getPriceType();
        payBtn = new Button(this);
        // A price of 9.9 with unit "U" gives the label "购买 - 9.9 U".
        payBtn.setText("购买" + " - " + priceType.getPrice() + " " + priceType.getPriceUnit());
        
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JaltalorPlatform.checkLogin(AlbumDetailTestActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        // Request code 1000 is the one onActivityResult checks for.
                        JaltalorPlatform.startPayAlbumActivityForResult(AlbumDetailTestActivity.this, album, 1000);
                    }
                });
            }
        });
        // Added after the scroll view, so the button sits beneath it.
        rootLinearLayout.addView(payBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the textView field as a side effect; the nested scroll views let long JSON lines scroll
     * both ways, and selectable text can be copied.
     */
    private ScrollView createTextView(){
        textView = new TextView(this);
        textView.setTextSize(16);
        textView.setText("loading...");
        textView.setTextIsSelectable(true);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        horizontalScrollView.addView(textView);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(horizontalScrollView);
        return scrollView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // A successful payment resets the text, hides the button and runs loadData again so
            // the page reflects the purchase; any other result only shows a toast.
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "付款成功！", Toast.LENGTH_SHORT).show();
                textView.setText("loading...");
                payBtn.setVisibility(View.GONE);
                loadData();
            } else {
                Toast.makeText(this, "付款取消~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each collected request whether or not it has finished.
        for (XmlyRequest request : xmlyRequestList)
            request.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Packs the AlbumCore under the same key that loadData reads back.
     */
    public static void startActivity(Activity activity, AlbumCore albumCore){
        Intent intent = new Intent(activity, AlbumDetailTestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("albumCore", albumCore);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
