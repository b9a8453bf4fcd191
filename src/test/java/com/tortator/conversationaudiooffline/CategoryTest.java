/*
 * Robolectric tests that drive the app from its real launch intent. launch() starts the launcher,
 * tap() clicks a list row, and next() builds whichever activity that click queued, after checking
 * that it is the expected class. assertRows compares each laid-out row's text and drawable
 * resource id with fixed expected values. The helpers are static and package-visible so SingleTest
 * can reuse them to reach the conversation screen.
 */
package com.tortator.conversationaudiooffline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    static <T extends Activity> ActivityController<T> start(Class<T> expected, Intent intent) {
        // If nothing was started, intent is null and this line throws NullPointerException rather
        // than failing the assertion.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the list has laid out
        // its rows before any check.
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        // Runs the tasks posted to the main looper during setup, so their effects are visible to
        // the caller.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The activity that the app asked to start last, set up as the phone would. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be taken only once.
        return start(expected, shadowOf(from).getNextStartedActivity());
    }

    static category launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Follows the manifest's launcher entry instead of naming category. start() then asserts
        // that the entry resolved to category.
        return start(category.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
    }

    static void tap(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.list_view);
        // getChildAt counts only laid-out children, so position must be on screen. The position is
        // also passed as the row id, the id ArrayAdapter reports for a row.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int picture(ImageView view) {
        // Compares drawables by the resource id they were created from, not by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void assertRows(Activity activity, int textId, int imageId, String[] texts, int[] pictures) {
        ListView list = activity.findViewById(R.id.list_view);
        // The child count equals the list's size only while every row fits on screen.
        assertEquals(texts.length, list.getChildCount());
        for (int i = 0; i < texts.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(texts[i], ((TextView) row.findViewById(textId)).getText().toString());
            assertEquals(pictures[i], picture(row.findViewById(imageId)));
        }
    }

    static second_category openCategory(int position) {
        category start = launch();
        tap(start, position);
        return next(start, second_category.class).get();
    }

    @Test
    public void startShowsCategoriesWithPictures() {
        // Checks the 1-based drawable naming: row 0 shows cate_1 and row 1 shows cate_2.
        assertRows(launch(), R.id.cate_textview, R.id.cate_imageview,
                new String[] {"Greetings", "Shopping"}, new int[] {R.drawable.cate_1, R.drawable.cate_2});
    }

    @Test
    public void categoryOpensItsConversationsInStripedRows() {
        // Position 1 is sent as cate_id 2, which the next screen titles Shopping.
        second_category second = openCategory(1);
        assertEquals("Shopping", text(second, R.id.single_textview));
        assertRows(second, R.id.row_textview, R.id.row_imageview,
                new String[] {"At the market", "At the bakery", "Paying"},
                new int[] {R.drawable.pic_2_1, R.drawable.pic_2_2, R.drawable.pic_2_3});
        ListView list = second.findViewById(R.id.list_view);
        // Rows alternate white and light grey, starting with white at row 0.
        int[] colours = {Color.WHITE, Color.parseColor("#f2f2f2"), Color.WHITE};
        for (int i = 0; i < colours.length; i++) {
            assertEquals(colours[i], ((ColorDrawable) list.getChildAt(i).getBackground()).getColor());
        }
    }

    @Test
    public void backButtonOpensCategories() {
        second_category second = openCategory(0);
        second.findViewById(R.id.back_btn).performClick();
        // The only check is that the back button started category. No extra is inspected.
        next(second, category.class);
    }

    @Test
    public void conversationRowStartsSingleWithRowAndCategory() {
        second_category second = openCategory(1);
        tap(second, 2);
        Intent intent = shadowOf(second).getNextStartedActivity();
        assertEquals(single.class.getName(), intent.getComponent().getClassName());
        // Tapping position 2 sends single_id 2 unchanged, while the cate_id of 2 received from the
        // category tap is passed through.
        assertEquals(2, intent.getIntExtra("single_id", -1));
        assertEquals(2, intent.getIntExtra("cate_id", -1));
    }
}
