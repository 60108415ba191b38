/*
 * Checks Util's URL classifiers against sample addresses: which checks are prefix matches and
 * which are exact, and that case and scheme both count. It then checks myEquals by its result and
 * by the lines it appends to the log file on external storage.
 */
package in.org.miberio.samvaad.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void ownServerIsAnHttpsPrefixMatch() {
        assertTrue(Util.isOurServer("https://join.confhub-a.example/app/room?id=1"));
        assertTrue(Util.isOurServer("https://www.confhub-c.example/"));
        // The accepted prefix includes the slash after the host, so the bare host fails, and so
        // does a longer host such as the .net one below.
        assertFalse(Util.isOurServer("https://www.confhub-c.example"));
        assertFalse(Util.isOurServer("http://join.confhub-a.example/app/"));
        // Matching is on the raw string, so an upper-case host fails, and so does the address when
        // it appears only later in the string.
        assertFalse(Util.isOurServer("https://JOIN.confhub-a.example/app/"));
        assertFalse(Util.isOurServer("https://other.example/https://join.confhub-a.example"));
        assertFalse(Util.isOurServer("https://join.confhub-a.example.net/app/"));
    }

    @Test
    public void homeAndSchedulePagesAreExactMatches() {
        assertTrue(Util.isOurServerHomePage("https://join.confhub-a.example/app/"));
        assertTrue(Util.isOurServerHomePage("https://join.confhub-a.example/app"));
        assertTrue(Util.isOurServerHomePage("https://join.confhub-a.example/"));
        assertTrue(Util.isOurServerHomePage("https://join.confhub-a.example"));
        // Home pages are compared whole, so a query string makes the URL fail.
        assertFalse(Util.isOurServerHomePage("https://join.confhub-a.example/app/?room=1"));
        assertFalse(Util.isOurServerHomePage("https://bblb.confhub-c.example"));
        assertTrue(Util.isSchedulePage("https://join.confhub-a.example/app/schedule"));
        // A trailing slash alone is enough to fail the schedule check.
        assertFalse(Util.isSchedulePage("https://join.confhub-a.example/app/schedule/"));
    }

    @Test
    public void loginAndPaymentPagesArePrefixMatches() {
        assertTrue(Util.isOurServerLoginPage("https://join.confhub-a.example/app/login?next=home"));
        assertTrue(Util.isOurServerLoginPage("https://www.confhub-c.example/app/login"));
        assertFalse(Util.isOurServerLoginPage("https://external.confhub-a.example/app/login"));
        assertTrue(Util.isPayUBiz("https://secure.payu.in/_payment"));
        assertFalse(Util.isPayUBiz("https://payu.in/"));
        // The prefix includes the slash after the host, so a host that only starts with
        // secure.payu.in fails.
        assertFalse(Util.isPayUBiz("https://secure.payu.in.example/"));
    }

    @Test
    public void validUrlsParseAsUris() {
        assertTrue(Util.isValid("https://join.confhub-a.example/app/"));
        // A missing scheme fails, and so does a bare space, which URI syntax does not allow.
        assertFalse(Util.isValid("join.confhub-a.example"));
        assertFalse(Util.isValid("https://join.confhub-a.example/a room"));
    }

    @Test
    public void myEqualsMatchesTheQuotedValueAndLogsEachComparison() throws Exception {
        // A LogReport is built before the comparisons, because the log file they write to is read
        // back below.
        new LogReport(RuntimeEnvironment.getApplication());
        // Only the quoted value matches here, although its case differs from the expected value;
        // the plain yes and the string null both give false.
        assertTrue(Util.myEquals("isPresenter", "\"Yes\"", "yes"));
        assertFalse(Util.myEquals("isPresenter", "yes", "yes"));
        assertFalse(Util.myEquals("isPresenter", "null", "null"));

        List<String> lines = Files.readAllLines(
                new File(Environment.getExternalStorageDirectory(), "miberio_samvaad_logs.txt").toPath());
        // contains compares whole lines, so the log entry must match this exact text, spacing
        // included.
        assertTrue(lines.contains("serverKey isPresenter ->serverValue \"Yes\" equals to yes =true"));
        assertTrue(lines.contains("serverKey isPresenter ->serverValue null equals to null =false"));
    }
}
