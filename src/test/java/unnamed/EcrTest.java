/*
 * Tests the cash register session without a device by feeding frames built by EcrStandIn straight
 * into its reader, then checking the bytes written back and the rows in ecr_sales and
 * ecr_payments. The last test links two pseudo-terminals with socat, so a real serial port sees a
 * frame arrive in two parts.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

import purejavacomm.SerialPort;

public class EcrTest {
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	/**
	 * The constructor starts no poll thread, so nothing is written unless a frame is acknowledged
	 * or a test calls send.
	 */
	private final EcrSession session = new EcrSession(InputStream.nullInputStream(), written, null);

	private void receive(byte[] frame) {
		session.reader.processBytes(frame, frame.length);
	}

	private static String payment(String type, String rest, String total) {
		return "123456;3;3;" + type + ";;;;;1;1;" + rest + ";" + total + ";;;;;;;;" + total + ";";
	}

	@Test
	public void framesWithARightChecksumAreStoredAndOthersOnlyLogged() throws Exception {
		TestDb.exec("delete from ecr_sales");
		byte[] broken = EcrStandIn.frame("123456;1;1;SUPA;Supa;1.000;");
		// Bumping the last byte spoils the checksum.
		broken[broken.length - 1]++;
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			receive(broken);
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString().contains("crc error"));
		// A bad frame gets no acknowledgement and no row.
		assertEquals(0, written.size());
		assertEquals("0", TestDb.query("select count(*) from ecr_sales"));

		receive(EcrStandIn.frame("123456;1;1;SUPA;Supa;1.500;"));
		receive(EcrStandIn.frame("123456;2;7;APA;Apa;2;"));
		// Each good frame is answered with one ACK byte, 6.
		assertArrayEquals(new byte[] {6, 6}, written.toByteArray());
		assertEquals("2", TestDb.query("select count(*) from ecr_sales"));
		// The record type is stored by its enum name, TYPE_1 or TYPE_7, taken from the third
		// field.
		assertEquals("1.5", TestDb.query("select quantity from ecr_sales where code = 'SUPA' and type = 'TYPE_1'"));
		assertEquals("2.0", TestDb.query("select quantity from ecr_sales where code = 'APA' and type = 'TYPE_7'"));
	}

	@Test
	public void paymentsAreRecordedButEur() throws Exception {
		TestDb.exec("delete from ecr_payments");
		// The payment type is the fourth field: an empty one is stored as NUMERAR, 1 as CEC and 3
		// as TICKET, while type 2 is not stored, hence three rows.
		receive(EcrStandIn.frame(payment("", "0.00", "60.00")));
		receive(EcrStandIn.frame(payment("1", "10.00", "50.00")));
		receive(EcrStandIn.frame(payment("3", "0.00", "10.00")));
		receive(EcrStandIn.frame(payment("2", "0.00", "12.00")));
		assertEquals("3", TestDb.query("select count(*) from ecr_payments"));
		// The helper takes rest before total, so the CEC frame gives current_total 50 and
		// rest_to_pay 10.
		assertEquals("50.0", TestDb.query("select current_total from ecr_payments where type = 'CEC'"));
		assertEquals("10.0", TestDb.query("select rest_to_pay from ecr_payments where type = 'CEC'"));
		assertEquals("60.0", TestDb.query("select current_total from ecr_payments where type = 'NUMERAR'"));
		assertEquals("10.0", TestDb.query("select current_total from ecr_payments where type = 'TICKET'"));
		assertEquals(2, session.state);
	}

	@Test
	public void theParserTellsTheRecordTypes() {
		EcrResponseParser parser = new EcrResponseParser();
		// A gives TYPE_A, B and F give TYPE_B, and 1, 7 and 3 give their types; a quantity that is
		// no number gives ERROR, while an unknown type or payment type 9 gives UNDEFIEND.
		String[][] cases = {{"000001;0;A;", "TYPE_A"}, {"000001;0;B;", "TYPE_B"}, {"000001;0;F;", "TYPE_B"},
				{"000001;0;1;C;N;2;", "TYPE_1"}, {"000001;0;7;C;N;2;", "TYPE_7"}, {payment("3", "0", "5"), "TYPE_3"},
				{"000001;0;1;C;N;doi;", "ERROR"}, {"000001;0;3x;", "UNDEFIEND"}, {payment("9", "0", "5"), "UNDEFIEND"}};
		for (String[] c : cases) {
			byte[] data = c[0].getBytes();
			assertEquals(c[0], c[1], parser.parseResponse(data, data.length).type.name());
		}
		// 21 is the byte length of that text; the second field is the sequence, the fourth the
		// code and the sixth the quantity.
		MessageData sale = parser.parseResponse("000001;7;1;COD;N;2.5;".getBytes(), 21);
		assertEquals("COD", sale.code);
		assertEquals(2.5, sale.quantity, 0);
		assertEquals("7", sale.sequence);
	}

	@Test
	public void aRequestCarriesAChecksumTheFramingAccepts() {
		session.send(EcrCommands.POLL);
		byte[] request = written.toByteArray();
		written.reset();
		// Feeding the encoded POLL back into the reader shows that request and reply use the same
		// framing and checksum, as the reader answers with ACK.
		receive(request);
		assertArrayEquals(EcrCommands.ACK, written.toByteArray());
	}

	@Test
	public void aFrameCutShortOnThePortIsFinishedByTheNextRead() throws Exception {
		File app = new File("target/ecr-pty"), device = new File("target/ecr-device");
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + app.getAbsolutePath(),
				"pty,raw,echo=0,link=" + device.getAbsolutePath()).start();
		// Waits until socat has created both links.
		ValidatorTest.await("the pseudo-terminals", () -> app.exists() && device.exists());
		try (FileOutputStream out = new FileOutputStream(device)) {
			SerialPort port = Main.openPort(app.getAbsolutePath());
			EcrSession ecr = new EcrSession(port.getInputStream(), port.getOutputStream(), port);
			TestDb.exec("delete from ecr_sales");
			byte[] frame = EcrStandIn.frame("123456;1;1;SUPA;Supa;1.000;");
			// Only the first 10 bytes are written, so the frame is incomplete.
			out.write(frame, 0, 10);
			Thread reader = new Thread(ecr.reader::readAvailable);
			reader.setDaemon(true);
			reader.start();
			reader.join(2000);
			// readAvailable must return within 2 seconds instead of blocking on the missing bytes.
			assertFalse(reader.isAlive());
			out.write(frame, 10, frame.length - 10);
			ecr.reader.readAvailable();
			assertEquals("1", TestDb.query("select count(*) from ecr_sales"));
			port.close();
		} finally {
			socat.destroy();
		}
	}
}
