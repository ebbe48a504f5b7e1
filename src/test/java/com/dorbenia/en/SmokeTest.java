package com.dorbenia.en;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        BeforeLoginActivity a = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        ((Button) a.findViewById(R.id.beforelogin_activity_sms_submit)).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
        assertNotNull(l);
    }
}
