/*
 * Clicks MainScreen's button labelled with the video string, checks that MainMenuActivity is the
 * activity started, then builds that activity from the captured intent and checks that its title
 * is shown with the expected text.
 */
package com.tallator.takatakvideocally;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallator.takatakvideocally.Main_Menu.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** MainScreen's Video button opens the Video screen, which shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class VideoButtonTest {

    @Test
    public void videoButtonOpensTheMainMenuScreen() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so the loop clicks only Buttons
        // whose text equals the string exactly. If none matches, nothing is clicked, next is null
        // and the test throws NullPointerException.
        main.getWindow().getDecorView().findViewsWithText(found, main.getString(R.string.video), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(main.getString(R.string.video))) {
                view.performClick();
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());

        // Building from next gives MainMenuActivity the same intent and extras that MainScreen
        // sent.
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        TextView title = menu.findViewById(R.id.tv_main_menu_title);
        assertTrue(title.isShown());
        assertEquals(menu.getString(R.string.screens_title_main_menu), title.getText().toString());
    }
}
