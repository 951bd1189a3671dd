package unnamed;

/** Told when the user picks an item, and of other events of the picking component. */
public interface SelectionListener {
	void onSelect(Object selected);

	void onEvent(Object source, Object target, int eventType);
}
