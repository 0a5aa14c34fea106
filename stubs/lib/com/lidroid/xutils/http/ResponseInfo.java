package com.lidroid.xutils.http;

/** Stand-in for xUtils 2, which no registry serves: what a request gave. */
public class ResponseInfo<T> {
	/**
	 * Holds only the result; xUtils also carries status and headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
