/** Stand-in for Fetch2's Priority (kept on the request; the queue runs in order). */
package com.tonyodev.fetch2;

public enum Priority {
    LOW, NORMAL, HIGH
}
