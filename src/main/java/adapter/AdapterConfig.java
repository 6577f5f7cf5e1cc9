package adapter;

/**
 * The configuration that an adapter hands to each ad it loads.
 */
public class AdapterConfig {
}
