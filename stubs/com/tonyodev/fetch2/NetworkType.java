/** Stand-in for Fetch2's NetworkType (kept on the request; the network is always used). */
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL, WIFI_ONLY
}
