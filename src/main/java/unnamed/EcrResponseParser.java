/*
 * Converts cash register response bytes into MessageData and builds framed requests. parseResponse
 * takes the serial and a sequence digit from fixed offsets, then walks ';'-separated fields: the
 * first character of field 2 selects the message type, and type '3' goes on to read a payment type
 * and numbered amount fields. encodeRequest frames a string as four 0xFF bytes, LF, payload, CR
 * and a big-endian CRC-16 of payload plus CR, the same scheme EcrFrameReader checks. Both methods
 * reuse instance buffers, so calls on one instance must not overlap.
 */
package unnamed;

public final class EcrResponseParser {
	private StringBuilder textBuffer = new StringBuilder();
	private Crc16Table crcLookup = new Crc16Table();

	// fields of a response are separated by ';'; index counts the fields seen so far
	public final MessageData parseResponse(byte[] data, int length) {
		int index;
		MessageData messageData = new MessageData();
		messageData.type = MessageType.UNDEFIEND;

		try {
			byte element;
			index = 0;
			textBuffer.delete(0, textBuffer.length());
			// The serial is up to the first six bytes, read as characters.
			for (int i = 0; i < data.length && i < 6; i++) {
				element = data[i];
				textBuffer.append((char) element);
			}
			messageData.serial = textBuffer.toString();
			// The sequence is a single ASCII digit at offset 7; for example, '5' (53) gives "5",
			// and any non-digit gives "0". A buffer shorter than 8 bytes throws, and the result
			// becomes ERROR.
			element = data[7];
			if (element >= 48 && element <= 57) {
				element = (byte) (element - 48);
			} else {
				element = 0;
			}
			messageData.sequence = String.valueOf(element);
			textBuffer.delete(0, textBuffer.length());
			byte temp;
			// The walk starts again at byte 0, so the serial and sequence bytes count as fields
			// too; index is the number of ';' seen before byte i.
			for (int i = 0; i < length; i++) {
				byte currentElement = data[i];
				// Only the first character of field 2 is examined. 'A', 'F' and 'B' return at
				// once, '1' and '7' set a type and go on, and '3' parses a payment. Any other
				// character leaves UNDEFIEND and parsing continues.
				if (index == 2) {
					switch ((char) currentElement) {
						case 'A':
							messageData.type = MessageType.TYPE_A;
							return messageData;
						case '7':
							messageData.type = MessageType.TYPE_7;
							break;
						case 'F':
							messageData.type = MessageType.TYPE_B;
							return messageData;
						case 'B':
							messageData.type = MessageType.TYPE_B;
							return messageData;
						case '1':
							messageData.type = MessageType.TYPE_1;
							break;
						case '3':
							textBuffer.delete(0, textBuffer.length());
							// For '3' the next byte must be ';', otherwise the message is returned
							// still UNDEFIEND.
							currentElement = data[++i];
							if (currentElement != ';') {
								return messageData;
							} else {
								index++;
								// The first character of field 3 selects the payment type. An
								// empty field, meaning ';' comes at once, gives NUMERAR and counts
								// that separator as well; any unlisted character returns
								// UNDEFIEND.
								currentElement = data[++i];
								i++;
								switch ((char) currentElement) {
									case ';':
										messageData.paymentType = PaymentType.NUMERAR;
										index++;
										break;
									case '1':
										messageData.paymentType = PaymentType.CEC;
										break;
									case '3':
										messageData.paymentType = PaymentType.TICKET;
										break;
									case '2':
										messageData.paymentType = PaymentType.EUR;
										break;
									default:
										return messageData;
								}

								// The rest of the buffer is read field by field. Field 19 is the
								// current total and field 10 the rest to pay, while fields 8 and 9
								// must parse as integers or the result becomes ERROR.
								while (i < length) {
									if (index == 19) {
										textBuffer.delete(0, textBuffer.length());
										do {
											if (i >= length || (temp = data[i]) == ';') {
												break;
											}
											textBuffer.append((char) temp);
											i++;
										} while (true);
										messageData.currentTotal = NumberUtils.parseNumber(textBuffer.toString());
									} else if (index == 10) {
										textBuffer.delete(0, textBuffer.length());
										do {
											if (i >= length || (temp = data[i]) == ';') {
												break;
											}
											textBuffer.append((char) temp);
											i++;
										} while (true);
										messageData.restToPay = NumberUtils.parseNumber(textBuffer.toString());
									} else if (index == 11) {
										textBuffer.delete(0, textBuffer.length());
										do {
											if (i >= length || (temp = data[i]) == ';') {
												break;
											}
											textBuffer.append((char) temp);
											i++;
										} while (true);
										NumberUtils.parseNumber(textBuffer.toString());
									} else if (index == 9) {
										textBuffer.delete(0, textBuffer.length());
										do {
											if (i >= length || (temp = data[i]) == ';') {
												break;
											}
											textBuffer.append((char) temp);
											i++;
										} while (true);
										Integer.parseInt(textBuffer.toString());
									} else if (index == 8) {
										textBuffer.delete(0, textBuffer.length());
										do {
											if (i >= length || (temp = data[i]) == ';') {
												break;
											}
											textBuffer.append((char) temp);
											i++;
										} while (true);
										Integer.parseInt(textBuffer.toString());
									}
									if (data[i] == ';') {
										index++;
									}
									i++;
								}
								// TYPE_3 is set only after the whole buffer has been walked, so an
								// exception on the way leaves ERROR instead.
								messageData.type = MessageType.TYPE_3;
								break;
							}
					}
					// Moves onto the byte after the one-character type, so the check below counts
					// its ';'.
					i++;
				} else if (index == 3) {
					do {
						if (i >= length || (temp = data[i]) == ';') {
							break;
						}
						textBuffer.append((char) temp);
						i++;
					} while (true);
					messageData.code = textBuffer.toString();
				} else if (index != 4) {
					if (index == 5) {
						textBuffer.delete(0, textBuffer.length());
						do {
							if (i >= length || (temp = data[i]) == ';') {
								break;
							}
							textBuffer.append((char) temp);
							i++;
						} while (true);
						messageData.quantity = NumberUtils.parseNumber(textBuffer.toString());
					} else if (index == 6) {
						return messageData;
					}
				}
				// The bound check is needed because the field loops above can stop at the end of
				// the buffer.
				if (i < length && data[i] == ';') {
					index++;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			messageData.type = MessageType.ERROR;
		}
		return messageData;
	}

	private byte[] encodeBuffer = new byte[256];

	public final byte[] encodeRequest(String request) {
		// Sized at 13 bytes plus the payload, of which 8 plus the payload are written; for
		// example, a two-character request fills 10 of 15 bytes and the last 5 stay 0.
		byte[] requestBuffer = new byte[9 + request.length() + 4];
		int index = 0;
		for (int i = 0; i < 4; i++) {
			requestBuffer[index++] = -1;
		}
		// Skips position 4, which is set to LF on the next line.
		index++;
		requestBuffer[4] = 10;
		int stringIndex = 0;
		while (stringIndex < request.length()) {
			// Each char is cut to its low byte and also copied into encodeBuffer for the CRC.
			// encodeBuffer's 256 bytes, counting the CR, limit a request to 255 characters.
			encodeBuffer[stringIndex] = requestBuffer[index++] = (byte) request.charAt(stringIndex);
			stringIndex++;
		}
		encodeBuffer[stringIndex++] = 13;
		requestBuffer[index++] = 13;
		// CRC over the payload including the trailing CR
		int crcValue = 0;
		for (int i = 0; i < stringIndex; i++) {
			int tableIndex = (encodeBuffer[i] ^ crcValue >> 8) & 0xff;
			crcValue = crcLookup.table[tableIndex] ^ crcValue << 8;
		}
		short crc = (short) crcValue;
		// The CRC goes out high byte first, the order in which EcrFrameReader reads it back.
		requestBuffer[index++] = (byte) (crc >> 8);
		requestBuffer[index++] = (byte) crc;
		for (int i = index; i < 5; i++) {
			requestBuffer[i] = -1;
		}
		return requestBuffer;
	}
}
