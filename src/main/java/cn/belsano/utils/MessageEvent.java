/*
 * Immutable holder for one text message, set once in the constructor.
 */
package cn.belsano.utils;

public class MessageEvent {
	public final String message;

	public MessageEvent(String message) {
		this.message = message;
	}
}
