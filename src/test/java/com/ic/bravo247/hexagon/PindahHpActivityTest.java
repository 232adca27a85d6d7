/*
 * Checks the move-to-a-new-phone flow. PindahHpActivity takes the new phone's two IMEIs from its
 * intent plus the account's nickname, email and phone number. A matching account gets a one-time
 * code stored on the server, and the flow goes on to PindahHpEmailActivity. Entering that code
 * there rewrites the account's IMEIs, drops its push registration and opens LoginActivity. A phone
 * already bound to an account is refused and logged with no code issued, and without a network a
 * dialog offers to restart the screen.
 */
package com.ic.bravo247.hexagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer;

public class PindahHpActivityTest extends ServerTest {

    /** PindahHpActivity as LoginActivity opens it (the new phone's IMEIs), with the account's data typed in. */
    private PindahHpActivity submit(String imei1, String nickname, String email, String phone) {
        // The second IMEI is derived from the first, e.g. "BARU-1001" gives "BARU-1001-2", so the
        // stored pair can be checked exactly.
        Intent intent = new Intent().putExtra("KirimImei1", imei1).putExtra("KirimImei2", imei1 + "-2");
        PindahHpActivity a = Robolectric.buildActivity(PindahHpActivity.class, intent).setup().get();
        type(a, R.id.etNickname, nickname);
        type(a, R.id.etEmail, email);
        type(a, R.id.etNomerTelepon, phone);
        click(a, R.id.btnOK);
        return a;
    }

    @Test
    public void accountDataAndMailedCodeBindTheNewPhoneThenLoginOpens() {
        String email = "pindah.pindahhpactivitytest@mail.example";
        // The test keeps this map and reads it again at the end, since the stub server updates the
        // user row in place.
        Map<String, String> user = row("nickname", "pindahEko", "email", email, "telephone_number", "81200001001",
                "name", "EKO", "imei1", "LAMA-1001", "imei2", "LAMA-1002");
        synchronized (StubServer.class) {
            StubServer.users.add(user);
            // A push registration for the email exists before the move, so its removal can be seen
            // afterwards.
            StubServer.pushRegistrations.add(email);
        }
        PindahHpActivity a = submit("BARU-1001", "pindahEko", email, "81200001001");
        Intent next = started(a);
        assertEquals(PindahHpEmailActivity.class.getName(), next.getComponent().getClassName());
        // The new IMEIs are carried on to the code screen, which performs the rebinding.
        assertEquals("BARU-1001", next.getStringExtra("KirimImei1"));
        synchronized (StubServer.class) {
            // The code kept on the activity must equal the one stored under "pindah:" plus the
            // email.
            assertEquals(a.generatedOTP, StubServer.otps.get("pindah:" + email));
        }

        PindahHpEmailActivity otp = Robolectric.buildActivity(PindahHpEmailActivity.class, next).setup().get();
        type(otp, R.id.etValidasiOTP, a.generatedOTP);
        click(otp, R.id.btnOK);
        assertEquals(LoginActivity.class.getName(), started(otp).getComponent().getClassName());
        synchronized (StubServer.class) {
            assertEquals("BARU-1001", user.get("imei1"));
            assertEquals("BARU-1001-2", user.get("imei2"));
            // Confirming the code also removes the account's push registration.
            assertFalse(StubServer.pushRegistrations.contains(email));
        }
    }

    @Test
    public void phoneAlreadyBoundToAnAccountIsRefusedAndLogged() {
        String email = "terikat.pindahhpactivitytest@mail.example";
        synchronized (StubServer.class) {
            // The account's first IMEI equals the one the phone will submit, so the phone counts
            // as already in use.
            StubServer.users.add(row("nickname", "pindahAni", "email", email, "telephone_number", "81200001002",
                    "name", "ANI", "imei1", "TERIKAT-1002", "imei2", ""));
        }
        PindahHpActivity a = submit("TERIKAT-1002", "pindahAni", email, "81200001002");
        waitForToast("Ini Ponsel sudah digunakan untuk daftar sebelumnya ,\nSilahkan Kontak Admin !");
        assertNull(shadowOf(a).getNextStartedActivity());
        synchronized (StubServer.class) {
            // The log line joins nickname, email, phone number and both submitted IMEIs with "|".
            assertTrue(StubServer.logs.contains("imei|pindahAni|" + email + "|81200001002|TERIKAT-1002|TERIKAT-1002-2"));
            // A refused phone gets no one-time code.
            assertFalse(StubServer.otps.containsKey("pindah:" + email));
        }
    }

    @Test
    public void offlineShowsTryAgainDialogThatRestartsTheScreen() {
        // A null active network makes the screen offline as soon as it is created.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PindahHpActivity a = Robolectric.buildActivity(PindahHpActivity.class,
                new Intent().putExtra("KirimImei1", "X").putExtra("KirimImei2", "Y")).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button again = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("TRY AGAIN", again.getText().toString());
        again.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click over through the main looper
        // The dialog's button finishes this activity and starts a new PindahHpActivity with the
        // same IMEI extras.
        assertTrue(a.isFinishing());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(PindahHpActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("X", restart.getStringExtra("KirimImei1"));
    }
}
