/*
 * Drives DaftarOTPActivity with the extras DaftarActivity would pass, against two codes seeded
 * into StubServer before each test. The main test resends the SMS code, confirms both codes,
 * follows the chain into DaftarFotoActivity, uploads a picked JPEG and lands on LoginActivity. It
 * then inspects the user record and hakAkses row the server built. The other tests cover a failing
 * email-code script, which must still close the progress dialog, and mismatched codes, which must
 * show a message and start nothing. pesanAfter builds a fresh screen on each call, so the two
 * refusal cases share no state.
 */
package com.ic.bravo247.hexagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

public class DaftarOTPActivityTest extends ServerTest {

    private static final String EMAIL = "otp.daftarotpactivitytest@mail.example";
    private static final String PHONE = "081200000801";
    private static final String NIK = "3201000000000801";

    /**
     * Runs before every test and rewrites both codes. A code a previous test replaced, such as the
     * resent SMS code, is therefore reset to 111111 and 222222.
     */
    @Before
    public void seedCodes() {
        synchronized (StubServer.class) { // as DaftarActivity's last two scripts leave them
            StubServer.otps.put("daftar:" + EMAIL, "111111");
            StubServer.otps.put("sms:" + PHONE, "222222");
        }
    }

    /** DaftarOTPActivity started with the extras DaftarActivity puts. */
    private DaftarOTPActivity otpScreen() {
        // Key and value pairs put on the intent. The referral is empty, and the NIK, email and
        // phone constants are reused in the later assertions.
        String[] extras = {"KirimId", "OTP-001", "KirimJabatan", "Staf", "KirimNickName", "otp_sari",
                "KirimName", "SARI", "KirimPekerjaan", "Guru", "KirimIdentityCard", NIK,
                "KirimStatusIdentityCard", "tidak_terverifikasi", "KirimAddressIdentityCard", "Jl. A",
                "KirimAddressNow", "Jl. B", "KirimGolonganDarah", "O-", "KirimPassword", "Rahasia123",
                "KirimEmailDaftar", EMAIL, "KirimTelephoneNumber", PHONE, "KirimBankAccount", "BRI",
                "KirimBankAccountNumber", "800801", "KirimReferensi", ""};
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(DaftarOTPActivity.class, intent).setup().get();
    }

    @Test
    public void resentSmsCodeAndEmailCodeCreateTheUserThenThePhotoIsSentAndLoginOpens() throws Exception {
        final DaftarOTPActivity a = otpScreen();
        final TextView countdown = (TextView) a.findViewById(R.id.tvOTPSms);
        // The resend link should hide and the countdown should appear once the server has
        // answered.
        click(a, R.id.tvRequestOTPSms);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return countdown.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, a.findViewById(R.id.tvRequestOTPSms).getVisibility());
        assertTrue(countdown.getText().toString().startsWith("Request OTP SMS: "));
        String sms;
        synchronized (StubServer.class) {
            sms = StubServer.otps.get("sms:" + PHONE);
        }
        // The resend must replace the seeded code, so the new value is read back here and typed
        // below.
        assertNotEquals("222222", sms);

        type(a, R.id.etValidasiOTP, "111111");
        type(a, R.id.etValidasiOTPSms, sms);
        click(a, R.id.btnOK);
        Intent next = started(a);
        assertEquals(DaftarFotoActivity.class.getName(), next.getComponent().getClassName());
        // KirimFoto carries the registered email on to the photo screen.
        assertEquals(EMAIL, next.getStringExtra("KirimFoto"));

        // Granted before DaftarFotoActivity is built, so any permission check it makes during
        // setup or the photo pick passes.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        DaftarFotoActivity foto = Robolectric.buildActivity(DaftarFotoActivity.class, next).setup().get();
        assertEquals(next.getStringExtra("KirimPesan"), ((TextView) foto.findViewById(R.id.tvPesan)).getText().toString());
        assertEquals("Daftar Berhasil !", next.getStringExtra("KirimPesan")); // the bank made the account
        pickPhoto(foto);
        click(foto, R.id.btnKirim);
        assertEquals(LoginActivity.class.getName(), started(foto).getComponent().getClassName());

        // The hakAkses row is not asserted at once; the test polls until one exists whose "email"
        // key holds the NIK and whose "aplikasi" is "1".
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (StubServer.class) {
                    for (Map<String, String> h : StubServer.hakAkses)
                        if (NIK.equals(h.get("email")) && "1".equals(h.get("aplikasi"))) return true;
                    return false;
                }
            }
        });
        synchronized (StubServer.class) {
            Map<String, String> user = null;
            for (Map<String, String> u : StubServer.users) if (EMAIL.equals(u.get("email"))) user = u;
            assertEquals("otp_sari", user.get("nickname"));
            assertEquals("O-", user.get("golongan_darah"));
            // The expected account number is "988" prefixed to the phone, giving 988081200000801.
            assertEquals("988" + PHONE, user.get("vanumber_bni"));
            assertTrue(user.get("foto").startsWith("https://server.example/uploads/"));
        }
    }

    @Test
    public void failedEmailCodeRequestClosesItsProgressDialog() {
        DaftarOTPActivity a = otpScreen();
        type(a, R.id.etValidasiOTP, "111111");
        type(a, R.id.etValidasiOTPSms, "222222");
        // Listed scripts fail in StubServer. The finally block removes the entry so later tests
        // see the script working again.
        StubServer.down.add("insert_user_otp_tahap_2_email.php");
        try {
            click(a, R.id.btnOK);
            // Taken straight after the click, so the latest dialog is the progress dialog that
            // must close after the failure.
            final Dialog loading = ShadowDialog.getLatestDialog();
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return !loading.isShowing();
                }
            });
        } finally {
            StubServer.down.remove("insert_user_otp_tahap_2_email.php");
        }
    }

    /**
     * Submits the two codes on a fresh screen and waits for tvPesan to become visible. It asserts
     * nothing was started, then returns the message shown.
     */
    private String pesanAfter(String emailCode, String smsCode) {
        final DaftarOTPActivity a = otpScreen();
        type(a, R.id.etValidasiOTP, emailCode);
        type(a, R.id.etValidasiOTPSms, smsCode);
        click(a, R.id.btnOK);
        final TextView pesan = (TextView) a.findViewById(R.id.tvPesan);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pesan.getVisibility() == View.VISIBLE;
            }
        });
        assertNull(shadowOf(a).getNextStartedActivity());
        return pesan.getText().toString();
    }

    @Test
    public void wrongEmailCodeOrWrongSmsCodeIsRefused() {
        // First only the email code is wrong, then only the SMS code; each message names the code
        // that did not match.
        assertEquals("Kode PID Email Terbaru tidak cocok", pesanAfter("999999", "222222"));
        assertEquals("Kode OTP SMS Terbaru tidak cocok", pesanAfter("111111", "999999"));
    }
}
