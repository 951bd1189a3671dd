package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import purejavacomm.SerialPort;

/**
 * The bill validator on the serial port named by validator_port: stacks each bill held in escrow,
 * keeps the sum and count of the bills in its cassette, and shows its events in Main's status label.
 */
public final class BillValidator extends BillValidatorThread implements ValidatorListener {
	private final String portName;
	private SerialPort port;
	final ValidatorState state = new ValidatorState();

	BillValidator(String portName, String stateFile) {
		this.portName = portName;
		listener = this;
		setDaemon(true);
		state.persistentFile = stateFile;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(stateFile))) {
			state.summInValidator = in.readDouble();
			state.billsInValidator = in.readInt();
			state.fiscalBons = in.readInt();
		} catch (IOException e) {
			Log.info(this, "no saved state in " + stateFile);
		}
	}

	/** Opens the port when it is closed; when polling has stopped, closes it first, to open it again. */
	@Override
	public final void onTick() {
		if (port != null) onDisconnect();
		try {
			port = Main.openPort(portName);
			input = port.getInputStream();
			output = port.getOutputStream();
			setRunning(true);
		} catch (Exception e) {
			Main.showStatus("Validator: portul " + portName + " nu raspunde");
			port = null;
			setRunning(false);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ignored) {
			}
		}
	}

	@Override
	public final void onDisconnect() {
		if (port != null) port.close();
		port = null;
	}

	@Override
	public final void onResponse(ValidatorFrame frame) {
	}

	@Override
	public final void onStatus(String status) {
		Main.showStatus("Validator: " + status);
	}

	@Override
	public final void onError(String errorCode, String errorDesc) {
		Main.showStatus("Validator: " + errorCode + " - " + errorDesc);
	}

	@Override
	public final void onFatalError(String errorCode, String errorDesc) {
		onError(errorCode, errorDesc);
	}

	@Override
	public final void onEscrow(double billAmount) {
		stackBill();
		state.summInValidator += billAmount;
		state.billsInValidator++;
		state.save();
		Main.showStatus("Validator: " + billAmount + " RON primit; in casa " + state.summInValidator + " RON, "
				+ state.billsInValidator + " bancnote");
	}

	/** The cassette was emptied. */
	@Override
	public final void onCasetteOpened() {
		state.summInValidator = 0.0;
		state.billsInValidator = 0;
		state.save();
	}

	@Override
	public final void onIdle() {
	}
}
