package unnamed;

/** A user with its group and scope; id 0 until it is saved. */
public final class UserRecord extends UserItem {
	public UserGroup group;
	public UserScope scope;

	public UserRecord(int id, String name, UserGroup group, UserScope scope) {
		super(id, name);
		this.group = group;
		this.scope = scope;
	}
}
