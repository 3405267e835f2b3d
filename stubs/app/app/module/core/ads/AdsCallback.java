// Stand-in for the maker's ads module callback (app.module.core.ads): no ad is ever shown, so nothing calls back.
package app.module.core.ads;

public interface AdsCallback {
}
