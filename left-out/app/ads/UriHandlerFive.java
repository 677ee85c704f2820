/*
 * A final UriResolver subclass that adds no fields or methods of its own.
 */
package app.ads;

import app.uri.UriResolver;

public final class UriHandlerFive extends UriResolver {
}
