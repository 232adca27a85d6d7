/*
 * Checks Menu7, the menu that opens the attendance report, the location report form and the
 * location report history. The location entry depends on state: with the fine-location permission
 * and a simulated GPS fix, it forwards the coordinates as string extras. Without the permission it
 * only asks for it, and once granted with no fix it shows a dialog offering the GPS settings
 * instead of opening a screen. The fix helper feeds the location through Robolectric's shadow
 * LocationManager. The opened helper reads which activity a button started.
 */
package com.ic.bravo247.hexagon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class Menu7ActivityTest extends ServerTest {

    /** A GPS fix at the given place, as the device's location provider would report it. */
    private static void fix(double lat, double lon) {
        // The fix is pushed through the shadow of the application's LocationManager, so any
        // listener or last-known lookup in the activity sees it as a GPS reading.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // The time is set to now so the reading counts as current, not stale.
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    /**
     * Clicks the button and returns the class name of the activity it started; this fails with a
     * NullPointerException if the click started nothing.
     */
    private static String opened(Menu7Activity a, int button) {
        click(a, button);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuOpensAttendanceLocationReportWithCoordinatesAndHistory() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        fix(-6.2, 106.8);
        Menu7Activity a = Robolectric.buildActivity(Menu7Activity.class).setup().get();
        // The attendance report button needs no location, so it opens directly.
        assertEquals(MenuLaporanAbsensiActivity.class.getName(), opened(a, R.id.btnLaporanAbsensi));
        click(a, R.id.btnLaporanLokasi);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MenuLaporanLokasiActivity.class.getName(), next.getComponent().getClassName());
        // The coordinates travel as strings, so -6.2 arrives as "-6.2", not as a double.
        assertEquals("-6.2", next.getStringExtra("lat"));
        assertEquals("106.8", next.getStringExtra("lon"));
        assertEquals(MenuLaporanLokasiHistoriActivity.class.getName(), opened(a, R.id.btnHistoriLaporanLokasi));
    }

    @Test
    public void locationEntryAsksPermissionThenShowsGpsDialogWithoutFix() {
        // No permission is granted and no fix is simulated in this test, so both branches of the
        // location entry can be reached.
        Menu7Activity a = Robolectric.buildActivity(Menu7Activity.class).setup().get();
        click(a, R.id.btnLaporanLokasi);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // No dialog is shown before the permission is answered.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // the only thing started is the system's permission prompt, no screen of the app
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        // A second read returns null, so the click started nothing else.
        assertNull(shadowOf(a).getNextStartedActivity());

        // After the grant the same click passes the permission check; with no fix it stops at the
        // GPS dialog.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        click(a, R.id.btnLaporanLokasi);
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS is not enabled. Do you want to go to settings menu?", shadowOf(gps).getMessage().toString());
        // While the dialog is up, no report screen has been started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
