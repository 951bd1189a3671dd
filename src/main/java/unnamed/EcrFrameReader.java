/*
 * Reads frames from a serial cash register link and turns them into events. readAvailable pulls
 * chunks of bytes, and processBytes runs a four-state parser whose state survives between chunks
 * in parseState, filling the inherited frameBuffer until the two CRC bytes after a CR are in. The
 * frame's CRC-16 is recomputed with the shared lookup table and compared with the received bytes.
 * handleEvent then logs, acknowledges, parses the payload with the listener's parser, and moves
 * the listener's state between 0, 1 and 2 or records a payment. setListener must be called before
 * frames arrive, because handleEvent reads and writes the listener's fields.
 */
package unnamed;

import java.io.InputStream;

import purejavacomm.SerialPort;
import purejavacomm.UnsupportedCommOperationException;

public final class EcrFrameReader extends SerialReader {
	// 0: waiting for ACK/NACK/LF, 1: reading payload up to CR, 2 and 3: reading the two CRC bytes
	private int parseState = 0;

	public EcrFrameReader(InputStream input, SerialPort port) {
		super(input, port);
	}

	@Override
	protected final void processBytes(byte[] data, int length) {
		byte element;
		// A copy of the chunk as received; it is passed to handleEvent only to log the raw bytes.
		byte[] originalData = new byte[length];
		System.arraycopy(data, 0, originalData, 0, length);
		int index = 0;

		while (index < length) {
			switch (parseState) {
				case 0:
					// frameLength is reset at the start of each frame search, so any partial frame
					// is dropped. Bytes are skipped until ACK (0x6), NACK (0x15) or LF (0xA) is
					// found.
					for (frameLength = 0; index < length; ) {
						if ((element = data[index]) == 0x6) {
							handleEvent(ReadEvent.ACK_READ, originalData);
							break;
						} else if (element == 0x15) {
							handleEvent(ReadEvent.NACK_READ, originalData);
							break;
						} else if (element == 0xA) {
							parseState = 1;
							break;
						}
						index++;
					}
					// Steps past the byte that ended the scan; the LF itself is never stored in
					// the frame.
					index++;
					break;
				case 1:
					while (index < length) {
						if ((element = data[index]) == 0xD) {
							parseState = 2;
							// The CR is kept in the frame, so the CRC below covers payload plus
							// CR, the same span encodeRequest uses.
							frameBuffer[frameLength] = 0xD;
							frameLength++;
							break;
						} else {
							frameBuffer[frameLength] = element;
							frameLength++;
						}
						index++;
					}
					index++;
					break;
				// States 2 and 3 each take one byte, so the two CRC bytes can arrive in separate
				// chunks.
				case 2:
					frameBuffer[frameLength] = data[index];
					frameLength++;
					parseState = 3;
					index++;
					break;
				case 3:
					frameBuffer[frameLength] = data[index];
					frameLength++;
					parseState = 0;
					// CRC over everything before the two trailing checksum bytes
					int crc = 0;
					for (int position = 0; position < frameLength - 2; position++) {
						// Table-driven CRC-16, high byte first: the byte XOR the top of the
						// running value selects the table entry, then the value shifts left by 8.
						// Bits above 16 pile up but are dropped by the short cast below.
						int tableIndex = (frameBuffer[position] ^ crc >> 8) & 0xff;
						crc = crcTable.table[tableIndex] ^ crc << 8;
					}
					// The received CRC is big-endian; for example, bytes 0x12 and 0x34 give
					// 0x1234, which is compared as a 16-bit value.
					if ((short) crc == (short) (frameBuffer[frameLength - 2] << 8 & 0xFF00 | frameBuffer[frameLength - 1] & 0xFF)) {
						handleEvent(ReadEvent.MESSAGE_OK, originalData);
					} else {
						handleEvent(ReadEvent.MESSAGE_ERROR, originalData);
					}
					// Returns once a frame is complete, so any bytes after its CRC in this chunk
					// are not parsed.
					return;
				default:
					break;
			}
		}
	}

