/*
 * Holds one shared registry of banner loader instances, loader classes and a type table, all keyed
 * by string; the three maps start null.
 */
package ad.mobo.base.factory;

import ad.mobo.base.interfaces.BannerLoader;

import java.util.HashMap;

public final class LoaderRegistry {

    public static final LoaderRegistry instance = new LoaderRegistry();
    public HashMap<String, BannerLoader> loaderInstances;
    public HashMap<String, Class<? extends BannerLoader>> loaderClasses;
    public HashMap<String, Class<Object>> loaderTypes;

}
