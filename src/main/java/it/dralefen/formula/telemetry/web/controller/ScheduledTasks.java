/*
 * Sends live session telemetry and end-of-session reports to a remote HTTP service as JSON, and
 * fetches event-link data. A Spring scheduled method runs at a fixed delay and reads the shared
 * TelemetryController.current snapshot. It flattens qualifying or race driver data into positional
 * string arrays and POSTs them while UdpServer.liveEnable is set. Static state links the parts:
 * the constructor stores the config that the static methods read, sendReport counts successful
 * reports, and the scheduler uses that count plus an unchanged activityTime to clear the snapshot.
 * Every HTTP error is logged and swallowed rather than rethrown.
 */
package it.dralefen.formula.telemetry.web.controller;

import it.dralefen.formula.telemetry.web.config.ConfigProperties;
import it.dralefen.formula.telemetry.web.config.UdpServer;
import it.dralefen.formula.telemetry.web.data.Telemetry;
import it.dralefen.formula.telemetry.web.json.RequestLinkJson;
import it.dralefen.formula.telemetry.web.json.RequestLiveJson;
import it.dralefen.formula.telemetry.web.json.RequestReportJson;
import it.dralefen.formula.telemetry.web.json.ResponseJson;
import it.dralefen.formula.telemetry.web.json.SessionJson;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * Spring bean. The scheduled method runs on it, while getLinkEvent and sendReport are static and
 * reach the configuration only through the static field set by the constructor.
 */
@Component
public class ScheduledTasks {

	/**
	 * Holds the configuration assigned in the constructor. It is static so the static methods can
	 * look up endpoint URLs, which means they depend on this bean having been constructed first.
	 */
	@Autowired
	public static ConfigProperties configProp;
	
    /**
     * The logger instance. <br>
     */
    private static final Logger log = LoggerFactory.getLogger(ScheduledTasks.class);

    /**
     * The TelemetryController.activityTime seen on the previous scheduler tick. Comparing against
     * it tells whether any activity happened between two ticks.
     */
    private static long lastSchedulerTime = 0;
    /**
     * Number of reports posted without exception since the last reset. While it is zero, the
     * snapshot is never cleared.
     */
    private static int reportFinal = 0;
    
    /**
     * Constructor injection stores the config in the shared static field.
     */
    public ScheduledTasks(ConfigProperties config) {
    	configProp = config;
    }
    
