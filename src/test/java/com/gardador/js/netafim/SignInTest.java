package com.gardador.js.netafim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.madhyapradesh.DashboardTwo;
import com.gardador.js.netafim.maharastra.DashboardOne;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher: sign-in, the home per state, and a signed-in user going straight home. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void rightPasswordOpensTheHomeOfTheUsersState() throws Exception {
        // The Maharashtra user lands on DashboardOne, and the session then holds that user's API
        // code, flow id "2" and the app's base URL.
        assertEquals(DashboardOne.class.getName(), TestSupport.signIn(TestSupport.MAHARASHTRA).getComponent().getClassName());
        SessionManagement session = new SessionManagement(RuntimeEnvironment.getApplication());
        assertEquals("MH-KEY-0002", session.getUserDetails().get("apicode"));
        assertEquals("2", session.getFlowId());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.base_url), session.getBaseUrl());

        // Signed in: the launcher goes straight home, without the form.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The session saved above makes the new launcher start the dashboard itself and finish,
        // without a click.
        assertEquals(DashboardOne.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void eachStateHasItsHome() throws Exception {
        assertEquals(DashboardTwo.class.getName(), TestSupport.signIn(TestSupport.MADHYA_PRADESH).getComponent().getClassName());
        // Logging out first matters: otherwise the next sign-in's launcher would go straight to
        // the Madhya Pradesh home.
        new SessionManagement(RuntimeEnvironment.getApplication()).logoutUser();
        // The logout starts LoginActivity from the application context, so its intent is read from
        // the application's shadow.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), TestSupport.signIn(TestSupport.ANDHRA).getComponent().getClassName());
    }

    @Test
    public void emptyFieldShowsAMessageAndSendsNothing() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText(TestSupport.ANDHRA);
        login.findViewById(R.id.login).performClick();
        // With only the mobile typed, the launcher shows this toast, starts nothing and saves no
        // session.
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new SessionManagement(login).isLoggedIn());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // Started here because this test doesn't go through signIn.
        TestSupport.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText(TestSupport.ANDHRA);
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.login).performClick();
        // The server's answer arrives asynchronously, so the test waits for its toast.
        TestSupport.waitForToast("Invalid mobile number or password");
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
