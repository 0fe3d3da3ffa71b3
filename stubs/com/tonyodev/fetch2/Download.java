/** Stand-in for Fetch2's Download: what the listeners are told about a request. */
package com.tonyodev.fetch2;

public interface Download {
    /** The path of the file the URL is written to. */
    String getFile();

    String getUrl();
}