    /**
     * The delay comes from the scheduled.fixedDelay property and is measured from the end of one
     * run to the start of the next, so slow HTTP calls push later ticks back.
     */
    @Scheduled(fixedDelayString = "${scheduled.fixedDelay}")
    public void telemetryLiveData() {

    	// Clears the snapshot once a report has been sent and activityTime has not moved since the
    	// last tick. Example: tick A sees activityTime 500, sendReport succeeds (reportFinal 1),
    	// tick B still sees 500, so current becomes null and both counters reset.
    	if (lastSchedulerTime==TelemetryController.activityTime && reportFinal>0) {
    		TelemetryController.current = null;
    		lastSchedulerTime = 0;
    		reportFinal = 0;
    	}
    	
    	// Runs on every tick, including right after a reset, so the next comparison is always
    	// against the latest activity time.
    	lastSchedulerTime = TelemetryController.activityTime;
    	
    	if (UdpServer.liveEnable) {
	    	// Reads the shared field once, so the whole tick builds its request from one snapshot
	    	// even if the field is replaced meanwhile.
	    	Telemetry current = TelemetryController.current;

	    	if (current!=null) {
	    		
	    		try {

	    			HttpHeaders headers = new HttpHeaders();
	    			headers.setContentType(MediaType.APPLICATION_JSON);
	    			RestTemplate restTemplate = new RestTemplate();
	    			RequestLiveJson req = new RequestLiveJson();

	    			// The session-level fields below are copied into the request for every session
	    			// type. Only Q and R sessions add driver rows.
	    			SessionJson json = current.getSessionData();

	    			req.setSessionUID(json.getSessionUID());
	    			req.setAirTemperature(json.getAirTemperature());
	    			req.setTrackTemperature(json.getTrackTemperature());
	    			req.setWeather(json.getWeather());
	    			req.setWeatherId(json.getWeatherId());
	    			req.setTrack(json.getTrack());
	    			req.setTrackId(json.getTrackId());
	    			req.setSessionType(json.getSessionType());
	    			req.setSessionTypeId(json.getSessionTypeId());
	    			req.setUser(UdpServer.username);
	    			req.setPsw(UdpServer.password);
	    			req.setColl(json.getEventColl());
	    			req.setStory(json.getEventStory());
	    			
	    			// A non-numeric selected event throws NumberFormatException, which lands in
	    			// the catch at the end, so nothing is sent on that tick.
	    			if (UdpServer.selEvent!=null && !UdpServer.selEvent.equals("")) req.setEventId(Integer.parseInt(UdpServer.selEvent)) ;
	    			
	    			// Qualifying branch: it tags the request with type check "P" and sends the
	    			// time left and the duration rather than lap and flag data.
	    			if (json.getSessionCode()!=null && json.getSessionCode().equals("Q")) {

	    				req.setSessionTypeCheck("P");

	    			// Imposta Tempi
	    				req.setSessionTimeLeft(json.getSessionTimeLeft());
	    				req.setSessionDuration(json.getSessionDuration());

	    			// Imposta Piloti
	    				List<String[]> list = new ArrayList<>();

	    				SessionJson temp;

	    				// Driver rows come from the qualifying view of the snapshot, not from the
	    				// session data read above.
	    				temp = current.getSessionQualifyData(null);

	    				for (int i=0; i<temp.getDrivers().size(); i++) {
	    					// Only drivers with resultStatusId above 1 become rows. Those above 3
	    					// also get the "RET" marker below.
	    					if (temp.getDrivers().get(i).getResultStatusId()>1) {
	    						String telemetryUDP = "R";
	    						// A telemetryConfigId of 1 is sent as "P"; every other value is
	    						// sent as "R".
	    						if (temp.getDrivers().get(i).getTelemetryConfigId()==1) telemetryUDP = "P";
	    						String ai = "";
	    						if (temp.getDrivers().get(i).getAiControlledId()==1) ai = "AI";
	    						String retired = "";
	    						if (temp.getDrivers().get(i).getResultStatusId()>3) retired = "RET";

	    						String bestSessionSector1 = "";
	    						String bestSessionSector2 = "";
	    						String bestSessionSector3 = "";

	    						// An "X" marks the driver whose idx equals the session-wide best
	    						// sector index, but only if that driver has a sector time at all.
	    						if (temp.getDrivers().get(i).getBestSector1()!=null && temp.getBestSector1Idx()==temp.getDrivers().get(i).getIdx()) bestSessionSector1 = "X";
	    						if (temp.getDrivers().get(i).getBestSector2()!=null && temp.getBestSector2Idx()==temp.getDrivers().get(i).getIdx()) bestSessionSector2 = "X";
	    						if (temp.getDrivers().get(i).getBestSector3()!=null && temp.getBestSector3Idx()==temp.getDrivers().get(i).getIdx()) bestSessionSector3 = "X";

	    						String bestSessionTimeIndex = "";
	    						// Same rule for the overall best lap: the driver must hold a best
	    						// time and match the session best index.
	    						if (temp.getDrivers().get(i).getBestTime()!=null && temp.getBestTimeIdx()==temp.getDrivers().get(i).getIdx()) bestSessionTimeIndex = "X";

	    						List<String[]> usedTyres = temp.getDrivers().get(i).getUsedTyres();
	    						String usTy = "";

	    						// Each used-tyre array contributes elements 1, 2, 4 and 6 joined
	    						// by ";", and entries are joined by "*". Two tyres give
	    						// "a;b;c;d*e;f;g;h". An array shorter than 7 elements throws and
	    						// aborts the tick.
	    						for (int t=0; t<usedTyres.size(); t++) {

	    							if (usTy.equals("")) {
	    								usTy = (usedTyres.get(t))[1]+";"+(usedTyres.get(t))[2]+";"+(usedTyres.get(t))[4]+";"+(usedTyres.get(t))[6];
	    							} else {
	    								usTy +="*"+(usedTyres.get(t))[1]+";"+(usedTyres.get(t))[2]+";"+(usedTyres.get(t))[4]+";"+(usedTyres.get(t))[6];
	    							}

	    						}

	    						String lapHistory = "";

	    						// Each lap record is joined with ";" and records are separated by
	    						// "*" with no trailing separator. An empty history yields "".
	    						for (int t=0; t<temp.getDrivers().get(i).getLapHistory().size(); t++) {

	    							lapHistory = lapHistory.concat(String.join(";", temp.getDrivers().get(i).getLapHistory().get(t)));
	    							if (t!=(temp.getDrivers().get(i).getLapHistory().size()-1)) lapHistory = lapHistory.concat("*");
	    						}

	    						String stintHistory = "";

	    						// Stint history uses the same ";" and "*" layout as the lap
	    						// history.
	    						for (int t=0; t<temp.getDrivers().get(i).getStintHistory().size(); t++) {
	    							stintHistory = stintHistory.concat(String.join(";", temp.getDrivers().get(i).getStintHistory().get(t)));
	    							if (t!=(temp.getDrivers().get(i).getStintHistory().size()-1)) stintHistory = stintHistory.concat("*");
	    						}

	    						// Positional row of 40 strings that the receiver reads by index.
	    						// It must keep the same order as the race row, where only index 33
	    						// differs (best tyre code here, current tyre code there).
	    						String[] args = {temp.getDrivers().get(i).getIdx()+"",
	    										temp.getDrivers().get(i).getName(),
	    										ai,
	    										temp.getDrivers().get(i).getTeamColor(),
	    										temp.getDrivers().get(i).getTyreColor(),
	    										temp.getDrivers().get(i).getRaceLeaderDelta(),
	    										temp.getDrivers().get(i).getRaceFrontDelta(),
	    										temp.getDrivers().get(i).getNumPitStops()+"",
	    										usTy,
	    										temp.getDrivers().get(i).getNumWarning(),
	    										temp.getDrivers().get(i).getTyreAge()+"",
	    										temp.getDrivers().get(i).getPosition()+"",
	    										temp.getDrivers().get(i).getTimePenalty(),
	    										temp.getDrivers().get(i).getNumStopAndGo()+"",
	    										temp.getDrivers().get(i).getAlertStatus(),
	    										temp.getDrivers().get(i).getBoxStatus(),
	    										temp.getDrivers().get(i).getResultStatus(),
	    										retired,
	    										temp.getDrivers().get(i).getStatus(),
	    										bestSessionTimeIndex,
	    										temp.getDrivers().get(i).getNumber()+"",
	    										temp.getDrivers().get(i).getBestTyreColor(),
	    										temp.getDrivers().get(i).getBestTime(),
	    										temp.getDrivers().get(i).getBestDelta(),
	    										temp.getDrivers().get(i).getBestSector1(),
	    										temp.getDrivers().get(i).getBestSector2(),
	    										temp.getDrivers().get(i).getBestSector3(),
	    										temp.getDrivers().get(i).getStatusColor(),
	    										temp.getDrivers().get(i).getBestTyreWear(),
	    										bestSessionSector1,
	    										bestSessionSector2,
	    										bestSessionSector3,
	    										temp.getDrivers().get(i).getTotLaps()+"",
	    										temp.getDrivers().get(i).getBestTyreCode(),
	    										telemetryUDP,
	    										temp.getDrivers().get(i).getTeam(),
	    										temp.getDrivers().get(i).getTeamId()+"",
	    										String.join(";", temp.getDrivers().get(i).getLap()),
	    										lapHistory,
	    										stintHistory};

	    						list.add(args);
	    					}

	    				}


	    				// Rows are attached only for qualifying; other session codes leave values
	    				// unset.
	    				req.setValues(list);

	    			}

	    			// Race branch: it tags the request "T" and adds lap count, safety car, DRS,
	    			// flag, start light and session state fields instead of timing fields.
	    			if (json.getSessionCode()!=null && json.getSessionCode().equals("R")) {

	    				req.setSessionTypeCheck("T");

	    			// imposta Tempi
	    				req.setTotLaps(json.getTotLaps());
	    				req.setSafetyCarStatusId(json.getSafetyCarStatusId());
	    				req.setSafetyCarStatus(json.getSafetyCarStatus());
	    				req.setEnabledDrs(json.getEnabledDrs());
	    				req.setShowRedFlag(json.getShowRedFlag());
	    				req.setShowChequeredFlag(json.getShowChequeredFlag());
	    				req.setStartLight(json.getStartLight());
	    				req.setSessionState(json.getSessionState());

	    				List<String[]> list = new ArrayList<>();

	    				// Driver rows come from the race view of the snapshot.
	    				SessionJson temp = current.getSessionRaceData();

	    				for (int i=0; i<temp.getDrivers().size(); i++) {
	    					if (temp.getDrivers().get(i).getResultStatusId()>1) {
	    						String telemetryUDP = "R";
	    						if (temp.getDrivers().get(i).getTelemetryConfigId()==1) telemetryUDP = "P";
	    						String ai = "";
	    						if (temp.getDrivers().get(i).getAiControlledId()==1) ai = "AI";
	    						String retired = "";
	    						if (temp.getDrivers().get(i).getResultStatusId()>3) retired = "RET";

	    						String bestSessionSector1 = "";
	    						String bestSessionSector2 = "";
	    						String bestSessionSector3 = "";
	    						if (temp.getDrivers().get(i).getBestSector1()!=null && temp.getBestSector1Idx()==temp.getDrivers().get(i).getIdx()) bestSessionSector1 = "X";
	    						if (temp.getDrivers().get(i).getBestSector2()!=null && temp.getBestSector2Idx()==temp.getDrivers().get(i).getIdx()) bestSessionSector2 = "X";
	    						if (temp.getDrivers().get(i).getBestSector3()!=null && temp.getBestSector3Idx()==temp.getDrivers().get(i).getIdx()) bestSessionSector3 = "X";

	    						String bestSessionTimeIndex = "";
	    						if (temp.getDrivers().get(i).getBestTime()!=null && temp.getBestTimeIdx()==temp.getDrivers().get(i).getIdx()) bestSessionTimeIndex = "X";

	    						List<String[]> usedTyres = temp.getDrivers().get(i).getUsedTyres();
	    						String usTy = "";

	    						// Race tyre entries use elements 0, 1 and 2, a different layout
	    						// from the qualifying tyres. An array shorter than 3 elements
	    						// throws and aborts the tick.
	    						for (int t=0; t<usedTyres.size(); t++) {

	    							if (usTy.equals("")) {
	    								usTy = (usedTyres.get(t))[0]+";"+(usedTyres.get(t))[1]+";"+(usedTyres.get(t))[2];
	    							} else {
	    								usTy +="*"+(usedTyres.get(t))[0]+";"+(usedTyres.get(t))[1]+";"+(usedTyres.get(t))[2];
	    							}

	    						}

	    						String lapHistory = "";

	    						for (int t=0; t<temp.getDrivers().get(i).getLapHistory().size(); t++) {

	    							lapHistory = lapHistory.concat(String.join(";", temp.getDrivers().get(i).getLapHistory().get(t)));
	    							if (t!=(temp.getDrivers().get(i).getLapHistory().size()-1)) lapHistory = lapHistory.concat("*");
	    						}

	    						String stintHistory = "";

	    						for (int t=0; t<temp.getDrivers().get(i).getStintHistory().size(); t++) {

	    							stintHistory = stintHistory.concat(String.join(";", temp.getDrivers().get(i).getStintHistory().get(t)));
	    							if (t!=(temp.getDrivers().get(i).getStintHistory().size()-1)) stintHistory = stintHistory.concat("*");
	    						}

	    						// Same 40-field layout as the qualifying row, with the current
	    						// tyre code at index 33.
	    						String[] args = {temp.getDrivers().get(i).getIdx()+"",
	    										temp.getDrivers().get(i).getName(),
	    										ai,
	    										temp.getDrivers().get(i).getTeamColor(),
	    										temp.getDrivers().get(i).getTyreColor(),
	    										temp.getDrivers().get(i).getRaceLeaderDelta(),
	    										temp.getDrivers().get(i).getRaceFrontDelta(),
	    										temp.getDrivers().get(i).getNumPitStops()+"",
	    										usTy,
	    										temp.getDrivers().get(i).getNumWarning(),
	    										temp.getDrivers().get(i).getTyreAge()+"",
	    										temp.getDrivers().get(i).getPosition()+"",
	    										temp.getDrivers().get(i).getTimePenalty(),
	    										temp.getDrivers().get(i).getNumStopAndGo()+"",
	    										temp.getDrivers().get(i).getAlertStatus(),
	    										temp.getDrivers().get(i).getBoxStatus(),
	    										temp.getDrivers().get(i).getResultStatus(),
	    										retired,
	    										temp.getDrivers().get(i).getStatus(),
	    										bestSessionTimeIndex,
	    										temp.getDrivers().get(i).getNumber()+"",
	    										temp.getDrivers().get(i).getBestTyreColor(),
	    										temp.getDrivers().get(i).getBestTime(),
	    										temp.getDrivers().get(i).getBestDelta(),
	    										temp.getDrivers().get(i).getBestSector1(),
	    										temp.getDrivers().get(i).getBestSector2(),
	    										temp.getDrivers().get(i).getBestSector3(),
	    										temp.getDrivers().get(i).getStatusColor(),
	    										temp.getDrivers().get(i).getBestTyreWear(),
	    										bestSessionSector1,
	    										bestSessionSector2,
	    										bestSessionSector3,
	    										temp.getDrivers().get(i).getTotLaps()+"",
	    										temp.getDrivers().get(i).getTyreCode(),
	    										telemetryUDP,
	    										temp.getDrivers().get(i).getTeam(),
	    										temp.getDrivers().get(i).getTeamId()+"",
	    									    String.join(";", temp.getDrivers().get(i).getLap()),
	    									    lapHistory,
	    									    stintHistory};
	    						list.add(args);
	    					}

	    				}

	    				req.setValues(list);
	    			}
	    			HttpEntity<RequestLiveJson> request = new HttpEntity<>(req, headers);
	    			// The URL is looked up on every tick, so a config change is picked up without
	    			// restarting the scheduler.
	    			String liveUrl = configProp.getConfigValue("telemetry.online.live.url");
	    			
	    			// Only qualifying ("Q") and race ("R") sessions are posted. For any other code
	    			// the request is built and then dropped, as it is while the session has no code.
	    			if (json.getSessionCode()!=null && (json.getSessionCode().equals("R") || json.getSessionCode().equals("Q"))) {
	    				// The response body is ignored. RestTemplate's default error handler
	    				// throws on 4xx and 5xx replies, so failures show up only in the log
	    				// below.
	    				restTemplate.exchange(liveUrl, HttpMethod.POST, request, ResponseJson.class);
	    			}
	    		} catch (Exception e) {
	    			// Any failure while building or posting the request ends this tick. The next
	    			// tick retries with whatever snapshot is current then.
	    			log.error("Send Data Error",e);
	    		}

	    	}
    	}
    }
 
