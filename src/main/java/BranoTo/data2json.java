/*
 * Reads several kinds of text logs for each day, turns the lines that fall within that day into
 * timeline events in one JSON document, then splits that document into one file per event hour.
 * main builds the day's input paths and a UTC day range, opens one writer on json/GNS_reports.json
 * under the working directory, and passes it to each converter in turn; each converter appends
 * event objects. The three converters that read the eas folder run only when that folder exists.
 * save then parses the file back, groups the events by the path buildFile derives from each start,
 * and writes each group as its own events file.
 */
package BranoTo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class data2json {
	static final Charset ENCODING = StandardCharsets.UTF_8;
	/**
	 * Lower-cased OS name; main checks it for "windows" to choose drive-letter input and output
	 * paths instead of root-based ones.
	 */
	public static String OS = System.getProperty("os.name").toLowerCase();

	
	/**
	 * Lines queued by ACP2json's three passes, in the order found; ACP2json later turns each one
	 * into an event.
	 */
	private ArrayList<String> ACPList=new ArrayList<String>();
	/**
	 * Lines queued by RNG2json's second pass; duplicates are removed into a local copy before
	 * events are built.
	 */
	private ArrayList<String> RNGList=new ArrayList<String>();
	/**
	 * Sum of the final local counts added by VCS2json, RNG2json, ACP2json and limits2json;
	 * report2json and sites2json never add to it. Each converter counts up from the value main
	 * passes in, which is 0.
	 */
	public Integer count_line_total = 0;
	// display or not debug info
	private boolean ob_debug = true;

	

	/**
	 * Output path model whose /yyyy, /mm and /dd parts buildFile replaces with parts of an event's
	 * start date.
	 */
	private String pathModel = null;
	/**
	 * Relative path of the combined day file; main writes it under user.dir and save reads it back
	 * by this relative name.
	 */
	private String jsonFileName="json/GNS_reports.json";
	/**
	 * Maps each parsed event to its output file path. Events are JSON maps that each carry a
	 * random id, so two events never clash as keys even when their other fields match.
	 */
	private Hashtable<JSONObject, String> database = new Hashtable<JSONObject, String>();
	/**
	 * Number of events per output file path; its keys are exactly the files save writes.
	 */
	private Hashtable<String, Integer> files = new Hashtable<String,Integer>();
	
	
	
	 /**
	  * Only buildFile reads the model, so a new instance starts with empty lists, empty tables and
	  * a zero total.
	  */
	 data2json(String currentPathModel) {
		 pathModel=currentPathModel;
		
	 }
	 
	/*
	 * Display/Print/log a message on screen
	 * 
	 * Message is displayed if ob_debug is true 
	 * 
	 * msg : message
	 * 
	 * err : "info" = print on standard output, null = not printed, other values print on error output
	 */
		public void log(Object msg, String err) {
			// A message passes only when debugging is on, both arguments are non-null and it is
			// not main's missing-folder notice, which is therefore never shown. err is compared
			// with == to a literal; callers pass literals, which Java interns, so "info" goes to
			// standard output and other texts such as "err" or "Exception" go to standard error.
			if (ob_debug == true && err != null && msg != null && ! msg.equals("No file found ... - Exit.")) {
				if (err == "info") {
					System.out.println(String.valueOf(msg));
				} else {
					System.err.println(String.valueOf(msg));
				}
			}
		}

	/*
	 * Create a JSON from the manual report file.
	 * 
	 * manual_report : path of GNS_manual_report.txt
	 * NOTE: All reports are included in one file.
	 * 
	 * writer : JSON file writer
	 * 
	 * startime: start daterange parameter
	 * 
	 * endtime: end daterange parameter
	 */
	private void report2json(File manual_report, BufferedWriter writer, long startime, long endtime, Integer count_line)
			throws IOException {


		// A missing report file adds nothing to the day's output.
		if (!manual_report.exists()) {
			return;
		}

		// GNS manual_report file content cleaning
		try (Scanner scanner = new Scanner(manual_report, ENCODING.name())) {
			// These values persist across records: a record without its own end, title or
			// satellite line reuses the previous record's value. A title that was never set is
			// written as the text null.
			String lineFromFile = "";
			String start = null;
			String satellite = "";
			String end = null;

			String System = "REPORT";
			String title = null;
			String description = null;
			boolean in_date_range = false;
			while (scanner.hasNextLine()) {
				// Double quotes become single quotes and backslashes are doubled, so the line can
				// sit inside a JSON string as it is. Every reader below does the same.
				lineFromFile = scanner.nextLine().replaceAll("\"", "'").replace("\\", "\\\\");
				// A line containing "start:" is expected to begin with it. The first six
				// characters are dropped and the rest goes to Date's parser. A start it cannot read
				// leaves the record out of range.
				if (lineFromFile.contains("start:")) {
					start = lineFromFile.substring(6, lineFromFile.length());
					
					long current_start = 0;
					try {
						current_start = new Date(start).getTime();
					} catch (Exception e) {}
					if (startime < current_start && current_start < endtime)
						in_date_range = true;
					else
						in_date_range = false;
				}

				// The text after the first four characters is kept verbatim as the end, without
				// being parsed as a date.
				if (lineFromFile.contains("end:")) {
					try {
						end = lineFromFile.substring(4, lineFromFile.length());
					} catch (Exception e) {
						end = null;

					}
				}
				// A line containing "title", "satellite" or "description" anywhere is taken as
				// that field, so one line can fill several fields.
				if (lineFromFile.contains("title")) {
					title = lineFromFile.replace("title:", "");
				}
				if (lineFromFile.contains("satellite")) {
					satellite = lineFromFile;
				}
				// A record is written when its description line is read, so that line must come
				// after the others. The range flag used is the one set by the most recent start
				// line.
				if (lineFromFile.contains("description")) {
					description = lineFromFile;
					if (in_date_range) {
						// The null err keeps this line from printing, and the increment changes
						// only the local count.
						log(String.valueOf(count_line++ + ":" + lineFromFile), null);
						// Each object is written by hand and followed by a comma. Report events
						// use the REPORT system name and have no render block.
						writer.write("  {\"id\":\"" + UUID.randomUUID().toString() + "\",");
						writer.write("  \"start\":\"" + start + "\",");
						if (end != null && end != "") {
							writer.write("  \"end\":\"" + end + "\",");
						}else {
							writer.write("  \"end\":\"\",");
						}
						writer.write("\"data\":{");
						writer.write("\"title\":\"" + title + "\",");
						writer.write("\"satellite\":\"" + satellite + "\",");
						writer.write("\"system\":\"" + System + "\",");
						writer.write("\"description\":\"" + description + "\"");
						writer.write("}},");
					}

				}

			}

		}
	}

	/*
	 * Create a JSON from the VCS engine log and add this line on json file descriptor
	 * 
	 * vcs : path of the VCS engine log
	 * 
	 * writer : JSON file writer
	 * 
	 * startime: start daterange parameter
	 * 
	 * endtime: end daterange parameter
	 */
	private void VCS2json(File vcs, BufferedWriter writer, long startime, long endtime,
			 Integer count_line) throws IOException {
		// A missing engine log adds nothing and leaves the line total unchanged.
		if (!vcs.exists()) {
			return;
		}
		// Selected lines keyed by their full text, so an identical repeated line is kept once, in
		// first-seen order; the value is the line's start text.
		LinkedHashMap<String, String> VCS_map = new LinkedHashMap<String, String>();
		try (Scanner scannerStoreVCS = new Scanner(vcs, ENCODING.name())) {
			String VCS_line = null;

			String satellite = null;


			String System = "VCS";

			String previousStart = "";

			String title = null;
			String description = null;
			boolean in_date_range = false;
			while (scannerStoreVCS.hasNextLine()) {
				VCS_line = scannerStoreVCS.nextLine().replaceAll("\"", "'").replace("\\", "\\\\");
				// Inserting UTC before " VCS" makes the time read as UTC. For example "D T VCS
				// NOTICE ..." becomes "D T UTC VCS NOTICE ...", and fields 0 to 2 then give "D T
				// UTC".
				VCS_line = VCS_line.replace(" VCS", " UTC VCS");
				try {
				// A line whose first three fields are missing or don't parse as a date throws, and
				// the empty catch drops it.
				String[] list = VCS_line.split(" ");
				String start = list[0] + " " + list[1] + " " + list[2];
				long current_start = new Date(list[0] + " " + list[1] + " " + list[2]).getTime();
				if (startime < current_start && current_start < endtime)
					// Keep only relevant commands and events.
					if (VCS_line.contains(" fired command: hagrp -")||
							VCS_line.contains(": Starting ")||
							VCS_line.contains("ERROR: Command failed with exit")||
							VCS_line.contains("became OFFLINE unexpectedly on its own"))
						VCS_map.put(VCS_line, start);
				} catch (Exception e) {
				
				}

			}

			// The second walk builds titles from fixed space-separated positions: field 7 is named
			// as the user, field 12 as the target, or field 13 when field 12 is -any.
			Iterator<Map.Entry<String, String>> itr = VCS_map.entrySet().iterator();
			while (itr.hasNext()) {
				Map.Entry<String, String> entry = itr.next();
				try {
				VCS_line = entry.getKey();
				String[] list = VCS_line.split(" ");
				String start = list[0] + " " + list[1] + " " + list[2];
				String end="";
				// Here the flag means the line matched a title pattern; dates were already checked
				// when the map was filled. Lines kept for ": Starting " or "ERROR: Command failed"
				// match none of the patterns below unless they also hold -offline or -online, so
				// they are not written.
				in_date_range=false;
				if (VCS_line.contains(" -offline ")){
					if (list[12].equals("-any"))
						title="user "+list[7]+" stopped "+list[13];
					else
						title="user "+list[7]+" stopped "+list[12];
					in_date_range=true;
				}
				if (VCS_line.contains(" -online ")){
					if (list[12].equals("-any"))
						title="user "+list[7]+" restarted "+list[13];
					else
						title="user "+list[7]+" restarted "+list[12];
					in_date_range=true;
				}
				// The resource name is field 7 with its Resource( wrapper removed.
				if (VCS_line.contains("became OFFLINE unexpectedly on its own")){
						title=list[7].replace("Resource(","").replace(")","")+" became OFFLINE unexpectedly ";
						in_date_range=true;
				}
				satellite="NA";
				description=VCS_line;
			
					
						
				
					if (in_date_range) {
						// Counted and printed to standard output. An index error from a short line
						// goes to the catch below, which logs the line to standard error and moves
						// on.
						log(String.valueOf(count_line++ + ": VCS-" + VCS_line), "info");
						writer.write("  {\"id\":\"" + UUID.randomUUID().toString() + "\",");
						writer.write("  \"start\":\"" + start + "\",");
						if (end != null && end != "") {
							writer.write("  \"end\":\"" + end + "\",");
						}else {
							writer.write("  \"end\":\"\",");
						}
						writer.write("\"data\":{");
						writer.write("\"title\":\"" + title + "\",");
						writer.write("\"satellite\":\"" + satellite + "\",");
						writer.write("\"system\":\"VCS\",");
						writer.write("\"status\":\"NA\",");
						writer.write("\"description\":\"" + description + "\"");
						writer.write("},");
						writer.write("\"render\":{");
                        writer.write("\"color\":\"#f89e2f\",");

                        // Only titles from the -online branch contain "restarted"; stop and
                        // unexpected-offline events get the stop icon.
                        if (title.contains("restarted"))
                             writer.write("\"image\":\"icon/ob_start.png\",");
                        else
                        	writer.write("\"image\":\"icon/ob_stop.png\",");
                        writer.write("}");

                        writer.write("},");
						
					}
				} catch (Exception e) {
					log("Exception- Skipping :" + VCS_line, "Exception");
				}
			}

		}
		// Adds the local count, which is the number of VCS events written, since counting starts
		// at zero.
		this.count_line_total+=count_line;

	}
	
	/*
	 * Create a JSON from sites files and add this line on json file descriptor
	 * 
	 * sites : path of GNS_sites_report.txt
	 * NOTE: All reports are included in one file.
	 * 
	 * writer : JSON file writer
	 * 
	 * startime: start daterange parameter
	 * 
	 * endtime: end daterange parameter
	 */
	private void sites2json(File sites, BufferedWriter writer, long startime, long endtime, Integer count_line) throws IOException {
		if (!sites.exists()) {
			return;
		}
		String line_site = "";
		try (Scanner scanner = new Scanner(sites, ENCODING.name())) {
			String start = null;
			String end = null;

			String title = null;
			String description = null;
			boolean in_date_range = false;
			while (scanner.hasNextLine()) {
				// Site events never carry an end.
				end="";
				line_site = scanner.nextLine().replaceAll("\"", "'").replace("\\", "\\\\");
				description = line_site;
				// The line is split on "/", space and ":". The start is rebuilt from fields 3, 9,
				// 10, 12, 13 and the first two characters of field 14, then printed and parsed
				// again. A line with fewer fields, or whose date does not parse, is skipped.
				String[] list = line_site.split("/| |:");
				try {
				start = new Date(list[3] + "/" + list[9] + "/" + list[10] + " " + list[12] + ":" + list[13] + " "
						+ list[14].substring(0, 2)).toString();
				} catch (Exception e) {
					continue;
				}
				// The rebuilt date is printed with Date.toString and then parsed back to
				// milliseconds for the range test.
				long current_start = new Date(start).getTime();
				if (startime < current_start && current_start < endtime)
					in_date_range = true;
				else
					in_date_range = false;
				
				// The title is field 8 without .log, a dash, and the line from character 106 up to
				// but not including its last character. A line of 106 characters or fewer throws
				// here and gets "- ?" instead.
				try {
					title = list[8].replace(".log", "") + "-" + line_site.substring(106, line_site.length() - 1);
				} catch (Exception e) {
					title = list[8].replace(".log", "") + "- ?";
				}
				if (in_date_range) {
					// Never printed, because err is null, and sites2json never adds its count to
					// count_line_total.
					log(String.valueOf(count_line++ + ": Sites-" + line_site), null);
					writer.write("  {\"id\":\"" + UUID.randomUUID().toString() + "\",");
					writer.write("  \"start\":\"" + start + "\",");
					if (end != null && end != "") {
						writer.write("  \"end\":\"" + end + "\",");
					}else {
						writer.write("  \"end\":\"\",");
					}
					writer.write("\"data\":{");
					writer.write("\"title\":\"" + title + "\",");
					writer.write("\"satellite\":\"" + "" + "\",");
					writer.write("\"status\":\"NA\",");
					// The system is field 5 of the split line, and the satellite is left empty.
					writer.write("\"system\":\"" + list[5] + "\",");
					writer.write("\"description\":\"" + description + "\"");
					writer.write("}},");
				}

			}

		}
		
	}
	/*
	 * Build the output JSON file path of an event from the path model and the event start date.
	 * 
	 * outputs : JSON output folder
	 * 
	 * event : JSON event
	 */
	private String buildFile (File outputs, Object event) throws IOException {
		// Returns null when the output folder is missing. save then fails to store the event and
		// logs the error.
		if (!outputs.exists()) {
			return null;
		}
		// These three formatters use the default zone, which main sets to UTC, while the hour
		// stamp sets UTC itself, so all the parts agree.
		SimpleDateFormat year = new SimpleDateFormat("yyyy");
		SimpleDateFormat month = new SimpleDateFormat("MM");
		SimpleDateFormat day = new SimpleDateFormat("dd");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH");
		// Set the time zone to UTC
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		// The start is the Date.toString text written by the converters, parsed again for each
		// part. Example with main's model and a start at 13:20 UTC on 15 July 2020: the stamp is
		// 2020_07_15_13, the model becomes GNS_data/2020/07/15/GNS_report, and the result is the
		// output folder path plus /GNS_data/2020/07/15/GNS_report_2020_07_15_13.json, giving one
		// file per hour.
		String date = simpleDateFormat.format(new Date(((JSONObject)event).get("start").toString()));
		// The .json suffix is dropped here so the hour stamp can be added before it is put back.
		String buildFile = pathModel.replace(".json","");
		buildFile = buildFile.replace("/yyyy", "/" + year.format(new Date(((JSONObject)event).get("start").toString())));
		buildFile = buildFile.replace("/mm", "/" + month.format(new Date(((JSONObject)event).get("start").toString())));
		buildFile = buildFile.replace("/dd", "/" + day.format(new Date(((JSONObject)event).get("start").toString())));
		buildFile = buildFile.replace("/mmm", "/" + month.format(new Date(((JSONObject)event).get("start").toString())));
		
		
		
		return outputs.getAbsolutePath() + "/"+ buildFile+"_"+ date+ ".json";

	}	
		
	
	//Build Json files and save Event on several JSON files.
	private void save(File outputs) throws IOException{
		JSONParser parser = new JSONParser();
		JSONObject jsonObject=null;
		try {
			// Read saved GNS_reports
			int count_object_per_file=0;
			Object obj;
			// The relative name resolves against the working directory, the same folder main wrote
			// the file under.
			try (FileReader reader = new FileReader(jsonFileName)) {
				obj = parser.parse(reader);
			}
			// Expects the top-level object with an events array, as main writes it. A parse
			// failure lands in the outer catch, and then no file is written.
			jsonObject = (JSONObject) obj;
			JSONArray events = (JSONArray) jsonObject.get("events");
			// The first pass records each event's target file and how many events go to it.
			for(Object event: events) {
				try {
					String buildFile = buildFile(outputs,event);
					// store reference file with event
					this.database.put((JSONObject)event, buildFile);
				
					// count number of object per file.	
					
					if (files.get(buildFile) == null) {
						// A path not counted yet starts at zero, so its first event gives it a
						// count of 1.
						count_object_per_file=0;
					}else {
						count_object_per_file=files.get(buildFile);
					}
						
					count_object_per_file++;
					files.put(buildFile,count_object_per_file);
					
					
					
					
				} catch (Exception e) {
					// An event that fails, for example one with no start or an unreadable start,
					// is logged to standard error and left out of every file.
					log(e.getMessage(),"err");
				}
			}
			
		
			//Save Json files
			Set<String> keys = files.keySet(); 
			// Each distinct path is written once, holding all of its events.
			for (String key : keys) {
				String line_start = "{\n" + "  \"dateTimeFormat\": \"iso8601\",\n" + "  \"events\": [\n";

					File absolutePath = new File(key);
					if (!absolutePath.exists()) {
						// mkdirs creates the whole path, including a folder named like the file
						// itself. delete then removes that leaf, or an existing file from an
						// earlier run, so only the parent folders remain when FileWriter creates
						// the file.
						absolutePath.mkdirs();
					}
					absolutePath.delete();
					try (FileWriter file = new FileWriter(key)) {
									
						file.write(line_start);
						Set<JSONObject> db = this.database.keySet(); 
						String separator = "";
						// The path is recomputed for every stored event, and commas are written
						// only between the events that match this key.
						for (JSONObject event : db) {
							
			            	if(key.equals(buildFile(outputs,event))) {
			            		file.write (separator + event.toJSONString());
			            		separator = ",";
			            	}
						}
						file.write("]}");
						} catch (IOException e) {
							// A write failure for one file is printed, and the loop moves on to
							// the next file.
							e.printStackTrace();
						}
			}
		

		}catch (Exception e) {
			log(e.getMessage(),"Exception");
		}
	}

	
	
	
	
	
	/*
	 * Create a JSON from RNG Operational log files and add this line on json file
	 * descriptor
	 * 
	 * file_list : log files generated by EAS (data folder: fdc_logs)
	 * 
	 * NOTE: All reports are included in one file.
	 * 
	 * writer : JSON file writer
	 * 
	 * startime: start daterange parameter
	 * 
	 * endtime: end daterange parameter
	 */
	private void RNG2json(File[] file_list, BufferedWriter writer, long startime, long endtime, Integer count_line)
			throws IOException {

		// listFiles returns null when the eas path is not a directory; then nothing is written.
		if (file_list == null) {
			return;
		}
		
		// Create a map to store ranging information
		LinkedHashMap<String, String> RNG_map = new LinkedHashMap<String, String>();
		String RNG_line = "";
		
		//Collect all starting ranging
		for (int f = 0; f < file_list.length; f++) {
			if (file_list[f].exists()) {
				try (Scanner scannerRNG_first_pass = new Scanner(file_list[f], ENCODING.name())) {
					
					while (scannerRNG_first_pass.hasNextLine()) {

						RNG_line = scannerRNG_first_pass.nextLine().replaceAll("\"", "'").replace("\\", "\\\\");
						// Fields are "|"-separated: field 1 is the timestamp, 7 the manager and 17
						// the message. The message's first comma item identifies the ranging. A
						// line with fewer than 18 fields is skipped.
						String[] list = RNG_line.split("\\|");
						if (list.length < 18) continue;

						// Only the first start seen for an identifier is kept, across all files in
						// listing order.
						if (list[17].contains(": Started") && list[7].equals("RNG_MANAGER")) {
							String[] items = list[17].split(",");
							String RNG_startime = RNG_map.get(items[0].trim());
							if (RNG_startime == null) {
								RNG_map.put(items[0].trim(), "ACTIVATED:" + list[1]);
							}
						}

					}

				} catch (Exception e) {}
					
				}
			}
		
		//Collect aborted, failed and not started ranging
				
		for (int f = 0; f < file_list.length; f++) {
			if (file_list[f].exists()) {
				try (Scanner scannerRNG_second_pass = new Scanner(file_list[f], ENCODING.name())) {
					while (scannerRNG_second_pass.hasNextLine()) {

						RNG_line = scannerRNG_second_pass.nextLine().replaceAll("\"", "'").replace("\\", "\\\\");
						String[] list = RNG_line.split("\\|");
						if (list.length < 18) continue;

						// An abort or a failure is recorded only for a ranging that has a start
						// entry, and only once of each kind; the line itself is queued for output.
						if (list[17].contains("Aborted") && list[7].equals("RNG_MANAGER")) {
							String[] items = list[17].split(",");
							String RNG_startime = RNG_map.get(items[0].trim());
							if (RNG_startime != null && !RNG_startime.contains("ABORTED:")) {
								RNG_map.put(items[0].trim(), RNG_startime + ",ABORTED:" + list[1]);
								RNGList.add(RNG_line);
							}
						}
						
						
						//Activation fails
						if (list[17].contains("Failed") && list[7].equals("RNG_MANAGER")) {
							String[] items = list[17].split(",");
							String RNG_startime = RNG_map.get(items[0].trim());
							if (RNG_startime != null && !RNG_startime.contains("FAILED:")) {
								RNG_map.put(items[0].trim(), RNG_startime + ",FAILED:" + list[1]);
								RNGList.add(RNG_line);
							}
						}
						
						//"wrong cases, ranging not started"
						
						if (list[17].contains("Not started after time-out by ( RNG )")) {
							RNGList.add(RNG_line);
						}

					}

				} catch (Exception e) {}
					
				}
			}
		
		String start = null;
		String satellite = "";
		String end = null;
		String System = "RNG";
		String status = "";
		String title = null;
		boolean in_date_range = false;
		// Remove duplicated lines, keeping their order
		Set<String> hashSet = new LinkedHashSet<>(RNGList);
        // This local list shadows the field, which keeps its duplicates.
        ArrayList<String> RNGList = new ArrayList<>(hashSet);
	
		for (int i=0;i<RNGList.size();i++) {

				RNG_line = RNGList.get(i);
				
				try {
					String[] list = RNG_line.split("\\|");
					// The message's first comma item finds the ranging entry, and item 1 without
					// "SC " is its satellite.
					String[] items2 = list[17].split(",");
					String RNG_startime = RNG_map.get(items2[0].trim());
					String[] items3=null;
					if (RNG_startime!=null){
						// Example: "ACTIVATED:t1,ABORTED:t2" splits into two parts, giving start
						// t1, end t2 and status ABORTED. A ranging with both an abort and a
						// failure has three parts, and only the first two are read.
						items3 = RNG_startime.split(",");
					    satellite=items2[1].replace("SC ","");
						}

					
					// Initialize ranging events
					status="SCHEDULED";
					
							// An error from a missing part or a bad date ends this block early and
							// keeps whatever start and end were already set.
							try {
								start = "";
								end = "";

								// Activation Fails
								if (RNG_startime == null) {
									// Time-out lines take their satellite from message item 2 and
									// their start from the line's own timestamp.
									items3 = null;
									satellite = items2[2].replace("Satellite( ", "")
											.replace(") : Not started after time-out by ( RNG ).", "");
									status="FAILED";
									start = new Date(list[1]).toString();
									end = "";
								}
								if (items3 != null && items3[0].contains("ACTIVATED:")) {
									start = new Date(items3[0].replace("ACTIVATED:", "")).toString();
								}
								if (items3 != null && items3[1].contains("ACTIVATED:")) {
									start = new Date(items3[1].replace("ACTIVATED:", "")).toString();
								}
								if (items3 != null && items3[0].contains("ABORTED:")) {
									end = new Date(items3[0].replace("ABORTED:", "")).toString();
									status="ABORTED";
												
								}
								if (items3 != null && items3[1].contains("ABORTED:")) {
									end = new Date(items3[1].replace("ABORTED:", "")).toString();
									status="ABORTED";
								}
								
								if (items3 != null && items3[0].contains("FAILED:")) {
									end = new Date(items3[1].replace("FAILED:", "")).toString();
									status="FAILED";
								}
								if (items3 != null && items3[1].contains("FAILED:")) {
									end = new Date(items3[1].replace("FAILED:", "")).toString();
									status="FAILED";
								}
								
							} catch (Exception e) {

							}

							// An empty start throws here, and the outer catch drops the line
							// without logging.
							long current_start = new Date(start).getTime();

							if (startime < current_start && current_start < endtime)
								in_date_range = true;
							else
								in_date_range = false;
							
							
							
							if (in_date_range) {

								String[] items = list[17].split(",");
								// Scheduled titles read message items 2 to 4. Failed titles take
								// characters 15 to 22 of item 1, with underscores and opening
								// parentheses removed.
								if (items3!=null) {
									//Scheduled
										title =  items[3].replace("SC ","") + " -" + items[2] + items[4].replace("Type Range:","- Range");
									}else {
										//Failed
										title= satellite+"Antenna "+items2[1].substring(15,23).replaceAll("_|\\(","")+"- RNG failed";
									}
								
								
								
								// Printed to standard output with the running number.
								log(String.valueOf(count_line++ + ": RNG-" + RNG_line), "info");
								writer.write("  {\"id\":\"" + UUID.randomUUID().toString() + "\",");
								writer.write("  \"start\":\"" + start + "\",");
								if (end != null && end != "") {
									writer.write("  \"end\":\"" + end + "\",");
								}else {
									writer.write("  \"end\":\"\",");
								}
								writer.write("\"data\":{");
								writer.write("\"title\":\"" + title + "\",");
								writer.write("\"satellite\":\"" + satellite + "\",");
								writer.write("\"status\":\"" + status + "\",");
								writer.write("\"system\":\"" + System + "\",");
								writer.write("\"description\":\"" + RNG_line + "\"");
								writer.write("},");
								writer.write("\"render\":{");
								// The colour follows the status; SCHEDULED remains only when no
								// branch above changed it.
								if (status.equals("ABORTED"))
                                    writer.write("\"color\":\"#870ae5\",");
                                else if (status.equals("FAILED"))
                                 	writer.write("\"color\":\"#2d244b\",");
                                else if (status.equals("SCHEDULED"))
                                	writer.write("\"color\":\"#fff8f9\",");
                                else
                                	writer.write("\"color\":\"#777f84\",");
                                writer.write("}");

                                writer.write("},");

							}

				} catch (Exception e) {

				}
		}
		// Adds the number of RNG events written.
		this.count_line_total+=count_line;

	}

	/**
	 * Builds command events from every file in the eas folder in three passes, then writes one
	 * event per queued line. Pass one records starts keyed by message item 1. Pass two appends one
	 * finish and one abort per key and queues those lines. Pass three queues verification problems
	 * once per timestamp and message.
	 */
	private void ACP2json(File[] file_list, BufferedWriter writer, long startime, long endtime, Integer count_line)
			throws IOException {

		if (file_list == null) {
			return;
		}
		// A value grows from "ACTIVATED:t1" to "ACTIVATED:t1,FINISHED:t2" or with ABORTED.
		// OPE_MANAGER and IIC activations share this map, keyed by message item 1.
		LinkedHashMap<String, String> ACP_map = new LinkedHashMap<String, String>();
		String ACP_line = "";
		for (int f = 0; f < file_list.length; f++) {
			if (file_list[f].exists()) {
				try (Scanner scannerACP_first_pass = new Scanner(file_list[f], ENCODING.name())) {
					while (scannerACP_first_pass.hasNextLine()) {

						ACP_line = scannerACP_first_pass.nextLine().replaceAll("\"", "'").replace("\\", "\\\\");
						String[] list = ACP_line.split("\\|");
						if (list.length < 18) continue;

						//ACTIVATION 
						if (list[17].contains(" : ACTIVATED") && list[7].equals("OPE_MANAGER")) {
							// Only the first activation for a key is kept.
							String[] items = list[17].split(",");
							String ACP_startime = ACP_map.get(items[1].trim());
							if (ACP_startime == null) {
								ACP_map.put(items[1].trim(), "ACTIVATED:" + list[1]);
							}
						}

						//IIC
						if (list[17].contains("Activated") && list[17].contains("IIC") && list[7].equals("DSM_MANAGER")) {
							String[] items = list[17].split(",");
							String ACP_startime = ACP_map.get(items[1].trim());
							if (ACP_startime == null) {
								ACP_map.put(items[1].trim(), "ACTIVATED:" + list[1]);
							}
						}
					}

				} catch (Exception e) {
					// A file that fails to read is logged, and the remaining files are still read.
					log(file_list[f] + " " + e.getMessage(), "Exception");
				}
			}
		}
		for (int f = 0; f < file_list.length; f++) {
			if (file_list[f].exists()) {
				try (Scanner scannerACP_second_pass = new Scanner(file_list[f], ENCODING.name())) {
					while (scannerACP_second_pass.hasNextLine()) {

						ACP_line = scannerACP_second_pass.nextLine().replaceAll("\"", "'").replace("\\", "\\\\");
						String[] list = ACP_line.split("\\|");
						if (list.length < 18) continue;

						//FINISHED
						if (list[17].contains(" : FINISHED") && list[7].equals("OPE_MANAGER")) {
							String[] items = list[17].split(",");
							String ACP_startime = ACP_map.get(items[1].trim());
							// A finish and an abort are each added once and only after an
							// activation. The queued line later finds its entry again through the
							// same item.
							if (ACP_startime != null && !ACP_startime.contains("FINISHED:")) {
								ACP_map.put(items[1].trim(), ACP_startime + ",FINISHED:" + list[1]);
								ACPList.add(ACP_line);
							}
						}
						
						//ABORTED
						if (list[17].contains(" : ABORTED") && list[7].equals("OPE_MANAGER")) {
							String[] items = list[17].split(",");
							String ACP_startime = ACP_map.get(items[1].trim());
							if (ACP_startime != null && !ACP_startime.contains("ABORTED:")) {
								ACP_map.put(items[1].trim(), ACP_startime + ",ABORTED:" + list[1]);
								ACPList.add(ACP_line);
							}
						}
						
						//Stop IIC
						if (list[17].contains("Terminated") && list[17].contains("IIC") && list[7].equals("DSM_MANAGER")) {
							String[] items = list[17].split(",");
							String ACP_startime = ACP_map.get(items[1].trim());
							if (ACP_startime != null && !ACP_startime.contains("FINISHED:")) {
								ACP_map.put(items[1].trim(), ACP_startime + ",FINISHED:" + list[1]);
								ACPList.add(ACP_line);
							}
						}
					}


				} catch (Exception e) {
					log(file_list[f] + " " + e.getMessage(), "Exception");
				}
			}
		}
		// Keys are the timestamp plus the message, so the same problem logged twice at the same
		// instant is queued once.
		LinkedHashMap<String, String> verif_map = new LinkedHashMap<String, String>();
        for (int f = 0; f < file_list.length; f++) {
               if (file_list[f].exists()) {
                     try (Scanner scannerACP_third_pass = new Scanner(file_list[f], ENCODING.name())) {

                            while (scannerACP_third_pass.hasNextLine()) {

                                   ACP_line = scannerACP_third_pass.nextLine().replaceAll("\"", "'").replace("\\", "\\\\");
                                   String[] list = ACP_line.split("\\|");
                                   if (list.length < 18) continue;
                                   // Not Verified
                                   String verifInstance = verif_map.get( list[1] + list[17] );
                                   if (verifInstance==null && (list[17].contains("not verified")||list[17].contains("Cannot send the command"))) {
                                         ACPList.add(ACP_line);
                                         verif_map.put( list[1] + list[17] ,"");
                                   }
                                   if (verifInstance==null && list[17].contains("ABORTED by") && list[7].equals("MME_MANAGER")) {
                                         ACPList.add(ACP_line);
                                         verif_map.put(list[1] + list[17],"");
                                   }
                            }
                     } catch (Exception e) {
                            log(file_list[f] + " " + e.getMessage(), "Exception");
                     }
               }
        }

		String start = null;
		String satellite = null;
		String end = null;
		String System = "CMD";
		String status = "";

		String title = null;
		boolean in_date_range = false;

		// Walks the field list in pass order: finish and abort lines first, then verification
		// problems.
		for (int i=0;i<ACPList.size();i++) {

				// System is reset for each line because branches below change it.
				System = "CMD";
				ACP_line = ACPList.get(i);
				try {
					String[] list = ACP_line.split("\\|");

					String[] items2 = list[17].split(",");
					String CMD_info = null;
					
					//Verified CMD
					if (items2.length > 1)
						CMD_info = ACP_map.get(items2[1].trim());

					// IIC
					if (items2.length == 3 && items2[0].contains("IIC")) {
						// A three-item message whose first item mentions IIC is tagged IIC; the
						// lookup uses the same key as above.
						CMD_info = ACP_map.get(items2[1].trim());
						System = "IIC";
					}
					String[] items3 = null;
					if (CMD_info != null) {
						items3 = CMD_info.split(",");
					}
					try {
						start = "";
						end = "";
						// Defaults for the cases below. A line that matches none of them keeps an
						// empty start and is dropped when the date is parsed.
						status = "FINISHED";
						// One point
						if (items3 != null && items3.length == 1) {
							if (items3[0].contains("FINISHED:")) {
								start = new Date(items3[0].replace("FINISHED:", "")).toString();
								end = "";
								status = "FINISHED";
							}
							if (items3[0].contains("ABORTED:")) {
								start = new Date(items3[0].replace("ABORTED:", "")).toString();
								end = "";
								status = "ABORTED";
							}
						}
						// two point
						if (items3 != null && items3.length == 2) {

							// Example: "ACTIVATED:t1,FINISHED:t2" gives start t1, end t2 and
							// status FINISHED; ABORTED in the second part gives status ABORTED. A
							// three-part value, holding both a finish and an abort, matches
							// neither length case.
							start = null;
							if (items3[0].contains("ACTIVATED:")) {
								status = "ACTIVATED";
								start = new Date(items3[0].replace("ACTIVATED:", "")).toString();
								end = "";

							}
							if (start != null && items3[1].contains("FINISHED:")) {
								end = new Date(items3[1].replace("FINISHED:", "")).toString();
								status = "FINISHED";

							}
							if (start != null && items3[1].contains("ABORTED:")) {
								end = new Date(items3[1].replace("ABORTED:", "")).toString();
								status = "ABORTED";
							}

						}
						
						//Verification error
						if (items3 == null && list[17].contains("Cannot send the command")) {
							start = new Date(list[1]).toString();
							end = "";
							System="";
						}
						//Verification error
						if (items3 == null && list[17].contains("not verified")) {
							start = new Date(list[1]).toString();
							end = "";
							System="";
						}
						//Aborted verified CMD
						if (list[17].contains("ABORTED by") && list[7].equals("MME_MANAGER")) {
							start = new Date(list[1]).toString();
							end = "";
							status="ABORTED";
						}

						//Verification pb
						if (list[17].contains("not verified")||list[17].contains("Cannot send the command")) {
							status = "CMD_ISSUE";
							System="";
						}
					} catch (Exception e) {
						log(e.getMessage() + ACP_line, "Exception");
					}
					// A null or empty start throws here, and the outer catch logs it.
					long current_start = new Date(start).getTime();
					if (startime < current_start && current_start < endtime)
						in_date_range = true;
					else
						in_date_range = false;

					if (in_date_range) {
						log(String.valueOf(count_line++ + ": CMD-" + ACP_line), "info");
						String[] items = list[17].split(",");
						// The IIC satellite comes from item 2 when that item names a satellite,
						// otherwise from item 1, with the wrapper text removed.
						if (System.equals("IIC")) {
							// Check if satellite mentioned in items2[2]
							if (items2[2].contains("satellite"))
								satellite = items2[2].replace("satellite( ", "").replace(" ) : Activated.", "");
							else
								satellite = items2[1].replace("satellite( ", "").replace(" )", "");
							title = satellite +"- IIC ";
						} else {
							if (System.equals("CMD")) {
								// For commands the satellite is message item 0, and the title adds
								// item 2 without " : ACTIVATED".
								satellite = items[0];
								title = satellite +"- CMD "
										+ items[2].replace(" : ACTIVATED", "");
							} else {
								// Command issue or aborted verified command
								satellite = items[0].substring(0, 8);
								title = items[0];
							}

						}
						// Report command issues under the CMD system
						if (System.equals(""))
							System = "CMD";

							writer.write("  {\"id\":\"" + UUID.randomUUID().toString() + "\",");
							writer.write("  \"start\":\"" + start + "\",");
							if (end != null && end != "") {
								writer.write("  \"end\":\"" + end + "\",");
							}else {
								writer.write("  \"end\":\"\",");
							}
							writer.write("\"data\":{");
							// The satellite is removed from the title and put in front. For
							// example satellite S and title "S- IIC " give "S - IIC ".
							writer.write("\"title\":\""+satellite+" "+title.replace(satellite,"")+"\",");
							writer.write("\"satellite\":\"" + satellite + "\",");
							writer.write("\"system\":\"" + System + "\",");
							writer.write("\"status\":\"" + status + "\",");
							writer.write("\"description\":\"" + ACP_line + "\"");
							writer.write("},");
							writer.write("\"render\":{");
							// Each status has its own colour, and command issues also get a
							// failure icon.
							if (status.equals("ABORTED"))
	                            writer.write("\"color\":\"#870ae5\",");
	                        else if (status.equals("FINISHED"))
	                        	writer.write("\"color\":\"#777f84\",");
	                        else if (status.equals("CMD_ISSUE")) {
	                        	writer.write("\"color\":\"#c02af5\",");
	                        	writer.write("\"image\":\"icon/ob_check_failed.png\",");
	                       }else
	                        	writer.write("\"color\":\"#fff8f9\",");
	                        writer.write("}");

	                        writer.write("},");

					}

				} catch (Exception e) {
					log(e.getMessage(), "Exception");
				}

					
			}

		// Adds the number of command events written.
		this.count_line_total+=count_line;
	}


	/**
	 * Builds alarm events from every file in the eas folder. Each Major or Critical line is merged
	 * into a map entry, and each entry then becomes one event.
	 */
	private void limits2json(File[] file_list, BufferedWriter writer, long startime, long endtime, Integer count_line)
			throws IOException {

		if (file_list == null) {
			return;
		}
		// Create a map to store alarm information
		LinkedHashMap<String, String> limits_map = new LinkedHashMap<String, String>();

		String limits_line = "";
		for (int f = 0; f < file_list.length; f++) {
			if (file_list[f].exists()) {
				String current_limits_map = "";
				// Fields 1 and 2 are read with this pattern in the default zone, which main sets
				// to UTC.
				SimpleDateFormat format2 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

				try (Scanner scannerLimits = new Scanner(file_list[f], ENCODING.name())) {
					while (scannerLimits.hasNextLine()) {
						limits_line = scannerLimits.nextLine().replaceAll("\"", "'").replace("\\", "\\\\");
						try {
							//Event Major
							String[] list = limits_line.split("\\|");
							// Major alarms from managers outside the listed ones are grouped by
							// field 4, field 7 and the first 14 characters of field 1. When field
							// 1 is 07/15/2020 13:45:10, that prefix is 07/15/2020 13:, so all such
							// alarms from the same hour merge into one entry.
							if (list[12].contains("Major") && !list[7].contains("DSM_MANAGER")
									&& !list[7].contains("RNG_MANAGER") && !list[7].contains("_AMA_")
									&& !list[7].contains("VCTX_MGR") && !list[7].contains("MME_MANAGER")
									&& !list[7].contains("OPE_MANAGER") && !list[7].contains("DNM_SRVC_MGR")) {
								
								current_limits_map = limits_map.get(list[4] + list[7] + list[1].substring(0, 14));

								// A line whose field 1 or 2 doesn't parse throws, and the catch
								// below skips it.
								Date d = format2.parse(list[1]);
								Date d2 = format2.parse(list[2]);

								if (current_limits_map != null) {
									// Entry layout: count, gap in ms, start, end, satellite or
									// manager, severity, message, raw line.
									String[] current_limits_map_items = current_limits_map.split(",");
									// Count line ++
									String satellite = current_limits_map_items[4];
									// A stored manager of ACC_MESSAGES or OPC_MANAGER is replaced
									// by the first seven characters of field 5 or field 17.
									if (satellite.equals("ACC_MESSAGES")) {
										if (list[5].contains("IS_"))
											satellite = list[5].substring(0, 7);
										else
											satellite = list[17].substring(0, 7);

									}
									if (satellite.equals("OPC_MANAGER"))
										satellite = list[17].substring(0, 7);
									String description = current_limits_map_items[6];

									String limits_map_start = current_limits_map_items[2];
									String limits_map_end = d.toString();
									long time_gap = d2.getTime() - d.getTime();
									// A merge adds one to the count, keeps the first start and
									// message, and takes this line's field 1 as the end and this
									// line's severity.
									limits_map.put(list[4] + list[7] + list[1].substring(0, 14),Integer.parseInt(current_limits_map_items[0]) + 1 + ","
											+ time_gap + "," + limits_map_start + "," + limits_map_end + ","
											+ satellite + "," + list[12] + "" + "," + description + "," + limits_line);

									} else {
									// A new entry starts at count 0, with field 1 as start, field
									// 2 as end and the manager from field 7.
									String current_limits_map_count = "0";
									String limits_map_start = d.toString();
									long time_gap = d.getTime() - d2.getTime();


									limits_map.put(list[4] + list[7] + list[1].substring(0, 14),
                                                current_limits_map_count + "," + time_gap +"," + limits_map_start +
                                                "," + d2 + "," + list[7] + "," + list[12] + "," + list[17] + "," + limits_line);
                                           }
                                           
                                    }
                                    
									// Event Critical
									if (list[12].contains("Critical")) {
										
										// Critical alarms are keyed by field 3 alone and are not
										// filtered by manager.
										current_limits_map = limits_map.get(list[3]);

										Date d = format2.parse(list[1]);
										Date d2 = format2.parse(list[2]);

										if (current_limits_map != null) {
											String[] current_limits_map_items = current_limits_map.split(",");

											// Count taken from the alarm line
											String current_limits_map_count = list[9];
											String satellite = current_limits_map_items[4];

											String description = current_limits_map_items[6];

											String limits_map_start = current_limits_map_items[2];
											String limits_map_end = d.toString();
											long time_gap = d2.getTime() - d.getTime();
												
												limits_map.put(list[3],current_limits_map_count + "," + time_gap + ","
                                                        + limits_map_start + "," + limits_map_end + "," + satellite + ","
                                                        + list[12] + "," + description + "," + limits_line);

										} else {

											String current_limits_map_count = "0";
											String limits_map_start = d.toString();
											long time_gap = d.getTime() - d2.getTime();
											
												limits_map.put(list[3], current_limits_map_count + "," + time_gap + ","
                                                        + limits_map_start + "," + d2 + "," + list[7] + "," + list[12]
                                                        + "," + list[17] + "," + limits_line);

										}
									}

						} catch (Exception e) {

						}

					}

				} catch (Exception e) {
					log(file_list[f] + " " + e.getMessage(), "Exception");
				}
			}
		}

		// ********************************************************************************************************************
		Iterator<Map.Entry<String, String>> itr = limits_map.entrySet().iterator();
		// The system name is ALM for every alarm event.
		String status = "";
		String title = null;
		String System = "ALM";
		boolean in_date_range = false;
		while (itr.hasNext()) {

			try {
				in_date_range = false;
				Map.Entry<String, String> entry = itr.next();
				limits_line = entry.getValue();
				// list is the entry split on commas and list2 the same text split on "|". The
				// stored prefix holds no "|", so list2[k] for k of 1 or more is field k of the raw
				// line. When the message has no comma, list[7] is the raw line up to its first
				// comma.
				String[] list = limits_line.split(",");
				String[] list2 = limits_line.split("\\|");
				// The range test uses the group's first start; the strict comparisons exclude an
				// alarm exactly at either boundary.
				long current_start = new Date(list[2]).getTime();
				if (startime < current_start && current_start < endtime)
					in_date_range = true;
				String start = list[2];

				String satellite = list[4];

				if (satellite.contains("ACC_MESSAGES"))
					satellite = "";
				status = list[5];
				// Alarm events never carry an end.
				String end = "";
				String description = list[7];

				// A count of 0 means a single alarm. A message over 30 characters is cut to 30,
				// and a shorter one loses its last character. Example: with count 3 the title ends
				// " and 3 more...", and a 10-character message keeps its first 9.
				if (list[0].equals("0")) {
					if (list[6].length() > 30)
						title = satellite + "-" + list[5] + ":" + list[6].substring(0, 30);
					else
						title = satellite + "-" + list[5] + ":" + list[6].substring(0, list[6].length() - 1);
				} else {
					if (list[6].length() > 30)
						title = satellite + "-" + list[5] + ":" + list[6].substring(0, 30) + " and " + list[0]
								+ " more...";
					else
						title = satellite + "-" + list[5] + ":" + list[6].substring(0, list[6].length() - 1) + " and "
								+ list[0] + " more...";
				}

				// Update title and status
				if (description.toLowerCase().contains("loss bfs")||
						description.toLowerCase().contains("loss tlm")||
						description.toLowerCase().contains("lost tlm")) {
					// Telemetry-loss text in the description sets status NA, which also selects
					// the default colour below.
					status = "NA";
				}
				// These checks run in order and each overwrites the title, so the last matching
				// text decides it.
				if (limits_line.contains("not received")) {
					title = satellite + "-" + list[5] + " " + list[6];
					status = "NA";
				}
				if (limits_line.contains("took over")) {
					title =list[5] + ":" + list[6];
					status = "NA";
				}
				if (limits_line.contains("FEP_CONNECTION")) {
					// This title skips the first 42 characters of the message. A shorter message
					// throws, and the entry is logged and skipped.
					title =list[5] + ":" + list[6].substring(42,list[6].length());
					status = "NA";
				}
				if (limits_line.contains("Lost FEP")) {
					// list2[17] is the raw message; the satellite replaces SC with IS_ and drops
					// the fixed lost-FEP text.
					title =list2[17].replace("SC"," ");
					satellite=list2[17].replace("SC","IS_").replace("Lost FEP telemetry in GNS","");
					status = "NA";
				}

				if (in_date_range) {
					log(String.valueOf(count_line++ + ": LIMITS-" + limits_line), "info");

					writer.write("  {\"id\":\"" + UUID.randomUUID().toString() + "\",");
					writer.write("  \"start\":\"" + start + "\",");
					if (end != null && end != "") {
						writer.write("  \"end\":\"" + end + "\",");
					}else {
						writer.write("  \"end\":\"\",");
					}
					writer.write("\"data\":{");
					writer.write("\"title\":\"" + title + "\",");
					writer.write("\"status\":\"" + status + "\",");
					writer.write("\"satellite\":\"" + satellite + "\",");
					writer.write("\"system\":\"" + System + "\",");
					writer.write("\"description\":\"" + description + "\"");
					writer.write("},");
					writer.write("\"render\":{");
					// Statuses other than Major and Critical, NA included, share one colour and,
					// for telemetry-loss text, an icon; Critical and Major each have their own
					// colour.
					if (!status.equals("Major") && !status.equals("Critical")) {
                         writer.write("\"color\":\"#f89e2f\",");
                         if (description.toLowerCase().contains("loss bfs")||
 								description.toLowerCase().contains("not received tlm")||
 								description.toLowerCase().contains("loss tlm")||
 								description.toLowerCase().contains("lost tlm")||
 								description.toLowerCase().contains("lost fep"))
                              writer.write("\"image\":\"icon/ob_no_tlm_red.png\",");
					} else if (status.equals("Critical"))
                     	writer.write("\"color\":\"#b60236\",");
                    else
                    	writer.write("\"color\":\"#0c9a2a\",");
                    
                    writer.write("}");

                    writer.write("},");

				}

			} catch (Exception e) {
				log(e.getMessage() + limits_line, "Exception");
			}
		}

		// Adds the number of alarm events written.
		this.count_line_total+=count_line;
	}

	/*
	 * Main
	 * 
	 * eas_alert_path : path of eas_alert generated by EAS (Linux os in general)
	 * 
	 */
	public static void main(String... args) throws IOException {
		// Output model for buildFile; its /yyyy, /mm and /dd parts become each event's date.
		String pathModel = "GNS_data/yyyy/mm/dd/GNS_report.json";
		File outputs = null;
		// Each day is processed in turn with a fresh instance, so the per-day lists and tables
		// start empty.
		for (int yyyy = 2020; yyyy <= 2020; yyyy++) {
			for (int mm = 7; mm <= 12; mm++) {
				for (int dd = 1; dd <= 31; dd++) {
					data2json data = new data2json(pathModel);
					File eas, vcs, manual_report,sites;
					// Per-day inputs sit in a yyyy/yyyy_MM_dd folder, for example
					// 2020/2020_07_15/eas_alert for 15 July 2020. The manual and sites reports are
					// one file per year, read again and filtered for each day.
					if (OS.contains("windows")) {
						eas = new File("E:/fdc_logs" + "/" + "ESOC"+ "/" + yyyy + "/" + yyyy + "_" + String.format("%02d", mm) + "_"
								+ String.format("%02d", dd) + "/" + "eas_alert");
						vcs= new File("E:/fdc_logs" + "/" + "ESOC"+ "/" + yyyy + "/" + yyyy + "_" + String.format("%02d", mm) + "_"
								+ String.format("%02d", dd) + "/" + "vcs/engine_A"+".log");
						manual_report= new File("E:/fdc_logs" + "/" + "ESOC"+ "/" + yyyy+"/"+"GNS_manual_report"+".txt");
						sites= new File("E:/fdc_logs" + "/" + "ESOC"+ "/" + yyyy+"/"+"GNS_sites_report"+".txt");
						outputs = new File("E:/fdc_logs" + "/" + "ESOC" + "/");
					} else {
						eas = new File("/fdc_logs" + "/" + "ESOC"+ "/" + yyyy + "/" + yyyy + "_" + String.format("%02d", mm) + "_"
								+ String.format("%02d", dd) + "/" + "eas_alert");
						vcs= new File("/fdc_logs" + "/" + "ESOC"+ "/" + yyyy + "/" + yyyy + "_" + String.format("%02d", mm) + "_"
								+ String.format("%02d", dd) + "/" + "vcs/engine_A"+".log");
						manual_report= new File("/fdc_logs" + "/" + "ESOC"+ "/" + yyyy+"/"+"GNS_manual_report"+".txt");
						sites= new File("/fdc_logs" + "/" + "ESOC"+ "/" + yyyy+"/"+"GNS_sites_report"+".txt");
						outputs = new File("/fdc_logs" + "/" + "ESOC"+ "/" );
					}

					// Creates a JSON file
					String directory = System.getProperty("user.dir");
					// The day file is rewritten for every day. Files.newBufferedWriter does not
					// create folders, so the json folder must already exist.
					String jsonAbsolutePath = directory + File.separator + data.jsonFileName;
					Path pathJson = Paths.get(jsonAbsolutePath);

					int count_line = 0; // counter

					// Start Writing on JSON file.
					TimeZone.setDefault(TimeZone.getTimeZone("UTC"));// Set up TimeZone to UTC
					// This parse and every later Date(String) call rely on the UTC default.
					// Example: 2020/7/15 00:00:00 UTC gives midnight, and the end adds 86,400,000
					// ms, so each day covers 24 hours with both ends excluded by the converters'
					// strict tests.
					long start = new Date(yyyy + "/" + mm + "/" + dd + " 00:00:00 UTC ").getTime();
					long end = start + 24 * 60 * 60 * 1000;
					Date s = new Date(start);
					Date e = new Date(end);

					String line_start = "{\n" + "  \"dateTimeFormat\": \"iso8601\",\n" + "  \"events\": [\n";
					try (BufferedWriter writer = Files.newBufferedWriter(pathJson, ENCODING)) {
						writer.write(line_start);

						// Each converter gets the same writer and range. The three eas converters
						// run only when the day folder exists, and each one lists its files anew.
						data.report2json(manual_report, writer, start, end, count_line);
						// VCS management process
						data.VCS2json(vcs, writer, start, end,  count_line);
						// Sites management process
						data.sites2json(sites, writer, start, end,  count_line);
						if (eas != null && eas.exists()) {
							data.log("processing " + eas + ": start date = " + s + " -- end date" + e, "info");
							//Extract the limit information
							data.limits2json(eas.listFiles(), writer, start, end, count_line);
							//Extract command/schedule information
							data.ACP2json(eas.listFiles(), writer, start, end,  count_line);
							//Extract ranging information
							data.RNG2json(eas.listFiles(), writer, start, end,  count_line);
						} else {
							// log filters out this message, so it is never shown.
							data.log("No file found ... - Exit.", "err");
						}

						writer.write("]}");
						writer.flush();
					}

					// The null err keeps this total from printing.
					data.log("count_line_total="+data.count_line_total, null);
					// save runs after the writer is closed, so the file it reads is complete.
					data.save(outputs);

				}
			}
		}
	}

}
