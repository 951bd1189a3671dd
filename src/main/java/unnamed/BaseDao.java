package unnamed;

/** Base of the DAOs. */
public abstract class BaseDao {
}
