package shape;

/**
 * Router of the share-by-email screen; the screen leaves through its own back navigation, so there
 * is nothing to route yet.
 */
public class PrisaVoRouter {
}
