/*
 * Lists all categories as formatted JSON, then uses long presses to browse albums. While no album
 * page exists, a long press picks a random category, retitles the screen and loads that category's
 * hottest albums; once a page has arrived, each long press loads the next one. The category list
 * and the album page are kept in fields that the listener reads, and both requests are cancelled
 * in onDestroy.
 */
package com.jaltalor.app;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltalor.app.utils.GsonHelper;
import com.jaltalor.app.utils.JsonUtil;
import com.jaltalor.platform.JaltalorPlatform;
import com.jaltalor.platform.sdk.XmlyAlbum;
import com.jaltalor.platform.sdk.XmlyPage;
import com.jaltalor.platform.sdk.XmlyRequest;
import com.jaltalor.platform.sdk.category.Category;
import com.jaltalor.platform.sdk.category.XmlyCategory;
import com.galtario.base.utils.ActivityHook;

import java.util.List;
import java.util.Random;

public class CategoryActivity extends AppCompatActivity {

    private XmlyRequest categoryRequest;
    private XmlyRequest albumRequest;
    private TextView textView;
    /**
     * Null until the category request succeeds; it stays null after a failure, and then long
     * presses do nothing.
     */
    private List<Category> categories;
    /**
     * Set by the first successful album load; from then on long presses switch from picking a
     * category to paging.
     */
    private XmlyPage xmlyPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setTitle("全部分类，长按随机分类");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        textView = new TextView(this);
        textView.setTextSize(16);
        textView.setText("loading...");
        textView.setTextIsSelectable(true);
        // Nesting the text view in horizontal and vertical scroll views lets long JSON scroll both
        // ways.
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        horizontalScrollView.addView(textView);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(horizontalScrollView);
        setContentView(scrollView);

        categoryRequest = JaltalorPlatform.queryCategoriesList(new XmlyCategory.CategoryListCallback() {
            @Override
            public void onSuccess(List<Category> categories) {
                CategoryActivity.this.categories = categories;
                textView.setText(JsonUtil.formatJson(GsonHelper.toJson(categories)));
            }

            @Override
            public void onFailure(Exception exception) {
                textView.setText(exception.getMessage());
            }
        });
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (xmlyPage != null)
                    xmlyPage.loadNextPage();
                else {
                    Category category = null;
                    // nextInt(size) gives an index from 0 to size - 1, so with 5 categories one of
                    // indexes 0 to 4 is chosen; the empty check keeps nextInt from getting 0.
                    if (categories != null && !categories.isEmpty())
                        category = categories.get(new Random().nextInt(categories.size()));
                    if (category != null) {
                        CategoryActivity.this.setTitle("「" + category.getCategoryName() + "」，长按下一页");
                        loadCategoryAlbum(category);
                    }
                }
                return true;
            }
        });
    }

    private void loadCategoryAlbum(final Category category) {
        // No second filter argument is passed, and albums are sorted by the Hottest dimension.
        albumRequest = JaltalorPlatform.queryMetadataAlbums(category, null, XmlyCategory.SortDimension.Hottest, new XmlyCategory.MetadataAlbumCallback() {
            @Override
            public void onSuccess(List<XmlyAlbum> albums, XmlyPage xmlyPage) {
                CategoryActivity.this.xmlyPage = xmlyPage;
                textView.setText(JsonUtil.formatJson(GsonHelper.toJson(xmlyPage)));
                textView.append("\n\n\n");
                textView.append(JsonUtil.formatJson(GsonHelper.toJson(albums)));
            }

            @Override
            public void onFailure(Exception exception) {
                textView.setText(exception.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either request may never have started, hence the null checks.
        if (categoryRequest != null)
            categoryRequest.cancel();
        if (albumRequest != null)
            albumRequest.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
