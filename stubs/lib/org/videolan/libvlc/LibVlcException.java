package org.videolan.libvlc;

/** Stand-in for the old LibVLC, which no registry serves: see LibVLC. */
public class LibVlcException extends Exception {
}
