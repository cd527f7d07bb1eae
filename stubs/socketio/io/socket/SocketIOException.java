/*
 * Stand-in for the old socket.io Java client's SocketIOException. Written from its callers.
 */
package io.socket;

/**
 * A failed connection or a server error.
 */
public class SocketIOException extends Exception {

	private static final long serialVersionUID = 1L;

	public SocketIOException(String message) {
		super(message);
	}

	public SocketIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
