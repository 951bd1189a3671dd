/*
 * Lists the three scopes a UserRecord can have: SHOP, RESTAURANT or ALL.
 */
package unnamed;

public enum UserScope {
	SHOP, RESTAURANT, ALL
}
