package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;

public class ValidatorTest {
	/**
	 * Polls up to 400 times at 100 ms, about 40 s, then asserts once more, so that a failure
	 * message carries the current status text.
	 */
	static void await(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) Thread.sleep(100);
		assertTrue(what + ", status: " + Main.status.getText(), condition.getAsBoolean());
	}

	@Test
	public void framesCarryTheirLengthAndChecksum() {
		assertArrayEquals(new byte[] {0x02, 0x03, 0x06, 0x33, (byte) 0xDA, (byte) 0x81}, ValidatorCommand.POLL.code);
		assertArrayEquals(new byte[] {0x02, 0x03, 0x06, 0x30, 0x41, (byte) 0xB3}, ValidatorCommand.RESET.code);
		// The byte at index 2 holds the frame's total length, which ValidatorStandIn uses to size
		// its read buffer.
		assertEquals(12, ValidatorCommand.ENABLE_BILL_TYPES.code[2]);
		assertEquals(ResponseCode.ESCROW_POSITION_EVENT, new ValidatorFrame(ValidatorCommand.frame(0x80, 3)).getResponseCode());
		// A code with no known meaning gives null rather than an exception; FailureCode behaves
		// the same way.
		assertNull(new ValidatorFrame(ValidatorCommand.frame(0x7F)).getResponseCode());
		assertEquals(RejectCode.INSERTION, RejectCode.fromCode((byte) 0x60));
		assertNull(FailureCode.fromCode((byte) 0x01));
	}

	@Test
	public void billsAreStackedCountedAndTheCassetteEmptied() throws Exception {
		File link = new File("target/validator-pty"), saved = new File("target/validator-test.state");
		// The saved state is deleted so that the bill count and sum start from zero.
		saved.delete();
		// The events are a 10 bill, a reject, a 50 bill, a failure, an opened cassette, a busy
		// wait and then silence.
		ProcessBuilder standIn = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + link.getAbsolutePath(),
				"EXEC:java unnamed.ValidatorStandIn 10 reject 50 failure cassette busy stop").redirectErrorStream(true)
				.redirectOutput(new File("target/validator-standin.log"));
		standIn.environment().put("CLASSPATH", "target/classes" + File.pathSeparator + "target/test-classes");
		Process process = standIn.start();
		try {
			// socat creates the link only once it is running, and the validator can't open the
			// port before that.
			await("the pseudo-terminal", link::exists);
			BillValidator validator = new BillValidator(link.getAbsolutePath(), saved.getPath());
			validator.start();
			await("the first bill", () -> validator.state.billsInValidator == 1);
			await("the reject", () -> Main.status.getText().contains("REJECTING_CODE - INSERTION"));
			await("the second bill", () -> validator.state.billsInValidator == 2);
			// A second validator on the port "none" only loads the state file, which by now holds
			// a sum of 10 + 50 = 60.
			assertEquals(60.0, new BillValidator("none", saved.getPath()).state.summInValidator, 0);
			await("the failure", () -> Main.status.getText().contains("GENERIC_FAILURE_ERROR - STACK_MOTOR_FAILURE"));
			await("the emptied cassette", () -> validator.state.billsInValidator == 0);
			// Opening the cassette clears both the live count and the saved sum.
			assertEquals(0.0, new BillValidator("none", saved.getPath()).state.summInValidator, 0);
			await("the timeout", () -> Main.status.getText().contains("TIMEOUT"));
		} finally {
			process.destroy();
		}
	}
}
