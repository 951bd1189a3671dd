package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Finds the components of a panel, and answers the next dialog as a user would. */
final class Gui {
	static AbstractButton button(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()))
				return (AbstractButton) component;
			if (component instanceof Container) {
				AbstractButton found = button((Container) component, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The first component of that class inside the container. */
	static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) return type.cast(component);
			T found = component instanceof Container ? find((Container) component, type) : null;
			if (found != null) return found;
		}
		return null;
	}

	/** Presses the button with that text in the next dialog that shows; the thread ends once it has. */
	static Thread answerDialog(String text) {
		Thread answer = new Thread(() -> {
			for (int tries = 0; tries < 200; tries++) {
				for (Window window : Window.getWindows()) {
					AbstractButton found = window instanceof JDialog && window.isShowing() ? button(window, text) : null;
					if (found != null) {
						SwingUtilities.invokeLater(found::doClick);
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		answer.setDaemon(true);
		answer.start();
		return answer;
	}
}
