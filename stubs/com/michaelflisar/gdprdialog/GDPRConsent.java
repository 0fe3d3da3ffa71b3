package com.michaelflisar.gdprdialog;

/** Stand-in for the GDPR dialog library's consent levels. */
public enum GDPRConsent {
    UNKNOWN, NO_CONSENT, NON_PERSONAL_CONSENT_ONLY, PERSONAL_CONSENT;

    public boolean isPersonalConsent() {
        return this == PERSONAL_CONSENT;
    }
}
