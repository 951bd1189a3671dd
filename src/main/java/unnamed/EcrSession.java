/*
 * Talks to the cash register over a serial line and stores what it reports. open starts a daemon
 * thread whose poll loop sends POLL requests and drains the port through an EcrFrameReader that
 * has this session as its listener. Sale lines end up in ecr_sales through handleMessage, and
 * payments end up in ecr_payments through the record methods. send resets state to 0 and stamps
 * sentAt, and the loop reads both to decide when to poll again.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

import purejavacomm.SerialPort;

/**
 * The session with the cash register: sends requests, polls it, and stores the sale lines and
 * payments it reports in tables ecr_sales and ecr_payments.
 */
public final class EcrSession implements PaymentRecorder {
	/** 0 request sent, 1 acknowledged, 2 answered or refused. */
	volatile int state = 2;
	final OutputWriter output;
	final EcrResponseParser parser = new EcrResponseParser();
	final EcrFrameReader reader;
	String lastRequest;
	private volatile long sentAt;

	EcrSession(InputStream input, OutputStream outputStream, SerialPort port) {
		output = new OutputWriter(outputStream);
		reader = new EcrFrameReader(input, port);
		reader.setListener(this);
	}

	/** Opens the serial port and starts polling. */
	public static EcrSession open(String portName) throws Exception {
		SerialPort port = Main.openPort(portName);
		EcrSession session = new EcrSession(port.getInputStream(), port.getOutputStream(), port);
		Thread poll = new Thread(session::poll, "ecr");
		poll.setDaemon(true);
		poll.start();
		return session;
	}

	public final void send(String request) {
		lastRequest = request;
		state = 0;
		sentAt = System.currentTimeMillis();
		output.writeAndFlush(parser.encodeRequest(request));
	}

	private void poll() {
		while (true) {
			try {
				long waited = System.currentTimeMillis() - sentAt;
				// Polls again 300 ms after the last request once state is 2, or after 3000 ms
				// whatever the state, so an unanswered request is resent; sentAt starts at 0, so
				// the first pass sends at once.
				if (state == 2 && waited > 300 || waited > 3000) send(EcrCommands.POLL);
				reader.readAvailable();
			} catch (Throwable t) {
				Log.error(this, t);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** Stores a sale line. */
	final void handleMessage(MessageData data) {
		store("insert into ecr_sales (code, quantity, type) values (?, ?, ?)", data.code, data.quantity, data.type.name());
	}

	private void store(String sql, Object... params) {
		try {
			AppContext.getService().update(sql, params);
		} catch (SQLException e) {
			// A failed insert is only logged, so that row is lost.
			Log.error(this, e);
		}
	}

	final PaymentRecorder getPaymentRecorder() {
		return this;
	}

	private void recordPayment(PaymentType type, double currentTotal, double restToPay) {
		store("insert into ecr_payments (type, current_total, rest_to_pay) values (?, ?, ?)", type.toString(), currentTotal, restToPay);
	}

	@Override
	public final void recordCash(double currentTotal, double restToPay) {
		recordPayment(PaymentType.NUMERAR, currentTotal, restToPay);
	}

	@Override
	public final void recordTicket(double currentTotal, double restToPay) {
		recordPayment(PaymentType.TICKET, currentTotal, restToPay);
	}

	@Override
	public final void recordCec(double currentTotal, double restToPay) {
		recordPayment(PaymentType.CEC, currentTotal, restToPay);
	}
}
