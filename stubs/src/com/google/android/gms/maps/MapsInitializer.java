// Stand-in for Google Play services (com.google.android.gms.maps), which cannot exist here: nothing to initialise.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

    public static int initialize(Context context) {
        return 0;
    }
}
