/** Stand-in for Fetch2's EnqueueAction. The stand-in always acts as REPLACE_EXISTING: it overwrites the file. */
package com.tonyodev.fetch2;

public enum EnqueueAction {
    REPLACE_EXISTING, INCREMENT_FILE_NAME, DO_NOT_ENQUEUE_IF_EXISTING, UPDATE_ACCORDINGLY
}
