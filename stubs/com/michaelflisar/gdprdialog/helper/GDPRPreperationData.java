/** Stand-in for the GDPR dialog library's data gathered before the dialog is shown. */
package com.michaelflisar.gdprdialog.helper;

import com.michaelflisar.gdprdialog.GDPRLocation;

public class GDPRPreperationData {

    private final GDPRLocation location;

    public GDPRPreperationData(GDPRLocation location) {
        this.location = location;
    }

    public GDPRLocation getLocation() {
        return location;
    }
}
