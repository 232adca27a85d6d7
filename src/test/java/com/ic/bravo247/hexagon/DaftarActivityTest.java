/*
 * Exercises DaftarActivity against StubServer through ServerTest's helpers, in three tests. The
 * first submits a fully valid form, the second walks through each validation message, and the
 * third uses an email the server already holds. The valid-form test checks every extra handed to
 * DaftarOTPActivity and the codes StubServer recorded under its "daftar:" and "sms:" keys. The
 * validation test swaps the AsyncTask executor for a counter, proving no request leaves until the
 * form passes. Shared StubServer collections are always touched inside synchronized
 * (StubServer.class).
 */
package com.ic.bravo247.hexagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.RadioGroup;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

import stubserver.StubServer;

public class DaftarActivityTest extends ServerTest {

    /**
     * This address is used only by this class, so its codes and user rows in StubServer do not
     * clash with those of other test classes.
     */
    private static final String EMAIL = "daftar.daftaractivitytest@mail.example";

    /**
     * Builds the activity through setup and types one value into each of the 15 fields. ids[i]
     * pairs with values[i], so both arrays must keep the same length and order. Both password
     * fields get the same value so the confirmation check passes.
     */
    private DaftarActivity filled(String email) {
        DaftarActivity a = Robolectric.buildActivity(DaftarActivity.class).setup().get();
        int[] ids = {R.id.etId, R.id.etJabatan, R.id.etNickName, R.id.etNameRegister, R.id.etIdentityCardRegister,
                R.id.etAddrIdentityCardRegister, R.id.etAddressNow, R.id.etPekerjaan, R.id.etPassword, R.id.etPassword2,
                R.id.etEmail, R.id.etTelephoneNumberRegister, R.id.etBankAccountRegister,
                R.id.etBankAccountNumberRegister, R.id.etReferensi};
        String[] values = {"DAT-001", "Staf", "dat_budi", "budi santoso", "3201000000000701", "Jl. KTP 1",
                "Jl. Kini 2", "Teknisi", "Rahasia123", "Rahasia123", email, "081200000701", "BNI", "700701", "REF7"};
        for (int i = 0; i < ids.length; i++) type(a, ids[i], values[i]);
        return a;
    }

    @Test
    public void fullFormOpensOtpScreenWithEveryFieldAndTheServerHoldsBothCodes() {
        DaftarActivity a = filled(EMAIL);
        // the three groups act as one: each check clears the others, the last one is the type sent
        click(a, R.id.typeOplus);
        click(a, R.id.typeBMin);
        // -1 is RadioGroup's value for "no button checked".
        assertEquals(-1, ((RadioGroup) a.findViewById(R.id.satu_group)).getCheckedRadioButtonId());
        click(a, R.id.typeABplus);
        assertEquals(-1, ((RadioGroup) a.findViewById(R.id.dua_group)).getCheckedRadioButtonId());
        assertEquals(-1, ((RadioGroup) a.findViewById(R.id.satu_group)).getCheckedRadioButtonId());
        click(a, R.id.etDaftar);

        // started idles the looper until DaftarActivity launches its next screen, which only
        // happens after the server replies.
        Intent next = started(a);
        assertEquals(DaftarOTPActivity.class.getName(), next.getComponent().getClassName());
        // Extra key and expected value pairs. "budi santoso" is expected upper-cased, and the
        // blood type is AB+, the last button clicked.
        String[] expected = {"KirimId", "DAT-001", "KirimJabatan", "Staf", "KirimNickName", "dat_budi",
                "KirimName", "BUDI SANTOSO", "KirimPekerjaan", "Teknisi", "KirimIdentityCard", "3201000000000701",
                "KirimStatusIdentityCard", "tidak_terverifikasi", "KirimAddressIdentityCard", "Jl. KTP 1",
                "KirimAddressNow", "Jl. Kini 2", "KirimGolonganDarah", "AB+", "KirimPassword", "Rahasia123",
                "KirimEmailDaftar", EMAIL, "KirimTelephoneNumber", "081200000701", "KirimBankAccount", "BNI",
                "KirimBankAccountNumber", "700701", "KirimReferensi", "REF7"};
        // The key doubles as the assertion message, so a failure names the extra that differed.
        for (int i = 0; i < expected.length; i += 2) assertEquals(expected[i], expected[i + 1], next.getStringExtra(expected[i]));
        synchronized (StubServer.class) {
            // The email code must equal the activity's own generatedOTP. The SMS code's value is
            // not known to the test, so only its six-digit shape is checked.
            assertEquals(a.generatedOTP, StubServer.otps.get("daftar:" + EMAIL));
            assertTrue(StubServer.otps.get("sms:081200000701").matches("\\d{6}"));
        }
    }

