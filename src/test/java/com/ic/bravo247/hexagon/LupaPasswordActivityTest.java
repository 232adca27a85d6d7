/*
 * Covers the forgotten-password flow across three screens. LupaPasswordActivity checks nickname,
 * email and phone against StubServer, LupaPasswordOTPEmailActivity checks the code recorded under
 * "lupa:", and LupaPasswordGantiActivity stores a new password before LoginActivity opens. Each
 * screen is built from the intent the previous one started, so extras pass along as they do in the
 * app. A second test covers a 13-digit phone with a leading zero, a nickname that does not match,
 * and a wrong code.
 */
package com.ic.bravo247.hexagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

public class LupaPasswordActivityTest extends ServerTest {

    private static final String EMAIL = "lupa.lupapasswordactivitytest@mail.example";

    /**
     * Adds the user only if absent, because this runs before every test and the password test
     * changes that same record.
     */
    @Before
    public void seedUser() {
        synchronized (StubServer.class) {
            // The phone is stored without its leading 0, matching what the form expects to be
            // typed.
            if (user() == null) StubServer.users.add(row("nickname", "lupaRini", "email", EMAIL, "telephone_number", "81200000901",
                    "password", "Lama12345", "name", "RINI"));
        }
    }

    private LupaPasswordActivity submit(String nickname, String phone) {
        LupaPasswordActivity a = Robolectric.buildActivity(LupaPasswordActivity.class).setup().get();
        type(a, R.id.etNickname, nickname);
        type(a, R.id.etEmail, EMAIL);
        type(a, R.id.etNomerTelepon, phone);
        click(a, R.id.btnOK);
        return a;
    }

    @Test
    public void matchingDataMailedCodeAndNewPasswordChangeThePasswordThenLoginOpens() {
        LupaPasswordActivity a = submit("lupaRini", "81200000901");
        Intent next = started(a);
        assertEquals(LupaPasswordOTPEmailActivity.class.getName(), next.getComponent().getClassName());
        synchronized (StubServer.class) {
            // The code StubServer holds under "lupa:" must equal the activity's generatedOTP,
            // which the next screen is then given.
            assertEquals(a.generatedOTP, StubServer.otps.get("lupa:" + EMAIL));
        }

        LupaPasswordOTPEmailActivity otp = Robolectric.buildActivity(LupaPasswordOTPEmailActivity.class, next).setup().get();
        type(otp, R.id.etValidasiOTP, a.generatedOTP);
        click(otp, R.id.btnOK);
        next = started(otp);
        assertEquals(LupaPasswordGantiActivity.class.getName(), next.getComponent().getClassName());

        LupaPasswordGantiActivity ganti = Robolectric.buildActivity(LupaPasswordGantiActivity.class, next).setup().get();
        type(ganti, R.id.etPasswordBaru, "Baru12345");
        type(ganti, R.id.etPasswordBaru2, "Baru12345");
        click(ganti, R.id.btnUpdate);
        assertEquals(LoginActivity.class.getName(), started(ganti).getComponent().getClassName());
        synchronized (StubServer.class) {
            // Read back from the shared record to prove the server, not just the screen, took the
            // new password.
            assertEquals("Baru12345", user().get("password"));
        }
    }

    /**
     * Returns the first user with this email, or null if there is none. Callers hold the
     * StubServer lock.
     */
    private static Map<String, String> user() {
        for (Map<String, String> u : StubServer.users) if (EMAIL.equals(u.get("email"))) return u;
        return null;
    }

    @Test
    public void thirteenDigitPhoneDataThatDoNotMatchAndWrongCodeAreRefused() {
        // "0812000009012" has a leading zero and 13 digits; the phone field must show this inline
        // error.
        LupaPasswordActivity a = submit("lupaRini", "0812000009012");
        assertEquals("Silahkan hilangkan angka 0 di depan nomer telepon Anda",
                String.valueOf(((TextInputLayout) a.findViewById(R.id.input_layout_telephone_number)).getError()));

        // Only the nickname differs from the seeded record, so the server's check refuses it.
        a = submit("lupaLain", "81200000901");
        waitForToast("Maaf, Validasi tidak cocok");
        assertNull(shadowOf(a).getNextStartedActivity());

        synchronized (StubServer.class) {
            // Sets a known code so "654321" is certain to be wrong.
            StubServer.otps.put("lupa:" + EMAIL, "123456");
        }
        // Built directly with only the KirimEmail extra, which is all this screen needs to look up
        // the code.
        final LupaPasswordOTPEmailActivity otp = Robolectric.buildActivity(LupaPasswordOTPEmailActivity.class,
                new Intent().putExtra("KirimEmail", EMAIL)).setup().get();
        type(otp, R.id.etValidasiOTP, "654321");
        click(otp, R.id.btnOK);
        final TextView pesan = (TextView) otp.findViewById(R.id.tvPesan);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pesan.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Kode OTP tidak cocok", pesan.getText().toString());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }
}
