/*
 * Clears every stored session, or exports one session's final classification to a CSV file.
 * clearDataFromDB walks all sessions and deletes each one's stints, laps and drivers before the
 * session itself. exportDataFromDB folds each driver's laps and stints into one row of 24 text
 * columns. It decodes ids with the utility classes picked by the game string "F12023", "F12024" or
 * "F12025", and writes the file into UdpServer.exportDir. Both methods report through a returned
 * message list. The export also adds a completion note to the static TelemetryController.message
 * list.
 */
package it.dralefen.formula.telemetry.web.db.service;

import f12023.util.DataTimeUtilities;
import f12023.util.DataValueUtilities;

import f12024.util.DataCustomUtilities;

import it.dralefen.formula.telemetry.web.config.UdpServer;
import it.dralefen.formula.telemetry.web.controller.TelemetryController;
import it.dralefen.formula.telemetry.web.db.model.Driver;
import it.dralefen.formula.telemetry.web.db.model.Lap;
import it.dralefen.formula.telemetry.web.db.model.Session;
import it.dralefen.formula.telemetry.web.db.model.Stint;
import it.dralefen.formula.telemetry.web.util.DataFileUtilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RestoreData {
	
	 private static final Logger LOG = LoggerFactory.getLogger(RestoreData.class);

	/**
	 * The four services are injected by Spring; the class keeps no other state, so each call reads
	 * from them directly.
	 */
	@Autowired
	SessionService sessionService;
	@Autowired
	DriverService driverService;
	@Autowired
	StintService stintService;
	@Autowired
	LapService lapService;
	
	
	/**
	 * Returns one message: the success line, or the failure line if any delete throws. The loop
	 * stops at the first exception, and sessions already handled before it stay deleted.
	 */
	public List<String> clearDataFromDB() {
  	    
		List<String> msg = new ArrayList<>();
		
  	    try {
  	    	
  	    	for(Session session : sessionService.findAll()) {
  	    		// Dependent records go first and the session row last, all selected by the same
  	    		// session UID.
  	    		stintService.deleteBySessionUID(session.getSessionUID());
  	    		lapService.deleteBySessionUID(session.getSessionUID());
  	    		driverService.deleteBySessionUID(session.getSessionUID());
  	    		sessionService.deleteBySessionUID(session.getSessionUID());
  	    	}

  	    	msg.add("All DB Data Deleted");

  	    } catch (Exception e) {
  	        LOG.error("Delete All Fail", e);
  	        msg.add("Delete All Fail");
  	    }
  	    
  	    return msg;
    }
	

	/**
	 * A null or empty sessionUID gives only "SessionUID not exist". Otherwise the list starts with
	 * the restore line, plus "Restore Fail" if anything throws. A null game also throws inside the
	 * try and lands there. A game string matching none of the three leaves decoded names empty and
	 * times as raw numbers.
	 */
	public List<String> exportDataFromDB(String sessionUID, String game) {
  	    
		List<String> msg = new ArrayList<>();
		
		if(sessionUID!=null && !sessionUID.equals("")) {
			
			msg.add("Restore SessionUID: "+sessionUID);
			
	  	    try {

	  	    	List<String[]> element = new ArrayList<>();
	  	    	
	  	    	Session session = sessionService.findById(sessionUID);

	  	    	// Each driver becomes exactly one CSV row.
	  	    	for(Driver driver : driverService.findDriverBySessionUID(sessionUID)) {
	  	    		
	  	    		String DRIVER = driver.getName();
	  	    		String DRIVER_ID = Integer.toString(driver.getDriverId());
	  	    		String RACE_NUMBER = Integer.toString(driver.getNumber());
	  	    		String TEAM = "";
	  	    		if(game.equals("F12023")) {
	  	    			TEAM = DataValueUtilities.decodeTeam(driver.getTeamId());
	  	    		}
	  	    		if(game.equals("F12024")) {
	  	    			TEAM = f12024.util.DataValueUtilities.decodeTeam(driver.getTeamId());
	  	    		}
	  	    		if(game.equals("F12025")) {
	  	    			TEAM = f12025.util.DataValueUtilities.decodeTeam(driver.getTeamId());
	  	    		}
	  	    		String TEAM_ID = Integer.toString(driver.getTeamId());
	  	    		// Fields that are later parsed with Long.parseLong start at "0". A driver with
	  	    		// no laps is written with empty positions and zero counts.
	  	    		String POSITION = "";
	  	    		String GRID_POSITION = "";
	  	    		String NUM_PIT_STOP = "";
	  	    		String NUM_LAPS = "";
	  	    		String BEST_LAPTIME = "0";
	  	    		String NUM_PENALTIES = "0";
	  	    		String PENALTIES_TIME = "0";
	  	    		String TOTAL_RACE_TIME = "0";
	  	    		String RESULT_STATUS = "";
	  	    		String RESULT_STATUS_ID = "";
	  	    		String POSITION_LAP = "";
	  	    		String TYRES = "";
	  	    		String BEST_LAPTIME_TYRE = "";
	  	    		String UNSERVED_SEG = "0";
	  	    		String UNSERVED_DT = "0";
	  	    		String TOT_SEG = "0";
	  	    		String TOT_DT = "0";
	  	    		String OVERTAKE = "0";
	  	    		String OVERTAKE_INF = "0";
	  	    		
	  	    		// The loop treats list order as lap order. Values overwritten on every pass
	  	    		// end as those of the last element, which is also treated as the final lap.
	  	    		List<Lap> laps = lapService.findLapByDriverIndexAndSessionUID(driver.getDriverKey().getDriverIndex(), session.getSessionUID());

	  	    		for(int i=0; i<laps.size(); i++) {
	  	    			
	  	    			GRID_POSITION = Integer.toString(laps.get(i).getGridPosition());
	  	    			// Builds "lap*position" pairs joined by ";". Laps 1 and 2 at positions 3
	  	    			// and 2 give "1*3;2*2".
	  	    			POSITION_LAP += laps.get(i).getLapKey().getCurrentLap()+"*"+laps.get(i).getCarPosition();
	  	    			if(i<laps.size()-1) {
	  	    				POSITION_LAP += ";";
	  	    			}
	  	    			POSITION = Integer.toString(laps.get(i).getCarPosition());
	  	    			NUM_PIT_STOP = Integer.toString(laps.get(i).getNumPitStop());
	  	    			// Only a lap whose time and three sectors are all set and not "0" counts.
	  	    			// NUM_LAPS is the number of the last such lap, so an unfinished lap is
	  	    			// skipped.
	  	    			if(laps.get(i).getLapTime()!=null && !laps.get(i).getLapTime().equals("0") && laps.get(i).getSector1()!=null && !laps.get(i).getSector1().equals("0") && 
	  	    					laps.get(i).getSector2()!=null && !laps.get(i).getSector2().equals("0") && laps.get(i).getSector3()!=null && !laps.get(i).getSector3().equals("0")) {
	  	    				NUM_LAPS = Integer.toString(laps.get(i).getLapKey().getCurrentLap());
	  	    			}
	  	    			RESULT_STATUS = "";
	  	    			if(game.equals("F12023")) {
	  	    				RESULT_STATUS = DataValueUtilities.decodeResultStatusCode(laps.get(i).getResultStatus());
	  	    			}
	  	    			if(game.equals("F12024")) {
	  	    				RESULT_STATUS = DataCustomUtilities.decodeResultStatusCode(laps.get(i).getResultStatus());
	  	    			}
	  	    			if(game.equals("F12025")) {
	  	    				RESULT_STATUS = f12025.util.DataCustomUtilities.decodeResultStatusCode(laps.get(i).getResultStatus());
	  	    			}
	  	    			RESULT_STATUS_ID = Integer.toString(laps.get(i).getResultStatus());
	  	    			
	  	    			// A lap wins when none is stored yet (0) or it is strictly faster. Ties
	  	    			// keep the earlier lap and its tyre. Times "92000", "91500", "91500" keep
	  	    			// 91500 from the second lap. A non-numeric time throws and ends in
	  	    			// "Restore Fail".
	  	    			if(laps.get(i).getLapTime()!=null && !laps.get(i).getLapTime().equals("0") &&
	  	    					(Long.parseLong(BEST_LAPTIME)==0 || Long.parseLong(laps.get(i).getLapTime())<Long.parseLong(BEST_LAPTIME))) {
	  	    				BEST_LAPTIME = laps.get(i).getLapTime();
	  	    				BEST_LAPTIME_TYRE = Integer.toString(laps.get(i).getTyre());
	  	    			}
	  	    			
  	    				PENALTIES_TIME = Integer.toString(laps.get(i).getPenalties());
	  	    			
	  	    			// Sums every lap's last-lap time, then adds the final element's three
	  	    			// sectors. Last-lap values 0, 90000 and 91000 with final sectors
	  	    			// 30000+31000+29000 give 271000. A null last-lap value throws
	  	    			// NumberFormatException.
	  	    			TOTAL_RACE_TIME = Long.toString(Long.parseLong(TOTAL_RACE_TIME)+Long.parseLong(laps.get(i).getLastLap()));
	  	    			if(i==laps.size()-1 && laps.get(i).getSector1()!=null && laps.get(i).getSector2()!=null && laps.get(i).getSector3()!=null) {
	  	    				TOTAL_RACE_TIME = Long.toString(Long.parseLong(TOTAL_RACE_TIME)+Long.parseLong(laps.get(i).getSector1())+Long.parseLong(laps.get(i).getSector2())+Long.parseLong(laps.get(i).getSector3()));
	  	    			}
	  	    			
	  	    			// Penalty and overtake totals come only from the final lap. With
	  	    			// totPenalty 3 and servedSeg 1, NUM_PENALTIES is "2".
	  	    			if(i==laps.size()-1) {
	  	    				UNSERVED_SEG = Integer.toString(laps.get(i).getUnservedSeg());
	  	    				UNSERVED_DT = Integer.toString(laps.get(i).getUnservedDt());
	  	    				TOT_SEG = Integer.toString(laps.get(i).getUnservedSeg()+laps.get(i).getServedSeg());
	  	    				TOT_DT = Integer.toString(laps.get(i).getUnservedDt()+laps.get(i).getServedDt());
	  	    				NUM_PENALTIES = Integer.toString(laps.get(i).getTotPenalty()-laps.get(i).getServedSeg());
	  	    				OVERTAKE = Integer.toString(laps.get(i).getOvertake());
	  	    				OVERTAKE_INF = Integer.toString(laps.get(i).getOvertakeInflected());	    				
	  	    			}
	  	    		}
	  	    		
	  	    		// The best lap and the total are formatted with different arguments. A driver
	  	    		// without any valid lap still has BEST_LAPTIME "0" and is formatted as zero.
	  	    		if(game.equals("F12023")) {
	  	    			if(BEST_LAPTIME!=null) BEST_LAPTIME = DataTimeUtilities.convertLongTimeToString(Long.parseLong(BEST_LAPTIME), 1, 3);
	  	    			TOTAL_RACE_TIME = DataTimeUtilities.convertLongTimeToString(Long.parseLong(TOTAL_RACE_TIME), 0, 3);
	  	    		}
	  	    		if(game.equals("F12024")) {
	  	    			if(BEST_LAPTIME!=null) BEST_LAPTIME = f12024.util.DataTimeUtilities.convertLongTimeToString(Long.parseLong(BEST_LAPTIME), 1, 3);
	  	    			TOTAL_RACE_TIME = f12024.util.DataTimeUtilities.convertLongTimeToString(Long.parseLong(TOTAL_RACE_TIME), 0, 3);
	  	    		}
	  	    		if(game.equals("F12025")) {
	  	    			if(BEST_LAPTIME!=null) BEST_LAPTIME = f12025.util.DataTimeUtilities.convertLongTimeToString(Long.parseLong(BEST_LAPTIME), 1, 3);
	  	    			TOTAL_RACE_TIME = f12025.util.DataTimeUtilities.convertLongTimeToString(Long.parseLong(TOTAL_RACE_TIME), 0, 3);
	  	    		}
	  	    		// TYRES joins "visualId*decodedName*endLap" per stint with ";", in list order.
	  	    		List<Stint> stints = stintService.findStintByDriverIndexAndSessionUID(driver.getDriverKey().getDriverIndex(), session.getSessionUID());
	  	    		for(int i=0; i<stints.size(); i++) {
	  	    			String tyreVisual = "";
	  	    			if(game.equals("F12023")) {
	  	    				tyreVisual = DataValueUtilities.decodeVisualTyreCompound(stints.get(i).getTyreVisual());
	  	    			}
	  	    			if(game.equals("F12024")) {
	  	    				tyreVisual = f12024.util.DataValueUtilities.decodeVisualTyreCompound(stints.get(i).getTyreVisual());
	  	    			}
	  	    			if(game.equals("F12025")) {
	  	    				tyreVisual = f12025.util.DataValueUtilities.decodeVisualTyreCompound(stints.get(i).getTyreVisual());
	  	    			}
	  	    			TYRES+= stints.get(i).getTyreVisual()+"*"+tyreVisual+"*"+stints.get(i).getEndLap();
	  	    			if(i<stints.size()-1) {
	  	    				TYRES+=";";
	  	    			}
	  	    		}
	  	    		// Column order here must match the header below; the CSV pairs them by
	  	    		// position.
	  	    		String[] row = {DRIVER, DRIVER_ID, RACE_NUMBER, TEAM, TEAM_ID, POSITION, GRID_POSITION, NUM_PIT_STOP, NUM_LAPS, BEST_LAPTIME, 
	  	    				NUM_PENALTIES, PENALTIES_TIME, TOTAL_RACE_TIME, RESULT_STATUS, RESULT_STATUS_ID, POSITION_LAP, TYRES, 
	  	    				BEST_LAPTIME_TYRE, TOT_SEG, TOT_DT, UNSERVED_SEG, UNSERVED_DT, OVERTAKE, OVERTAKE_INF};	  	    		
	  	    		element.add(row);
	  	    	}
	  	    			  	    
	  	    	// 24 bracketed names, one for each row value.
	  	    	String[] header = {"[DRIVER]", "[DRIVER_ID]", "[RACE_NUMBER]", "[TEAM]", "[TEAM_ID]", "[POSITION]", "[GRID_POSITION]", "[NUM_PIT_STOP]", "[NUM_LAPS]", "[BEST_LAPTIME]", 
	  	    			"[NUM_PENALTIES]", "[PENALTIES_TIME]", "[TOTAL_RACE_TIME]", "[RESULT_STATUS]", "[RESULT_STATUS_ID]", "[POSITION]", "[TYRES]", "[BEST_LAPTIME_TYRE]", 
	  	    			"[TOT_SEG]", "[TOT_DT]", "[UNSERVED_SEG]", "[UNSERVED_DT]", "[OVERTAKE]", "[OVERTAKE_INF]"};
	  	    	
	  	    	String track = "";
	  	    	String sessionType = "";
	  	    	if(game.equals("F12023")) {
	  	    		// Spaces are stripped because the track name becomes part of the file name.
	  	    		track = DataValueUtilities.decodeTrack(session.getTrackId()).replace(" ", "");
	  	    		sessionType = DataValueUtilities.decodeSessionType(session.getTypeId());
	  	    	}
	  	    	if(game.equals("F12024")) {
	  	    		track = f12024.util.DataValueUtilities.decodeTrack(session.getTrackId()).replace(" ", "");
	  	    		sessionType = f12024.util.DataValueUtilities.decodeSessionType(session.getTypeId());
	  	    	}
	  	    	if(game.equals("F12025")) {
	  	    		track = f12025.util.DataValueUtilities.decodeTrack(session.getTrackId()).replace(" ", "");
	  	    		sessionType = f12025.util.DataValueUtilities.decodeSessionType(session.getTypeId());
	  	    	}
	  	    	// Produces "FC_<timestamp to milliseconds>_<track>_<sessionType>.csv". An
	  	    	// unmatched game leaves both parts empty, giving "FC_<timestamp>__.csv".
	  	    	String filename = "FC_"+new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new Date())+"_"+track+"_"+sessionType+".csv";

	  	    	DataFileUtilities.createCsvFile(UdpServer.exportDir, filename, header, element);
	  	    	
	  	    	// The completion note goes to the controller's shared list, not to msg. On success
	  	    	// the caller's list holds only the restore line.
	  	    	TelemetryController.message.add("FINAL CLASSIFICATION EXPORT COMPLETE");

	  	    } catch (Exception e) {
	  	        LOG.error("Final Classification Error:", e);
	  	        msg.add("Restore Fail");
	  	    }
		} else {
			msg.add("SessionUID not exist");
		}
  	    
  	    return msg;
    }
}
