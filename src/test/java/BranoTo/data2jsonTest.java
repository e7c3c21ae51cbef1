/*
 * Tests data2json end to end by writing one day of log inputs under ROOT, calling data2json.main
 * once before any test, and reading back the per-hour JSON files under OUT. All tests share that
 * single run, so the @BeforeClass step must finish before any assertion. Each test then reaches
 * the events through events, event, data and render, which expect a top-level "events" array whose
 * items hold "data" and "render" objects. The @AfterClass step deletes every path in WRITTEN.
 */
package BranoTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Lays out one day of logs (1 July 2020) where main reads them, runs main once, and reads back the
 * per-hour files it writes. Each job's events fall in an hour of their own.
 */
public class data2jsonTest {
	/**
	 * On Windows this is E:/fdc_logs/ESOC; on any other OS it is /fdc_logs/ESOC.
	 */
	static final String ROOT = data2json.OS.contains("windows") ? "E:/fdc_logs/ESOC" : "/fdc_logs/ESOC";
	static final Path DAY = Paths.get(ROOT, "2020", "2020_07_01");
	/**
	 * Directory split by year, month and day, where hourFile looks for the hourly outputs.
	 */
	static final Path OUT = Paths.get(ROOT, "GNS_data", "2020", "07", "01");
	/**
	 * Every path the class creates or reads back, so removeWritten can delete them; indices 1 and
	 * 2 are the manual and sites report files written in runMain.
	 */
	static final Path[] WRITTEN = { DAY, Paths.get(ROOT, "2020", "GNS_manual_report.txt"),
			Paths.get(ROOT, "2020", "GNS_sites_report.txt"), OUT, Paths.get("json", "GNS_reports.json") };

	@BeforeClass
	public static void runMain() throws IOException {
		// The first record's start is in ISO form and is expected to yield no event. The second
		// record falls at hour 09 on the test day, and the third is on 30 June, which test at 129
		// expects to leave no June directory.
		write(WRITTEN[1], "start:2020-07-01T08:00:00Z", "title:Unread date", "description:skipped",
				"start:2020/07/01 09:00:00 UTC", "end:2020/07/01 09:30:00 UTC", "title:Antenna maintenance", "satellite:IS_0102", "description:planned work", "start:2020/06/30 09:00:00 UTC",
				"end:2020/06/30 09:30:00 UTC", "title:Old maintenance", "satellite:IS_0102", "description:old work");
		// The two hagrp commands and the OFFLINE error give the three hour-10 events. The last
		// line has no date, and linesThatDoNotParseAreDropped expects its grp9 to appear nowhere.
		write(DAY.resolve("vcs/engine_A.log"),
				"2020/07/01 10:20:30 VCS INFO V-16-1-50135 User admin fired command: hagrp -offline grp1 node1 from localhost",
				"2020/07/01 10:40:30 VCS INFO V-16-1-50135 User admin fired command: hagrp -online -any grp1 from localhost",
				"2020/07/01 10:50:30 VCS ERROR V-16-1-10205 (node1) Resource(res1) became OFFLINE unexpectedly on its own",
				"no date VCS INFO V-16-1-50135 User admin fired command: hagrp -offline grp9 node1 from localhost");
		// A blank line, then one path:content record; tests expect GNS1 as the system, taken from
		// the path, and the double quotes turned into single ones.
		write(WRITTEN[2], "", ROOT + "/2020/sites/GNS1/2020_07_01/logs/FUC.log:07/01/20 11:20:30.123 link \"down\" on FUC");
		// Expected per hour: at 12, the two Major a1 alerts merge into one event and the Critical
		// c1 alert stays separate. At 13, 14 and 15, each start/end pair becomes one event, plus
		// the not-verified check and the not-started ranging.
		write(DAY.resolve("eas_alert/alerts.log"),
				eas("12:10:00", "a1", "TM_MANAGER", "Major", "Battery voltage out of limits on IS_0102 bus A"),
				eas("12:40:00", "a1", "TM_MANAGER", "Major", "Battery voltage out of limits on IS_0102 bus B"),
				eas("12:30:00", "c1", "TM_MANAGER", "Critical", "Thermal control failure on IS_0102 panel"),
				eas("13:00:00", "c2", "OPE_MANAGER", "Info", "IS_0102, CMD_0001, TC_SWITCH : ACTIVATED"),
				eas("13:30:00", "c2", "OPE_MANAGER", "Info", "IS_0102, CMD_0001, TC_SWITCH : FINISHED"),
				eas("13:45:00", "c2", "CMD_MANAGER", "Info", "IS_0102 TC_CHECK not verified"),
				eas("14:00:00", "c2", "RNG_MANAGER", "Info", "RNG_0001, SC IS_0102, KIRUNA, SC IS_0102, Type Range:TWO_WAY : Started"),
				eas("14:10:00", "c2", "RNG_MANAGER", "Info", "RNG_0001, SC IS_0102, KIRUNA, SC IS_0102, Type Range:TWO_WAY : Aborted"),
				eas("14:20:00", "c2", "RNG_MANAGER", "Info",
						"RNG_0002, Ranging on antenna( KIR_0001 ), Satellite( IS_0103) : Not started after time-out by ( RNG )."),
				eas("15:00:00", "c2", "DSM_MANAGER", "Info", "IIC_LOAD, satellite( IS_0102 ), IIC : Activated"),
				eas("15:30:00", "c2", "DSM_MANAGER", "Info", "IIC_LOAD, satellite( IS_0102 ), IIC : Terminated"));
		// Only three pipe fields instead of the eighteen that eas builds; tests expect no hour-16
		// file from it.
		write(DAY.resolve("eas_alert/short.log"), "7|07/01/2020 16:00:00|short line");
		// The relative json directory is made before main runs; WRITTEN lists
		// json/GNS_reports.json inside it, so cleanup removes both.
		Files.createDirectories(Paths.get("json"));
		data2json.main();
	}

