package com.michaelflisar.gdprdialog;

/** Stand-in for the GDPR dialog library's ad network description: just a name. */
public class GDPRNetwork {

    private final String name;

    public GDPRNetwork(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
