/*
 * A single no-argument action; SubcategoriesRegistry runs those registered for an event.
 */
package unnamed;

public interface Refreshable {
	void execute();
}