	@AfterClass
	public static void removeWritten() throws IOException {
		for (Path path : WRITTEN) {
			if (Files.exists(path))
				try (Stream<Path> walk = Files.walk(path)) {
					// Reverse order puts children before their parents, so each directory is
					// already empty when its delete is called.
					walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				}
			// Empty parents go too, up to the first that holds something else.
			for (File parent = path.toAbsolutePath().toFile().getParentFile(); parent != null && parent.delete(); parent = parent.getParentFile())
				;
		}
	}

	/**
	 * Creates missing parent directories, then replaces any existing file, writing one UTF-8 line
	 * per argument.
	 */
	static void write(Path file, String... lines) throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	/** An eas_alert line: field 1 and 2 the time, 3 the Critical key, 7 the manager, 12 the severity, 17 the message. */
	static String eas(String time, String key, String manager, String severity, String message) {
		// For example, eas("12:10:00", "a1", "TM_MANAGER", "Major", msg) gives "1|07/01/2020
		// 12:10:00|07/01/2020 12:10:00|a1|s|IS_0102|x|TM_MANAGER|x|0|x|x|Major|x|x|x|x|msg".
		return "1|07/01/2020 " + time + "|07/01/2020 " + time + "|" + key + "|s|IS_0102|x|" + manager + "|x|0|x|x|"
				+ severity + "|x|x|x|x|" + message;
	}

	static File hourFile(String hour) {
		// For example, hourFile("12") resolves to OUT/GNS_report_2020_07_01_12.json.
		return OUT.resolve("GNS_report_2020_07_01_" + hour + ".json").toFile();
	}

