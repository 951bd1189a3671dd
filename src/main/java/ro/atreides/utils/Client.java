/*
 * A customer row as filled by AppContext.readClient; toString gives the name shown in combos.
 */
package ro.atreides.utils;

public final class Client {
	public int id;
	public String name;
	public String phone;
	public String email;
	public String city;
	public String country;
	public String cui;
	public String j;

	@Override
	public final String toString() {
		return name;
	}
}
