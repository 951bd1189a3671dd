package unnamed;

/** Told when its tab is shown. */
public interface TabListener {
	void onTabShown();
}
