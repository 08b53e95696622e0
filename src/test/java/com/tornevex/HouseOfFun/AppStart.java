/*
 * Prints the application class, the activity class and every view in the activity's window with
 * its id and size. It asserts nothing, so it fails only if start-up throws.
 */
package com.tornevex.HouseOfFun;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start command: the app under Robolectric as its host, its main screen printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        HOFActivity activity = Robolectric.setupActivity(HOFActivity.class);
        System.out.println("activity: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Views without an id print "no id"; the others print the full package:type/entry resource
        // name.
        String id = view.getId() == View.NO_ID ? "no id" : view.getResources().getResourceName(view.getId());
        System.out.println(indent + view.getClass().getName() + "  " + id + "  " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Walks depth-first with two more spaces of indent per level, and sizes are as
                // laid out at print time.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
