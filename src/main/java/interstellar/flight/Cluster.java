package interstellar.flight;

/**
 * A star cluster: the type of the renderers' up9 field.
 */
public class Cluster {
}
