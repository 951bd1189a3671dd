package unnamed;

/** Record types of the cash register's answers. */
public enum MessageType {
	UNDEFIEND, TYPE_A, TYPE_B, TYPE_1, TYPE_7, TYPE_3, ERROR
}
