/*
 * Tests the guide page for the income step. A sign-in tap stops the pulsing rings and opens a lock
 * window; going on to sign closes it and shows the next button; next or jump then opens
 * GuideTechMainActivity when logged out. The page asks System.exit(0) when it is destroyed, and
 * also when jump is tapped while logged in. So before each test a SecurityManager is installed
 * that records the status and throws, and it is removed afterwards. Choreographer frames are
 * paused so the endless ring animation advances only with the clock.
 */
package com.synoren.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.synoren.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideTechShouyiPageActivityTest {

    /** The status of the last System.exit the app asked for, which is refused; -1 for none. */
    private int exitStatus = -1;

    /**
     * The manager must be installed before any page is built, because an exit during destroy or
     * jump would otherwise end the test JVM.
     */
    @Before
    public void refuseExit() {
        // the rings pulse forever; they move only when the clock does
        ShadowChoreographer.setPaused(true);
        // With frames paused, a 16 ms delay means each 16 ms the clock moves can deliver one
        // frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // The status is recorded before throwing, so the test can still assert it after
                // catching the exception that unwinds the page's code.
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }

            // Every other permission is allowed, so the manager blocks only exit, including the
            // later call that sets it back to null.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }

    @After
    public void allowExit() {
        // Restores normal exit handling so later test classes are unaffected.
        System.setSecurityManager(null);
    }

    private static ActivityController<GuideTechShouyiPageActivity> page(boolean loggedIn) {
        // The "islogin" extra chooses which branch next and jump take; setup() runs the page to
        // resumed.
        Intent intent = new Intent().putExtra("islogin", loggedIn);
        return Robolectric.buildActivity(GuideTechShouyiPageActivity.class, intent).setup();
    }

    /** Ends the page; its onDestroy ends the process, which is refused. */
    private void destroy(ActivityController<GuideTechShouyiPageActivity> page) {
        // destroy() throws the SecurityException raised in onDestroy. Catching it lets the test go
        // on and check that the status asked for was 0.
        try {
            page.destroy();
        } catch (SecurityException expected) {
        }
        assertEquals(0, exitStatus);
    }

    @Test
    public void signInShowsTheLockWindowGoSignTheNextButtonAndNextTheLastPage() {
        ActivityController<GuideTechShouyiPageActivity> controller = page(false);
        GuideTechShouyiPageActivity page = controller.get();
        page.findViewById(R.id.yq_techlock_signin).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.yq_techlock_signin_donghua).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.yq_techlock_signin_click).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lock_window_shouyi).getVisibility());
        // No animation left on the outer ring shows the sign-in tap stopped the pulse.
        assertNull(page.findViewById(R.id.yq_techlock_signin_out_ring).getAnimation());

        page.findViewById(R.id.shouyi_sign_go_sign).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.lock_window_shouyi).getVisibility());
        View next = page.findViewById(R.id.yq_techlock_shouyi_next);
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        Intent last = shadowOf(page).getNextStartedActivity();
        assertEquals(GuideTechMainActivity.class.getName(), last.getComponent().getClassName());
        // The default of true makes this fail if the extra is missing, so the last page is told
        // explicitly that the user is logged out.
        assertFalse(last.getBooleanExtra("islogin", true));
        assertTrue(page.isFinishing());
        destroy(controller);
    }

    @Test
    public void jumpGoesToTheLastPageLoggedOutAndEndsWithResultTwoLoggedIn() {
        ActivityController<GuideTechShouyiPageActivity> controller = page(false);
        controller.get().findViewById(R.id.yq_techlock_jump).performClick();
        assertEquals(GuideTechMainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        destroy(controller);

        // Reset so the logged-in half asserts only on its own exit.
        exitStatus = -1;
        GuideTechShouyiPageActivity page = page(true).get();
        View jump = page.findViewById(R.id.yq_techlock_jump);
        // Logged in, jump's background is built from the close-button mipmap.
        assertEquals(R.mipmap.yq_techlock_close_btn, shadowOf(jump.getBackground()).getCreatedFromResId());
        // Logged in, jump sets result code 2, finishes, and asks exit(0) without starting any
        // page. The refused exit surfaces as an exception out of the click.
        try {
            jump.performClick();
        } catch (SecurityException expected) {
        }
        assertEquals(0, exitStatus);
        assertEquals(2, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
