/*
 * Base class for the Robolectric screen tests. Each test's @Before starts the shared stub server
 * once and points the config URL at it. The static helpers build activities, click views and poll
 * with waitFor until asynchronous replies have been handled on the main looper. signinScreen must
 * run before signIn, and signedIn chains the two.
 */
package com.prirozo.laundryvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.prirozo.laundryvalue.config.AppConfig;
import com.prirozo.laundryvalue.config.ConfigManager;

import java.util.function.BooleanSupplier;

import laundrystub.StubServer;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the screen tests share: the stand-in servers started in-process with the app's config.url
 * pointed at them, waiting for replies on the main looper, and the user's way to a signed-in app.
 */
public abstract class AppTest {

    /**
     * Static, so one server is shared by every test class that runs in the same JVM.
     */
    static StubServer stub;

    @Before
    public void startStub() throws Exception {
        // Runs before every test, so a click debounced in an earlier test cannot swallow this
        // test's first click.
        butterknife.internal.ClickReset.enableClicks();
        if (stub == null) {
            stub = new StubServer(0, "stubs/data.json");
            // Before ConfigApiModule is first loaded, as the config.url setting would be
            AppConfig.CONFIG_URL = stub.configUrl();
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 10 ms for at most 10 seconds; each pass idles the main looper, so callbacks
        // posted from network threads run and can change the condition.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that turns true on the last pass still
        // passes, while a timeout fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The screen's SRC lookup once it has finished. */
    static SigninActivity signinScreen(String src) throws InterruptedException {
        // Saved before the activity is built, so the lookup that starts during setup uses this
        // SRC.
        ConfigManager.saveSrc(src);
        ActivityController<SigninActivity> controller = Robolectric.buildActivity(SigninActivity.class).setup();
        SigninActivity signin = controller.get();
        // Done when the progress bar is hidden and the lookup has set API_STATUS to something
        // non-empty.
        waitFor(() -> signin.progressBar.getVisibility() != android.view.View.VISIBLE
                && !"".equals(AppConfig.API_STATUS));
        return signin;
    }

    /** Signs in from the sign-in screen and returns the screen it opens. */
    static Intent signIn(SigninActivity signin, String email, String password) throws InterruptedException {
        signin.mEmail.setText(email);
        signin.mPassword.setText(password);
        signin.mSigninBtn.performClick();
        // Stops at the first started activity or when the progress bar goes GONE, which is how a
        // refused sign-in ends.
        waitFor(() -> shadowOf(signin).peekNextStartedActivity() != null
                || signin.progressBar.getVisibility() == android.view.View.GONE);
        // Consumes the started intent; it is null when sign-in was refused and nothing was opened.
        return shadowOf(signin).getNextStartedActivity();
    }

    /** Signed in as the stand-in's first user at the location ABC1234. */
    static void signedIn() throws InterruptedException {
        Intent main = signIn(signinScreen("ABC1234"), "amy@example.com", "secret1");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String startedClass(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so repeated calls see successive
        // launches in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
