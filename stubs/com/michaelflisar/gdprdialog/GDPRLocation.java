package com.michaelflisar.gdprdialog;

/** Stand-in for the GDPR dialog library's user location. */
public enum GDPRLocation {
    UNDEFINED, IN_EAA_OR_UNKNOWN, NOT_IN_EAA
}