	/**
	 * Reacts to one parser outcome. Every exception, including ones from the session's output or
	 * parser, is printed and not rethrown.
	 */
	private void handleEvent(ReadEvent event, byte[] data) {
		try {
			switch (event) {
				case ACK_READ: {
					Log.info(this, "reading ACK from ECR");
					Log.debug(this, "FIRE EVENT : Raw Data : " + new String(data));
					// ACK moves the listener from state 0 to 1 only; in any other state it is just
					// logged.
					if (listener.state == 0) {
						listener.state = 1;
					}
					break;
				}
				case NACK_READ: {
					Log.error(this, "reading NACK from ECR");
					Log.debug(this, "FIRE EVENT : Raw Data : " + new String(data));
					// NACK sets state 2 whatever the current state is.
					listener.state = 2;
					break;
				}
				case MESSAGE_OK: {
					// payload without the trailing CR and the two CRC bytes
					byte[] messageData = new byte[frameLength - 3];
					System.arraycopy(frameBuffer, 0, messageData, 0, frameLength - 3);
					EcrMessage message = new EcrMessage(messageData);
					Log.debug(this, "reading message from ECR: " + message);
					Log.debug(this, "FIRE EVENT : Raw Data : " + new String(data));
					// The frame is acknowledged before its content is parsed; the ACK is only
					// written here and is flushed at the end of this case.
					listener.output.write(EcrCommands.ACK);
					byte[] response = message.data;
					Log.info(listener, "Receptionat : " + new String(response));
					MessageData parsedData = listener.parser.parseResponse(response, response.length);
					if (parsedData.type == MessageType.TYPE_A) {
						Log.debug(listener, "data :" + parsedData + "\tstate = " + listener.state);
					} else {
						Log.info(listener, "data :" + parsedData + "\tstate = " + listener.state);
					}
					// In state 1, which an ACK leads to, any reply other than TYPE_B resends
					// lastRequest, and the state becomes 2 either way.
					if (listener.state == 1) {
						if (parsedData.type != MessageType.TYPE_B) {
							listener.send(listener.lastRequest);
						}
						listener.state = 2;
					}
					MessageType type = parsedData.type;
					if (type == MessageType.TYPE_A) {
						if (listener.state == 1) {
							listener.state = 2;
						}
					} else if (type == MessageType.TYPE_1) {
						listener.handleMessage(parsedData);
					} else if (type == MessageType.TYPE_7) {
						listener.handleMessage(parsedData);
					} else if (type == MessageType.TYPE_3) {
						Log.info(listener, "TOTAL = " + parsedData.type + ", " + parsedData.currentTotal);
						try {
							PaymentRecorder recorder = listener.getPaymentRecorder();
							PaymentType paymentType = parsedData.paymentType;
							double currentTotal = parsedData.currentTotal;
							double restToPay = parsedData.restToPay;
							switch (paymentType) {
								case NUMERAR:
									recorder.recordCash(currentTotal, restToPay);
									break;
								case TICKET:
									recorder.recordTicket(currentTotal, restToPay);
									break;
								case CEC:
									recorder.recordCec(currentTotal, restToPay);
									break;
								default:
									break;
							}
						} catch (Throwable t) {
							t.printStackTrace();
						}
						listener.state = 2;
					} else {
						listener.state = 2;
					}
					try {
						// Flushes the underlying stream directly, which pushes out the ACK written
						// above.
						listener.output.output.flush();
					} catch (Throwable t) {
						t.printStackTrace();
					}
					break;
				}
				case MESSAGE_ERROR:
					Log.error(this, "crc error");
					break;
				default:
					break;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * The first read waits up to 50 ms. After that, reads use 10 ms until the parser is back in
	 * state 0 or a read gets no bytes.
	 */
	@Override
	public final void readAvailable() {
		try {
			try {
				port.enableReceiveTimeout(50);
				int bytesRead = input.read(readBuffer);
				// -1 means end of stream; a zero-byte read still reaches processBytes, which does
				// nothing for length 0.
				if (bytesRead != -1) {
					processBytes(readBuffer, bytesRead);
					// keep reading until the current frame is complete
					port.enableReceiveTimeout(10);
					while (parseState != 0) {
						int nextBytes = input.read(readBuffer);
						// a read with no bytes leaves the rest of the frame to the next call
						if (nextBytes <= 0) break;
						processBytes(readBuffer, nextBytes);
					}
				}
			} catch (UnsupportedCommOperationException e) {
				e.printStackTrace();
			}
		} catch (Throwable t) {
			// An IOException from read reaches the caller undeclared, while a failure to set the
			// timeout is only printed above.
			throw sneakyThrow(t);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
