/*
 * Shows text passed in by the static startActivity helper. The helper turns each argument into
 * text, keeping strings as they are and converting other objects to indented JSON, then separates
 * them with three newlines and sends the result in the "result" extra. onCreate wraps a selectable
 * TextView in horizontal and vertical scroll views and shows that extra. The action bar's up
 * button acts like back.
 */
package com.jaltalor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltalor.app.utils.GsonHelper;
import com.jaltalor.app.utils.JsonUtil;
import com.galtario.base.utils.ActivityHook;

public class ResultActivity extends AppCompatActivity {
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setTitle("结果展示");
        // Assumes the theme provides an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        textView = new TextView(this);
        textView.setBackground(null);
        textView.setTextSize(16);
        textView.setText("loading...");
        textView.setTextIsSelectable(true);

        // Nesting lets long JSON lines scroll sideways while the whole output scrolls vertically.
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        horizontalScrollView.addView(textView);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(horizontalScrollView);

        setContentView(scrollView);

        // If the extra is absent, the text becomes empty and "loading..." is replaced at once.
        String result = getIntent().getStringExtra("result");
        textView.setText(result);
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
     * For ("position = 2", album, list) the text is "position = 2", three newlines, the album's
     * JSON, three newlines, the list's JSON and three newlines. A null argument is not a String,
     * so it renders as null.
     */
    public static void startActivity(Activity activity, Object... list) {
        StringBuilder builder = new StringBuilder();
        for (Object object : list) {
            if (object instanceof String){
                builder.append(object);
            }else {
                builder.append(JsonUtil.formatJson(GsonHelper.toJson(object)));
            }
            builder.append("\n\n\n");
        }
        Intent intent = new Intent(activity, ResultActivity.class);
        intent.putExtra("result", builder.toString());
        activity.startActivity(intent);
    }
}
