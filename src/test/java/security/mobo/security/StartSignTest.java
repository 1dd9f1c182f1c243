package security.mobo.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** The request sign: MD5 hex of the parameters sorted by key, "k=v" joined with "&". */
public class StartSignTest {
    @Test
    public void signIsMd5OfSortedParametersWhateverTheirOrder() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        assertEquals("ed04c91cf6f6ab5a01a31c0295c5da34", SecurityMgr.mdEncryption(null, params));
        params.put("b", "3");
        assertEquals("62bbcbe03452d6a1c268f1263d5371ed", SecurityMgr.mdEncryption(null, params));
    }
}
