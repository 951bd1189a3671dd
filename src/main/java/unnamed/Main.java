/*
 * Builds the Swing window on the event thread, with tabs for invoices, quick sales, users and an
 * editable currency table, and a status label at the bottom. After showing it, it opens the cash
 * register session and starts the bill validator when their ports are configured. openPort also
 * serves EcrSession.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import purejavacomm.CommPortIdentifier;
import purejavacomm.SerialPort;

import ro.atreides.facturi.gui.AddFacturaPanel;
import ro.atreides.facturi.gui.EasySellFacturiPanel;

/** The start: one window with a tab for each job and the bill validator's status at the bottom. */
public final class Main {
	static final JLabel status = new JLabel(" ");

	public static void main(String[] args) {
		SwingUtilities.invokeLater(Main::show);
	}

	/** Shows a device's status in the window's bottom label, from any thread. */
	static void showStatus(String text) {
		// Label updates are handed to the event thread, so serial threads can call this.
		SwingUtilities.invokeLater(() -> status.setText(text));
	}

	/** Opens a serial port at 9600 baud, 8 data bits, 1 stop bit, no parity. */
	static SerialPort openPort(String name) throws Exception {
		// The port is opened under the owner name "facturare", waiting up to 2000 ms if another
		// program holds it.
		SerialPort port = (SerialPort) CommPortIdentifier.getPortIdentifier(name).open("facturare", 2000);
		port.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		return port;
	}

	private static void show() {
		JFrame frame = new JFrame("Facturare");
		JTabbedPane tabs = new JTabbedPane();
		EditableTableAdapter valute = new EditableTableAdapter(new String[] {"Nume", "Activa", "Curs"},
				new ValuteTableModel(), ValuteDao.getInstance().getAll());
		tabs.addTab("Factura", new AddFacturaPanel());
		tabs.addTab("EasySell", new EasySellFacturiPanel());
		tabs.addTab("Utilizatori", new UsersOwner());
		tabs.addTab("Valute", new JScrollPane(new JTable(valute)));
		frame.add(tabs, BorderLayout.CENTER);
		frame.add(status, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(900, 600);
		frame.setVisible(true);
		String ecrPort = ConfigManager.getInstance().getString("ecr_port");
		try {
			// An empty ecr_port setting leaves the cash register off; a failure to open it is
			// logged and shown in the status label instead of stopping the window.
			if (!ecrPort.isEmpty()) EcrSession.open(ecrPort);
		} catch (Exception e) {
			Log.error(frame, e);
			showStatus("Casa de marcat nu a pornit pe " + ecrPort + ": " + e);
		}
		String validatorPort = ConfigManager.getInstance().getString("validator_port");
		if (!validatorPort.isEmpty())
			new BillValidator(validatorPort, ConfigManager.getInstance().getString("validator_state")).start();
	}
}
