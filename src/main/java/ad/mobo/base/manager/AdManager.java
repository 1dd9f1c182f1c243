/*
 * Single shared holder of the ad config router, init adapters, default rules and the test-mode
 * flag.
 */
package ad.mobo.base.manager;

import ad.mobo.base.adconfig.AdConfigRules;
import ad.mobo.base.adconfig.PushConfigRouter;
import ad.mobo.base.init.InitAdapter;
import ad.mobo.base.init.InitConfig;

import java.util.Collection;

public final class AdManager {
    public static final AdManager instance = new AdManager();
    public PushConfigRouter adConfig;
    public InitConfig initConfig;
    public AdConfigRules defaultConfig = new AdConfigRules(0);
    public boolean testMode = false;

    /**
     * Only switching test mode on touches adapters, giving each registered InitAdapter a test id.
     * Switching it off just clears the flag, and nothing is done while initConfig is null.
     */
    public final void setTestMode(boolean test) {
        testMode = test;
        if (testMode) {
            if (initConfig != null) {
                Collection<InitAdapter> adapters = initConfig.adapters.values();
                for (InitAdapter adapter : adapters) {
                    adapter.addTestId();
                }
            }
        }
    }

}