    /**
     * Posts the mail and password to the link endpoint and returns the parsed response body. It
     * returns null on any exception, including configProp still being null, so callers must handle
     * null.
     */
    public static ResponseJson getLinkEvent(String username, String password) {
    	
    	ResponseJson data = null;
    	
    	try {

    			HttpHeaders headers = new HttpHeaders();
    			headers.setContentType(MediaType.APPLICATION_JSON);
    			RestTemplate restTemplate = new RestTemplate();
    			RequestLinkJson json = new RequestLinkJson();
    			json.setMail(username);
    			json.setPsw(password);

    			HttpEntity<RequestLinkJson> request = new HttpEntity<>(json, headers);
    			String liveLink = configProp.getConfigValue("telemetry.online.link.url");
				ResponseEntity<ResponseJson> response = restTemplate.exchange(liveLink, HttpMethod.POST, request, ResponseJson.class);
				data = response.getBody();
				// Only the numeric HTTP status is logged, never the credentials.
				log.info(response.getStatusCodeValue()+"");
    		} catch (Exception e) {
    			log.error("Link Event Error",e);
    		}
	    	
    	return data;
    }

    /**
     * Posts a session report built from the caller's rows and defaults. A success increments
     * reportFinal, which later lets the scheduler clear the live snapshot.
     */
    public static void sendReport(BigInteger sessionUID,
    								 String date, 
    								 int trackId, 
    								 int sessionTypeId,
    								 List<String[]> element, 
    								 String track, 
    								 String type) {
    	try {
    		// When live sending is off, nothing is posted and reportFinal stays unchanged, so the
    		// scheduler's reset never triggers from this path.
    		if (UdpServer.liveEnable) {
    			HttpHeaders headers = new HttpHeaders();
    			headers.setContentType(MediaType.APPLICATION_JSON);
    			RestTemplate restTemplate = new RestTemplate();
    			RequestReportJson json = new RequestReportJson();
    			json.setUser(UdpServer.username);
    			json.setPsw(UdpServer.password);
    			json.setDate(date);
    			// Same event-id rule as the live request: a non-numeric value throws, and the
    			// report is skipped and not counted.
    			if (UdpServer.selEvent!=null && !UdpServer.selEvent.equals("")) json.setEventId(Integer.parseInt(UdpServer.selEvent)) ;
    			json.setTrackId(trackId);
    			json.setSessionTypeId(sessionTypeId);
    			json.setDefaultTrack(track);
    			json.setDefaultSessionType(type);
    			json.setElement(element);
    			// The UID is sent as its decimal string. A null sessionUID throws here, inside the
    			// try, so the report is skipped and not counted.
    			json.setSessionId(sessionUID.toString());

    			HttpEntity<RequestReportJson> request = new HttpEntity<>(json, headers);
				String liveReport = configProp.getConfigValue("telemetry.online.report.url");
				ResponseEntity<ResponseJson> response = restTemplate.exchange(liveReport, HttpMethod.POST, request, ResponseJson.class);
				log.info(response.getStatusCodeValue()+"");
				// Reached only after the exchange returns without exception. A thrown error
				// response skips this count.
				reportFinal++;
    		}
		} catch (Exception e) {
			log.error("Send Report Error",e);
		}
    
    }
}
