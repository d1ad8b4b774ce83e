/*
 * Robolectric tests of the ad classes' values and JSON output: AdSize equality and names, AdError
 * JSON with its cause chain, a parcel form that keeps one cause level, response info gated by a
 * client flag, and adapter responses with credentials. The flag lives in a process-wide singleton,
 * so flagOff resets it after every test.
 */
package app.ads;

import static org.junit.Assert.*;

import android.os.Bundle;

import app.ads2.AdError;
import app.ads2.AdErrorWithResponse;
import app.ads2.AdResponseInfo;
import app.ads2.ResponseInfo;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.internal.AdErrorParcel;
import app.ads.internal.AdapterResponseParcel;
import app.ads.internal.ClientSingletons;
import app.ads.internal.Flag;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @After
    public void flagOff() {
        // Runs after each test, including a failing one, so a LOAD_ERROR_RESPONSE_INFO setting
        // made by one test never leaks into the next.
        ClientSingletons.INSTANCE.flags.set(Flag.LOAD_ERROR_RESPONSE_INFO, false);
    }

    @Test
    public void sizesBuiltApartWithTheSameSizeAreEqualAndDescribed() {
        AdSize banner = new AdSize(320, 50, "as");
        // A size built from the same width, height and suffix equals the constant and has the same
        // hash.
        assertEquals(AdSize.BANNER, banner);
        assertEquals(AdSize.BANNER.hashCode(), banner.hashCode());
        assertEquals("320x50_as", banner.toString());
        assertNotEquals(AdSize.BANNER, AdSize.FULL_BANNER);
        // FLUID prints FULL and AUTO instead of numbers.
        assertEquals("FULLxAUTO_as", AdSize.FLUID.toString());
        // Sizes are also equal when one is built from an AdSizeImpl with the same dimensions.
        assertEquals(AdSize.LEADERBOARD, new AdSize(new app.ads2.AdSizeImpl(728, 90)));
    }

    @Test
    public void errorWritesItsJsonWithCauseAndTextIndented() throws Exception {
        AdError error = new AdError(1, "bad", "dom", new AdError(2, "inner", "dom2"));
        JSONObject json = error.toJson();
        assertEquals(1, json.getInt("Code"));
        assertEquals("bad", json.getString("Message"));
        assertEquals("dom", json.getString("Domain"));
        assertEquals("inner", json.getJSONObject("Cause").getString("Message"));
        // A missing cause is written as the string "null" rather than left out, at every level.
        assertEquals("null", json.getJSONObject("Cause").getString("Cause"));
        // toString is the JSON indented by two spaces.
        assertEquals(json.toString(2), error.toString());
    }

    @Test
    public void errorParcelKeepsOneCauseLevel() {
        AdError deep = new AdError(1, "a", "d", new AdError(2, "b", "d", new AdError(3, "c", "d")));
        AdErrorParcel parcel = deep.toErrorParcel();
        // With three levels, the parcel keeps the direct cause (code 2) and drops that cause's own
        // cause (code 3).
        assertEquals(2, parcel.cause.code);
        assertNull(parcel.cause.cause);
        assertNull(new AdError(1, "a", "d").toErrorParcel().cause);
    }

    @Test
    public void responseInfoIsWrittenOnlyWithTheFlagOnAndAResponse() throws Exception {
        ResponseInfo info = new ResponseInfo("r1", "Adapter", Collections.<AdResponseInfo>emptyList());
        AdErrorWithResponse error = new AdErrorWithResponse(3, "No ad", "dom", null, info);
        // With the flag off, response info is written as "null" even though there is one.
        assertEquals("null", error.toJson().getString("Response Info"));
        ClientSingletons.INSTANCE.flags.set(Flag.LOAD_ERROR_RESPONSE_INFO, true);
        assertEquals("r1", error.toJson().getJSONObject("Response Info").getString("Response ID"));
        assertTrue(error.toString().contains("\"Response ID\": \"r1\""));
        // With the flag on but no ResponseInfo, the output is still "null".
        assertEquals("null", new AdErrorWithResponse(3, "No ad", "dom", null, null).toJson().getString("Response Info"));
    }

    @Test
    public void adapterResponseWritesEveryCredentialAndItsError() throws Exception {
        Bundle credentials = new Bundle();
        credentials.putString("unit", "u1");
        credentials.putInt("tries", 2);
        AdResponseInfo info = new AdResponseInfo(new AdapterResponseParcel("Adapter", 40L, new AdErrorParcel(3, "no fill", "dom", null, null), credentials));
        JSONObject json = info.toJson();
        assertEquals("Adapter", json.getString("Adapter"));
        assertEquals(40L, json.getLong("Latency"));
        // Each bundle entry becomes a Credentials field that keeps its own type.
        assertEquals("u1", json.getJSONObject("Credentials").getString("unit"));
        assertEquals(2, json.getJSONObject("Credentials").getInt("tries"));
        assertEquals("no fill", json.getJSONObject("Ad Error").getString("Message"));
        // A response without an error writes "null" for Ad Error.
        assertEquals("null", new AdResponseInfo(new AdapterResponseParcel("A", 1L, null, new Bundle())).toJson().getString("Ad Error"));
        // Added after json was built, so only the later toString sees the NaN; JSONObject rejects
        // NaN, and toString falls back to its fixed error text.
        credentials.putDouble("bad", Double.NaN);
        assertEquals("Error forming toString output.", info.toString());
    }
}
