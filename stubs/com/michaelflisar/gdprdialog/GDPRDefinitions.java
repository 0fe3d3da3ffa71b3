package com.michaelflisar.gdprdialog;

/** Stand-in for the GDPR dialog library's known networks. */
public final class GDPRDefinitions {

    public static final GDPRNetwork ADMOB = new GDPRNetwork("AdMob");

    private GDPRDefinitions() {
    }
}
