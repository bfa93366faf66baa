/*
 * Robolectric tests of sign-in and registration against the stub server: the SRC lookup that fills
 * in the location, sign-in and its refusals, the forgot-password and rescan buttons, registration
 * with and without SMS codes, an expired token, state saved across app starts, and the remaining
 * WbApiModule calls. AppConfig's static fields are read after each step, because the activities
 * store the location and the user there.
 */
package com.prirozo.laundryvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirozo.laundryvalue.config.AppConfig;
import com.prirozo.laundryvalue.config.ConfigManager;
import com.prirozo.laundryvalue.modules.WbApiModule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class SigninTest extends AppTest {

    @Test
    public void srcLeadsToItsLocationAndRooms() throws Exception {
        SigninActivity signin = signinScreen("ABC1234");
        assertEquals("Maple Court Laundry", signin.addrText.getText().toString());
        assertEquals("Building B", ConfigManager.getRoomList().get(1).getRoomName());
        // The lookup also sets the API level and whether registration needs an SMS code.
        assertEquals("V2", AppConfig.API_STATUS);
        assertTrue(RegistrationActivity.IS_SMS_ENABLE);

        // the loaded location is not looked up again when the screen comes back
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(signin);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(signin);
        assertEquals(View.GONE, signin.progressBar.getVisibility());
    }

    @Test
    public void unknownSrcIsRemovedAfterItsErrorAndRescanned() throws Exception {
        ConfigManager.saveSrc("NOPE000");
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // An unregistered SRC ends its lookup with the progress bar hidden and an error dialog.
        waitFor(() -> signin.progressBar.getVisibility() == View.GONE);
        assertEquals("SRC code NOPE000 is not registered.", dialogMessage());
        // Only after OK is the SRC cleared and the SRC screen opened.
        clickOk();
        assertEquals("", AppConfig.SRC);
        assertEquals(SrcActivity.class.getName(), startedClass(signin));
    }

    @Test
    public void signInOpensHomeAndKeepsTheUser() throws Exception {
        signedIn();
        // A successful sign-in stores the user's name, account number and card number in
        // AppConfig.
        assertEquals("amy@example.com", AppConfig.USER_NAME);
        assertEquals("A1001", AppConfig.ACNT_NO);
        assertEquals("4111111111111111", AppConfig.CARD_NO);
    }

    @Test
    public void wrongPasswordAndBannedAccountAreRefused() throws Exception {
        SigninActivity signin = signinScreen("ABC1234");
        // Null because a refused sign-in starts no activity; the same screen is reused for the
        // second attempt.
        assertNull(signIn(signin, "amy@example.com", "wrong"));
        assertEquals("Invalid email or password.", dialogMessage());
        assertNull(signIn(signin, "ben@example.com", "secret2"));
        assertEquals("Account is deactivated.", dialogMessage());
        // Neither refusal leaves a token behind.
        assertEquals("", AppConfig.USER_TOKEN);
    }

    @Test
    public void forgotPasswordOpensTheValueSite() throws Exception {
        SigninActivity signin = signinScreen("ABC1234");
        signin.mForgotPwrd.performClick();
        Intent browser = shadowOf(signin).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link is the config URL with "/api/vendors/" replaced, so ".../api/vendors/" becomes
        // ".../auth/forgot_password".
        assertEquals(stub.configUrl().replace("/api/vendors/", "/auth/forgot_password"), browser.getDataString());
    }

    @Test
    public void rescanGoesBackToTheSrcScreen() throws Exception {
        SigninActivity signin = signinScreen("ABC1234");
        signin.mRescan.performClick();
        assertEquals(SrcActivity.class.getName(), startedClass(signin));
    }

    @Test
    public void registrationNeedsMobileCompatibleLocation() throws Exception {
        // This location is known but not mobile compatible, so Register shows the error and opens
        // no form.
        SigninActivity signin = signinScreen("XYZ9876");
        signin.mRegistrationBtn.performClick();
        waitFor(() -> signin.progressBar.getVisibility() == View.GONE);
        assertEquals("Location is not mobile compatible", dialogMessage());
        assertNull(shadowOf(signin).getNextStartedActivity());
    }

    @Test
    public void registrationWithSmsCodeSignsTheNewUserIn() throws Exception {
        SigninActivity signin = signinScreen("ABC1234");
        RegistrationActivity form = registrationForm(signin);
        // The SMS verification rows are shown because the lookup for this location enabled SMS.
        assertEquals(View.VISIBLE, form.rl_sms_verify.getVisibility());

        form.mPhone.setText("5550100");
        form.cb_note.setChecked(true);
        // Sending the code shows a dialog and starts a countdown on the button: two seconds of
        // looper time in, it reads "58 S" and cannot be clicked.
        form.mSendSMS.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("58 S", form.mSendSMS.getText().toString().trim());
        assertFalse(form.mSendSMS.isClickable());

        form.mEmail.setText("dan@example.com");
        form.mPassword.setText("secret4");
        form.mPasswordConf.setText("secret4");
        // The stub server gives the code it issued for this phone number.
        form.mVerifyCode.setText(stub.smsCode("5550100"));
        // Gives the form a focused view, as typing into its fields would.
        shadowOf(form).setCurrentFocus(form.mEmail);
        form.mSaveBtn.performClick();
        // Waits for the request to end and for the success dialog that names the new account; OK
        // then opens the home screen.
        waitFor(() -> !form.isConnecting && form.progressBar.getVisibility() == View.GONE
                && dialogMessage().equals("Your account dan@example.com has been created."));
        clickOk();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), startedClass(form));
    }

    @Test
    public void registrationWhereSmsCodesAreOffSignsTheNewUserIn() throws Exception {
        SigninActivity signin = signinScreen("SEA5555");
        // This location has SMS turned off, so both SMS rows are hidden and the form needs no
        // code.
        assertFalse(RegistrationActivity.IS_SMS_ENABLE);
        RegistrationActivity form = registrationForm(signin);
        assertEquals(View.GONE, form.rl_sms_verify.getVisibility());
        assertEquals(View.GONE, form.rl_send_code.getVisibility());

        form.mEmail.setText("fay@example.com");
        form.mPassword.setText("secret7");
        form.mPasswordConf.setText("secret7");
        shadowOf(form).setCurrentFocus(form.mEmail);
        form.mSaveBtn.performClick();
        waitFor(() -> !form.isConnecting && form.progressBar.getVisibility() == View.GONE
                && ShadowDialog.getLatestDialog() != null);
        // Here the success dialog is recognised by its title, read from the appcompat alert title
        // view.
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Registration Successful", title.getText().toString());
        clickOk();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), startedClass(form));
    }

    @Test
    public void registrationFormRefusesPasswordsThatDiffer() {
        // The mismatch is reported at once, with no waiting, so the form is built directly,
        // without a location lookup.
        RegistrationActivity form = start(RegistrationActivity.class);
        form.mEmail.setText("eve@example.com");
        form.mPassword.setText("secret5");
        form.mPasswordConf.setText("secret6");
        shadowOf(form).setCurrentFocus(form.mEmail);
        form.mSaveBtn.performClick();
        assertEquals("Password confirmation doesn't match Password", dialogMessage());
    }

    @Test
    public void expiredSessionLogsOutToSignin() throws Exception {
        signedIn();
        // A token the stub server rejects, so the next request fails as unauthorized.
        AppConfig.USER_TOKEN = "expired";
        RoomsActivity rooms = start(RoomsActivity.class);
        ListView list = rooms.findViewById(R.id.room_list);
        waitFor(() -> list.getAdapter() != null);
        // Tapping a room makes a request with the rejected token.
        list.getAdapter().getView(0, null, list).performClick();
        waitFor(() -> shadowOf(rooms).peekNextStartedActivity() != null);
        assertEquals(SigninActivity.class.getName(), startedClass(rooms));
        // Only one activity was started: the sign-in screen.
        assertNull(shadowOf(rooms).getNextStartedActivity());
        assertEquals("", AppConfig.USER_TOKEN);
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedStateIsLoadedAtTheNextStart() throws Exception {
        signedIn();
        String token = AppConfig.USER_TOKEN;
        // Clears the in-memory values, so only what was saved can bring them back.
        AppConfig.SRC = AppConfig.WASHBOARD_URL = AppConfig.LOCATION_NAME = AppConfig.USER_TOKEN = AppConfig.USER_NAME = "";
        // Re-running the Application's onCreate must restore each field from what the earlier
        // sign-in saved.
        app().onCreate();
        assertEquals("ABC1234", AppConfig.SRC);
        // WASHBOARD_URL is the config URL with "/api/vendors/" removed.
        assertEquals(stub.configUrl().replace("/api/vendors/", ""), AppConfig.WASHBOARD_URL);
        assertEquals("Maple Court Laundry", AppConfig.LOCATION_NAME);
        assertEquals(token, AppConfig.USER_TOKEN);
        assertEquals("amy@example.com", start(SigninActivity.class).mEmail.getText().toString());
    }

    @Test
    public void otherWashboardCallsReachTheServerAndAnswer() throws Exception {
        signedIn();
        AppConfig.TOKEN_LIST = "t-1";
        List<Response<?>> replies = new ArrayList<>();
        WbApiModule.getCreditBalance(into(replies));
        WbApiModule.getBonusBalance(into(replies));
        WbApiModule.getCardBalance(into(replies));
        WbApiModule.getToken(into(replies));
        WbApiModule.verifyToken(into(replies));
        // Replies may arrive in any order, so only their count and their codes are checked.
        WbApiModule.doCoinCollection(into(replies), "washer-10:2.00");
        waitFor(() -> replies.size() == 6);
        for (Response<?> reply : replies) {
            // Each reply's path is the failure message, naming the call that did not return 200.
            assertEquals(reply.raw().request().url().encodedPath(), 200, reply.code());
        }
    }

    /** The form that the sign-in screen's Register button opens. */
    static RegistrationActivity registrationForm(SigninActivity signin) throws InterruptedException {
        signin.mRegistrationBtn.performClick();
        waitFor(() -> shadowOf(signin).peekNextStartedActivity() != null);
        // Built from the intent Register started, so the form gets the same extras a real launch
        // would.
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class,
                shadowOf(signin).getNextStartedActivity()).setup().get();
        shadowOf(form).clearNextStartedActivities(); // its location permission requests
        return form;
    }

    /**
     * Collects every reply into the list; a transport failure throws AssertionError from the
     * callback instead of going unnoticed.
     */
    static <T> Callback<T> into(List<Response<?>> replies) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                replies.add(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                throw new AssertionError(t);
            }
        };
    }
}
