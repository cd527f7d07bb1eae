/*
 * Stand-in for the old socket.io Java client's IOAcknowledge. Written from its callers.
 */
package io.socket;

/**
 * Answers a message that asked for an acknowledgement.
 */
public interface IOAcknowledge {

	void ack(Object... args);
}
