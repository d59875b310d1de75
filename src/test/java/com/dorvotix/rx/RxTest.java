package com.dorvotix.rx;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RxTest {
    /**
     * The integrity check loads the native library and passes for the app's own context.
     */
    @Test
    public void loadsLibraryAndPasses() {
        assertTrue(Rx.isAvailable(RuntimeEnvironment.getApplication()));
    }
}
