/*
 * Holds init adapters by name; AdManager walks them to add test ids.
 */
package ad.mobo.base.init;

import java.util.HashMap;

public final class InitConfig {
    public HashMap<String, InitAdapter> adapters = new HashMap<>();
}
