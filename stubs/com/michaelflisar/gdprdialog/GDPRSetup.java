package com.michaelflisar.gdprdialog;

/** Stand-in for the GDPR dialog library's setup; only no-consent and forced selection change the dialog. */
public class GDPRSetup {

    boolean allowNoConsent;
    boolean forceSelection;

    /**
     * The networks are dropped here, though the library's setup keeps them and shows them in its
     * dialog.
     */
    public GDPRSetup(GDPRNetwork... networks) {
    }

    public GDPRSetup withPrivacyPolicy(String url) {
        return this;
    }

    public GDPRSetup withAllowNoConsent(boolean allowNoConsent) {
        this.allowNoConsent = allowNoConsent;
        return this;
    }

    public GDPRSetup withPaidVersion(boolean paidVersion) {
        return this;
    }

    public GDPRSetup withCheckRequestLocation(GDPRLocationCheck... checks) {
        return this;
    }

    public GDPRSetup withExplicitAgeConfirmation(boolean explicitAgeConfirmation) {
        return this;
    }

    public GDPRSetup withForceSelection(boolean forceSelection) {
        this.forceSelection = forceSelection;
        return this;
    }

    public GDPRSetup withLoadAdMobNetworks(String... publisherIds) {
        return this;
    }
}
