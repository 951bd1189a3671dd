package unnamed;

/** Names one connection of a DbConnections set; identity only. */
public final class ConnectionKey {
}
