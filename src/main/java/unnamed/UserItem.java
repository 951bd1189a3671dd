package unnamed;

/** A user, as it is named in lists; equal when the ids are. */
public class UserItem {
	public int id;
	public String name;

	public UserItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UserItem && ((UserItem) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}
}
