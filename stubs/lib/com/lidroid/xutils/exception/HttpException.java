package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2, which no registry serves: a failed request. */
public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}
}
