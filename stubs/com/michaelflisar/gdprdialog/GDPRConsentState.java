package com.michaelflisar.gdprdialog;

/** Stand-in for the GDPR dialog library's stored consent. */
public class GDPRConsentState {

    private final GDPRConsent consent;

    GDPRConsentState(GDPRConsent consent) {
        this.consent = consent;
    }

    public GDPRConsent getConsent() {
        return consent;
    }
}
