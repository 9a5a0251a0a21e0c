package ads;

/**
 * A request for an ad, as AdListener reports it.
 */
public interface AdRequest {
}
