package org.videolan.libvlc;

/** Stand-in for the old LibVLC, which no registry serves: see LibVLC. */
public class Util {
	private static LibVLC instance;

	public static synchronized LibVLC getLibVlcInstance() throws LibVlcException {
		// Never throws here; the old LibVLC throws when its native setup fails.
		if (instance == null) {
			instance = new LibVLC();
		}
		return instance;
	}
}
