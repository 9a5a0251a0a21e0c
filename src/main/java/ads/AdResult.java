package ads;

/**
 * The ad a request loaded, as AdListener reports it.
 */
public class AdResult {
}