	static String text(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	static JSONArray events(String hour) throws Exception {
		// Checked first, so a missing hour fails with a readable message instead of an I/O
		// exception from text.
		assertTrue("no file for hour " + hour, hourFile(hour).exists());
		// A top-level value that is not an object, or an "events" value that is not an array, ends
		// in a ClassCastException.
		return (JSONArray) ((JSONObject) new JSONParser().parse(text(hourFile(hour)))).get("events");
	}

	/** The one event of that hour whose title holds the given text. */
	static JSONObject event(String hour, String title) throws Exception {
		JSONObject found = null;
		// Titles match by substring, so callers may pass part of a title. A second match fails
		// through assertNull, which keeps the chosen event unambiguous.
		for (Object event : events(hour))
			if (data(event, "title").contains(title)) {
				assertNull("two events titled " + title, found);
				found = (JSONObject) event;
			}
		assertTrue("no event titled " + title + " at hour " + hour, found != null);
		return found;
	}

	static String data(Object event, String key) {
		// String.valueOf turns a missing key into "null", so callers compare text instead of
		// handling null.
		return String.valueOf(((JSONObject) ((JSONObject) event).get("data")).get(key));
	}

	static String render(JSONObject event, String key) {
		return String.valueOf(((JSONObject) event.get("render")).get(key));
	}

	@Test
	public void manualReportRecordOfTheDayIsAReportEvent() throws Exception {
		JSONObject report = event("09", "Antenna maintenance");
		assertEquals("REPORT", data(report, "system"));
		assertEquals("2020/07/01 09:00:00 UTC", report.get("start"));
		assertEquals("2020/07/01 09:30:00 UTC", report.get("end"));
		// The 30 June record must not have produced a June output directory.
		assertFalse(Paths.get(ROOT, "GNS_data", "2020", "06").toFile().exists());
	}

	@Test
	public void vcsLinesBecomeStopRestartAndOfflineEvents() throws Exception {
		assertEquals("icon/ob_stop.png", render(event("10", "user admin stopped grp1"), "image"));
		assertEquals("icon/ob_start.png", render(event("10", "user admin restarted grp1"), "image"));
		JSONObject offline = event("10", "res1 became OFFLINE unexpectedly ");
		assertEquals("icon/ob_stop.png", render(offline, "image"));
		assertEquals("VCS", data(offline, "system"));
	}

	@Test
	public void sitesLineIsTitledFromItsLogFile() throws Exception {
		JSONObject site = event("11", "FUC-");
		assertEquals("GNS1", data(site, "system"));
		assertEquals(ROOT + "/2020/sites/GNS1/2020_07_01/logs/FUC.log:07/01/20 11:20:30.123 link 'down' on FUC",
				data(site, "description"));
	}

	@Test
	public void majorAlarmsOfOneHourAreGroupedAndCriticalStandsAlone() throws Exception {
		assertEquals(2, events("12").size());
		// The a1 alert at 12:40 does not appear as an event of its own; its merged title is
		// expected to end with "and 1 more...".
		JSONObject major = event("12", "Major:Battery voltage out of limits  and 1 more...");
		assertEquals("ALM", data(major, "system"));
		assertEquals("#0c9a2a", render(major, "color"));
		JSONObject critical = event("12", "Critical:Thermal control failure on IS_");
		assertEquals("Critical", data(critical, "status"));
		assertEquals("#b60236", render(critical, "color"));
	}

	@Test
	public void commandActivatedThenFinishedIsOneEventAndNotVerifiedIsAnIssue() throws Exception {
		JSONObject command = event("13", "TC_SWITCH");
		assertEquals("CMD", data(command, "system"));
		assertEquals("FINISHED", data(command, "status"));
		// EAS events are expected to carry Date.toString-style times in UTC, unlike the slash
		// format of the report event.
		assertEquals("Wed Jul 01 13:00:00 UTC 2020", command.get("start"));
		assertEquals("Wed Jul 01 13:30:00 UTC 2020", command.get("end"));
		JSONObject issue = event("13", "TC_CHECK not verified");
		assertEquals("CMD_ISSUE", data(issue, "status"));
		assertEquals("icon/ob_check_failed.png", render(issue, "image"));
	}

	@Test
	public void rangingStartedThenAbortedIsOneEventAndNotStartedFails() throws Exception {
		assertEquals(2, events("14").size());
		JSONObject aborted = event("14", "KIRUNA");
		assertEquals("ABORTED", data(aborted, "status"));
		assertEquals("Wed Jul 01 14:00:00 UTC 2020", aborted.get("start"));
		assertEquals("Wed Jul 01 14:10:00 UTC 2020", aborted.get("end"));
		JSONObject failed = event("14", "- RNG failed");
		assertEquals("FAILED", data(failed, "status"));
		assertEquals("RNG", data(failed, "system"));
	}

	@Test
	public void iicActivatedThenTerminatedIsOneEvent() throws Exception {
		JSONObject iic = event("15", "- IIC");
		assertEquals("IIC", data(iic, "system"));
		assertEquals("IS_0102", data(iic, "satellite").trim());
		assertEquals("FINISHED", data(iic, "status"));
		assertEquals("Wed Jul 01 15:00:00 UTC 2020", iic.get("start"));
		assertEquals("Wed Jul 01 15:30:00 UTC 2020", iic.get("end"));
	}

	@Test
	public void eventsAreSplitByHourIntoStrictJson() throws Exception {
		// Three events from four VCS lines, because the undated grp9 line is dropped.
		assertEquals(3, events("10").size());
		for (String hour : new String[] { "09", "10", "11", "12", "13", "14", "15" }) {
			String text = text(hourFile(hour));
			// Adjacent "}{" would mean two events written without a comma between them. The "}]}"
			// ending rules out a trailing comma after the last event.
			assertFalse(hour + ": events not separated", text.contains("}{"));
			assertTrue(hour + ": comma after the last event", text.endsWith("}]}"));
		}
	}

	@Test
	public void linesThatDoNotParseAreDropped() throws Exception {
		// Scans every hour file of the day for the undated grp9 line.
		for (File file : OUT.toFile().listFiles())
			assertFalse(text(file).contains("grp9"));
		assertFalse(hourFile("16").exists());
		// Hours 12 and 13 keep exactly two events each, so no extra event comes from a merged or
		// unmatched line.
		assertEquals(2, events("12").size());
		assertEquals(2, events("13").size());
	}
}
