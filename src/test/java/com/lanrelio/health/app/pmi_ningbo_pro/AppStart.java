package com.lanrelio.health.app.pmi_ningbo_pro;

import android.app.Activity;
import android.os.Looper;

import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: `mvn -B test -Dtest=AppStart`. Starts the backend stand-in, launches the launcher activity from the
 * launcher intent, follows each activity that the app starts (leaving the guide as a person does) and prints what
 * each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppDriver.backend();
        Activity screen = AppDriver.launch();
        while (screen != null) {
            // A person looks at the screen for a moment: what it posted for later (first refreshes, drawing) runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            AppDriver.settle();
            System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
            for (String text : AppDriver.texts(screen)) {
                System.out.println("   " + text);
            }
            if (screen instanceof GuideActivity) {
                AppDriver.leaveGuide(screen);
            }
            screen = AppDriver.next();
        }
    }
}
