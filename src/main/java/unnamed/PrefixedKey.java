/*
 * Plain holder of public fields; toString joins prefix and suffix with an underscore, so "a" and
 * "b" give "a_b".
 */
package unnamed;

import java.util.Collection;
import java.util.Vector;

public final class PrefixedKey {
	public String prefix;
	public String suffix;
	public Vector items;
	public Collection entries;
	public String label;
	public int count;
	public double amount;
	public long timestamp;

	@Override
	public final String toString() {
		return prefix + "_" + suffix;
	}
}
