package com.michaelflisar.gdprdialog;

/** Stand-in for the GDPR dialog library's ways of checking the user's location. */
public enum GDPRLocationCheck {
    DEFAULT, TELEPHONY, TIMEZONE, LOCALE
}
