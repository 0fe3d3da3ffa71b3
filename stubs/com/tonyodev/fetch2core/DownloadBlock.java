/** Stand-in for Fetch2's DownloadBlock: downloads here are never split into blocks. */
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
