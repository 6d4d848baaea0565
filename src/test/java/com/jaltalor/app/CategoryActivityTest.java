/*
 * Checks the category screen: it lists three categories, and a long press opens one category's
 * hottest albums, two to a page. Each further long press shows the next page, and one press past
 * the last page shows the end text.
 */
package com.jaltalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class CategoryActivityTest extends ContentModuleTest {

    @Test
    public void categoriesThenHottestAlbumsPageByPageUntilNoneRemain() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        idle();
        TextView text = contentText(activity);
        for (String name : Arrays.asList("儿童", "有声书", "音乐")) {
            assertTrue(text.getText().toString().contains("\"categoryName\":\"" + name + "\""));
        }

        text.performLongClick();
        idle();
        // The test does not fix which category the long press opens, so the title picks the
        // expected pages, and any title other than the first two takes the last branch.
        String category = activity.getTitle().toString();
        // Hottest first, two albums a page.
        List<List<String>> pages = category.equals("「儿童」，长按下一页")
                ? Arrays.asList(Arrays.asList("6002", "6001"), Arrays.asList("6003"))
                : category.equals("「有声书」，长按下一页")
                ? Arrays.asList(Arrays.asList("3001")) : Arrays.asList(Arrays.asList("2001"));
        for (int i = 0; i < pages.size(); i++) {
            if (i > 0) {
                text.performLongClick();
                idle();
            }
            String shown = text.getText().toString();
            assertTrue(shown, shown.startsWith("{\n\t\"page\":" + (i + 1) + ","));
            List<String> ids = pages.get(i);
            for (String id : ids) {
                assertTrue(shown, shown.contains("\"id\":\"" + id + "\""));
            }
            if (ids.size() == 2) {
                // On a two-album page, the hotter album must come first in the text.
                assertTrue(shown.indexOf(ids.get(0)) < shown.indexOf(ids.get(1)));
            }
        }
        // One press past the last page leaves only the end text.
        text.performLongClick();
        idle();
        assertEquals("没有更多了", text.getText().toString());
    }
}
