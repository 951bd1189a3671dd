/*
 * Lists the four user groups a UserRecord can belong to.
 */
package unnamed;

public enum UserGroup {
	ADMINISTRATOR, MANAGER, CASHIER, WAITER
}
