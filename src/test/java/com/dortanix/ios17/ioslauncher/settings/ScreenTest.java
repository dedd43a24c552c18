/*
 * Shared base for settings screen tests, giving each one a common teardown.
 */
package com.dortanix.ios17.ioslauncher.settings;

import org.junit.After;

/** Closes the activities each test started (see Screen.close). */
abstract class ScreenTest {
    @After
    public void closeActivities() {
        Screen.close();
    }
}
