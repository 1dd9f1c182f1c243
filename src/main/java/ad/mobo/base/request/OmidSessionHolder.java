/*
 * Creates a session object and a tracker built around it from one of several bundled OMID library
 * copies, chosen by sdkIndex.
 */
package ad.mobo.base.request;

import java.util.HashMap;

public final class OmidSessionHolder {
    public  Object session;
    public  Object tracker;
    public OmidSessionHolder(int sdkIndex) {
        // Indexes 2 to 5 each pick one library copy; any other value, including 0 and 1, falls
        // back to two empty HashMaps, so neither field is left null.
        switch (sdkIndex){
            case 2:{
                session = new com.iab.omid.library.adcolony.c.c();
                tracker = new com.iab.omid.library.adcolony.c.b((com.iab.omid.library.adcolony.c.c) session);
                break;
            }
            case 3:{
                session = new com.iab.omid.library.fyber.c.c();
                tracker = new com.iab.omid.library.fyber.c.b((com.iab.omid.library.fyber.c.c) session);
                break;
            }
            case 4:{
                session = new com.iab.omid.library.mmadbridge.c.c();
                tracker = new com.iab.omid.library.mmadbridge.c.b((com.iab.omid.library.mmadbridge.c.c) session);
                break;
            }
            case 5: {
                session = new com.iab.omid.library.vungle.c.c();
                tracker = new com.iab.omid.library.vungle.c.b((com.iab.omid.library.vungle.c.c) session);
                break;
            }
            default:{
                session  = new HashMap<>();
                tracker = new HashMap<>();
            }
        }
    }




}
