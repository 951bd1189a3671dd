/*
 * Lists four outcomes of a read: acknowledged, refused, a good message and a bad one.
 */
package unnamed;

public enum ReadEvent {
	ACK_READ, NACK_READ, MESSAGE_OK, MESSAGE_ERROR
}
