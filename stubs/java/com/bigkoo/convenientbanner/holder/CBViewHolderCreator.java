// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner), not served: written from the app's callers.
package com.bigkoo.convenientbanner.holder;

/** Makes one Holder per banner page. */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