    /**
     * Clicks submit and compares the layout's error text. String.valueOf turns a missing error
     * into "null", so a field that shows nothing still fails with a readable diff.
     */
    private void expectError(DaftarActivity a, int layout, String message) {
        click(a, R.id.etDaftar);
        assertEquals(message, String.valueOf(((TextInputLayout) a.findViewById(layout)).getError()));
    }

    @Test
    public void eachInvalidFieldShowsItsMessageAndSendsNoRequest() {
        // A one-element array, because the anonymous Executor cannot assign to a captured local.
        final int[] requests = {0};
        // The executor counts each task and never runs it, so nothing reaches StubServer during
        // this test.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                requests[0]++;
            }
        });
        DaftarActivity a = Robolectric.buildActivity(DaftarActivity.class).setup().get();
        // Each step fixes the previous error and provokes the next one, so the order matters: each
        // expected message must be the first failing check at that point.
        expectError(a, R.id.input_layout_id, "Nomor Induk Karyawan masih Kosong");
        type(a, R.id.etId, "DAT-002");
        type(a, R.id.etNickName, "dat budi");
        expectError(a, R.id.input_layout_nickname, "Tidak ada spasi yang diizinkan");
        type(a, R.id.etNickName, "dat_budi2");
        type(a, R.id.etNameRegister, "BUDI");
        expectError(a, R.id.input_layout_identitycard_register, "KTP Kosong");
        type(a, R.id.etIdentityCardRegister, "3201");
        // Four digits against the required 16.
        expectError(a, R.id.input_layout_identitycard_register, "KTP harus 16 Angka");
        type(a, R.id.etIdentityCardRegister, "3201000000000702");
        type(a, R.id.etEmail, "bukan-email");
        expectError(a, R.id.input_layout_email, "Email tidak valid");
        type(a, R.id.etEmail, "dua.daftaractivitytest@mail.example");
        type(a, R.id.etPassword, "Ab1");
        expectError(a, R.id.input_layout_password, "Password minimal 8 karakter");
        type(a, R.id.etPassword, "rahasiasaja1");
        // Twelve characters with a digit but no capital letter.
        expectError(a, R.id.input_layout_password, "Password harus ada 1 angka , 1 huruf besar");
        type(a, R.id.etPassword, "Rahasia123");
        type(a, R.id.etPassword2, "Rahasia124");
        expectError(a, R.id.input_layout_password2, "Password tidak sama");
        type(a, R.id.etPassword2, "Rahasia123");
        type(a, R.id.etTelephoneNumberRegister, "08120");
        // Five digits and then fourteen digits both fall outside 10..13. The thirteen digits typed
        // below are the upper bound and pass.
        expectError(a, R.id.input_layout_telephone_register, "Minimal 10 Angka dan Maksimal 13 Angka");
        type(a, R.id.etTelephoneNumberRegister, "08120000070212");
        expectError(a, R.id.input_layout_telephone_register, "Minimal 10 Angka dan Maksimal 13 Angka");
        assertEquals(0, requests[0]);

        type(a, R.id.etTelephoneNumberRegister, "0812000007021");
        click(a, R.id.etDaftar);
        assertEquals(1, requests[0]); // the form is now valid: the first check goes out
    }

    @Test
    public void takenEmailIsRefusedByTheServerAndNoNextScreenOpens() {
        String taken = "dipakai.daftaractivitytest@mail.example";
        synchronized (StubServer.class) {
            // Seeds a user holding this email so the server's check finds it taken.
            StubServer.users.add(row("email", taken, "name", "LAMA"));
        }
        DaftarActivity a = filled(taken);
        click(a, R.id.etDaftar);
        waitForToast("Email Anda sudah pernah dipakai \nSilahkan ganti yang lain");
        // Null means no screen was started, and no daftar code may be stored for the refused
        // address.
        assertNull(shadowOf(a).getNextStartedActivity());
        synchronized (StubServer.class) {
            assertFalse(StubServer.otps.containsKey("daftar:" + taken));
        }
    }
}
