/*
 * Logs in through LoginActivity as the package's launch intent starts it, with IMEIs set on the
 * shadow TelephonyManager and a seeded StubServer user whose stored IMEIs are empty. The first
 * login, with slot-0 IMEI 111, must save the email in the "session" preferences and open
 * MainActivity. A second login from IMEI 999 must be routed to PindahHpActivity, carrying that
 * IMEI.
 */
package com.ic.bravo247.hexagon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class LoginActivityTest extends ServerTest {

    @Before
    public void setUp() {
        // READ_PHONE_STATE is granted so the activity can read the IMEIs set below.
        grant(Manifest.permission.READ_PHONE_STATE);
        synchronized (StubServer.class) {
            StubServer.users.add(row("email", "budi@mail.example", "password", "Rahasia123", "name", "BUDI",
                    "imei1", "", "imei2", ""));
        }
    }

    private LoginActivity login(String imei1, String password) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Slot 0 varies per call to simulate a different phone; slot 1 stays "222".
        shadowOf(tm).setImei(0, imei1);
        shadowOf(tm).setImei(1, "222");
        // started the way the launcher starts it: through the manifest's MAIN/LAUNCHER entry
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ic.bravo247");
        LoginActivity activity = (LoginActivity) Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // Confirms the manifest's launch entry resolves to LoginActivity, not another screen.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        type(activity, R.id.etEmail, "budi@mail.example");
        type(activity, R.id.etPassword, password);
        click(activity, R.id.btnLogin);
        return activity;
    }

    @Test
    public void loginStoresTheSessionAndOpensTheMenuThenAnotherPhoneIsSentToPindahHp() {
        Intent next = started(login("111", "Rahasia123"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("budi@mail.example", RuntimeEnvironment.getApplication()
                .getSharedPreferences("session", Context.MODE_PRIVATE).getString("email", ""));

        // Same account and password after the first login, but from slot-0 IMEI 999.
        // PindahHpActivity must receive 999 as KirimImei1.
        next = started(login("999", "Rahasia123"));
        assertEquals(PindahHpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("999", next.getStringExtra("KirimImei1"));
    }
}
