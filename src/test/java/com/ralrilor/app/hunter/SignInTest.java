package com.ralrilor.app.hunter;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void signsIn() {
        assertNotNull(Backend.signIn("13800000001"));
    }
}
