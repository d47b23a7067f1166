/*
 * Exposes POST endpoints that the pages poll for data, plus endpoints that change settings.
 * Telemetry state is kept in static fields that other code fills, such as the current session, its
 * packets and the message log; the data endpoints only read them. Each endpoint wraps its payload
 * in a Result and answers with HTTP 200. When no current session or lobby exists, the Result is
 * returned without data. The setting endpoints write static fields of UdpServer, which
 * ServiceController later copies into the page sessions.
 */
package it.dralefen.formula.telemetry.web.controller;

import it.dralefen.formula.telemetry.web.bean.Result;
import it.dralefen.formula.telemetry.web.config.UdpServer;
import it.dralefen.formula.telemetry.web.data.Lobby;
import it.dralefen.formula.telemetry.web.data.Telemetry;
import it.dralefen.formula.telemetry.web.db.service.RestoreData;
import it.dralefen.formula.telemetry.web.json.ResponseJson;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class TelemetryController {
	
	/**
	 * A copy-on-write list lets readers iterate it while other threads append, without a
	 * ConcurrentModificationException.
	 */
	public static List<String> message = new CopyOnWriteArrayList<String>();
	/**
	 * Telemetry instances keyed by a BigInteger id, the same type that Telemetry.getSessionId
	 * returns.
	 */
	public static Map<BigInteger, Telemetry> sessions = new ConcurrentHashMap<BigInteger, Telemetry>();
	/**
	 * Holds text per integer key, which refresh looks up using the client's "value".
	 * ConcurrentHashMap rejects null keys and null values.
	 */
	public static Map<Integer, String> packets = new ConcurrentHashMap<Integer, String>();
	/**
	 * A null value means there is no active session, and every session-data endpoint checks for it
	 * before reading.
	 */
	public static Telemetry current;
	public static long activityTime;
	/**
	 * Set to null by setDataVersion when the game changes.
	 */
	public static Lobby lobby;
		
	@Autowired
	RestoreData restoreData;
		
	 @RequestMapping(value={"/refresh"}, method={RequestMethod.POST})
	 public ResponseEntity<Result> refresh(@RequestBody Map<String, String> dataSend) {
	       Result result = new Result();
	       // This text is returned when current is null.
	       String value = "NO ACTIVE SESSION";
	       if (null != current) {
	    	   value = "ACTIVE:\n";
	    	   value += "SESSION_UID:" + current.getSessionId() + "\n";
	    	   // A missing or non-numeric "value" makes parseInt throw. For example, with session
	    	   // id 42 and packets mapping 3 to "X", the value "3" yields
	    	   // "ACTIVE:\nSESSION_UID:42\nX". An unknown key yields only the first two lines.
	    	   if (packets != null && packets.get(Integer.parseInt(dataSend.get("value"))) != null && packets.containsKey(Integer.parseInt(dataSend.get("value")))) {
	    		   value += packets.get(Integer.parseInt(dataSend.get("value")));
	    	   }
	       }	    	   
	       result.setData(value);
	       return ResponseEntity.ok(result);
	 }
	 
	 @RequestMapping(value={"/lobbyData"}, method={RequestMethod.POST})
	 public ResponseEntity<Result> lobbyData() {
	       Result result = new Result();	       
	       if (null != lobby) {	    	   
	    	   result.setData(lobby.getLobbyData());
	       }	       	       	    	          
	       return ResponseEntity.ok(result);
	 }
	 
	 @RequestMapping(value={"/qualifyData"}, method={RequestMethod.POST})
	 public ResponseEntity<Result> qualifyData(@RequestBody Map<String, String> dataSend) {
	       Result result = new Result();	       
	       if (null != current) {	    	   
	    	   // The client's "value" is passed through unchanged to select what qualifying data
	    	   // the current session returns.
	    	   result.setData(current.getSessionQualifyData(dataSend.get("value")));
	       }	       	       	    	          
	       return ResponseEntity.ok(result);
	 }
	 
	 @RequestMapping(value={"/raceData"}, method={RequestMethod.POST})
	 public ResponseEntity<Result> raceData() {
	       Result result = new Result();	       
	       if (null != current) {	    	   
	    	   result.setData(current.getSessionRaceData());
	       }	       	       	    	          
	       return ResponseEntity.ok(result);
	 }
	 
	 @RequestMapping(value={"/eventData"}, method={RequestMethod.POST})
	 public ResponseEntity<Result> eventData() {
	       Result result = new Result();	       
	       if (null != current) {	    	   
	    	   result.setData(current.getSessionEventData());
	       }	       	       	    	          
	       return ResponseEntity.ok(result);
	 }	 
	 	 
	 @RequestMapping(value={"/logger"}, method={RequestMethod.POST})
	 public ResponseEntity<Result> logger() {
	       Result result = new Result();	       
	       // Returns the shared list object itself, not a copy.
	       result.setData(message);	       	       		       
	       return ResponseEntity.ok(result);
	 }
	 
	@RequestMapping(value={"/exportDatabase"}, method={RequestMethod.POST})
	 public ResponseEntity<Result> exportDatabase(@RequestBody Map<String, String> dataSend) {
		 Result result = new Result();	       
		 // The export runs for the game currently selected in UdpServer, together with the
		 // client's "value".
		 List<String> msg = restoreData.exportDataFromDB(dataSend.get("value"), UdpServer.game);    	    		    
	     result.setData(msg);
	     return ResponseEntity.ok(result);
	 }

	 @RequestMapping(value={"/clearDatabase"}, method={RequestMethod.POST})
	 public ResponseEntity<Result> clearDatabase() {
		 Result result = new Result();	       
		 List<String> msg = restoreData.clearDataFromDB();    	    		    
	     result.setData(msg);
	     return ResponseEntity.ok(result);
	 }
	 
	 @RequestMapping(value={"/eventList"}, method={RequestMethod.POST})
	 public ResponseEntity<Result> getEventList(@RequestBody Map<String, String> dataSend) {
		 Result result = new Result();
		 // A response code of 0 counts as success. Only then are the credentials and the event
		 // list stored; on any other outcome the Result carries no data and UdpServer is left
		 // unchanged.
		 ResponseJson data = ScheduledTasks.getLinkEvent(dataSend.get("username"),dataSend.get("password"));
		 if (data != null && data.getCode() == 0) {
			 UdpServer.username = dataSend.get("username");
			 UdpServer.password = dataSend.get("password");
			 // This is an unchecked cast of the response data to a raw List.
			 UdpServer.listEvent = (List)data.getData();
			 result.setData(UdpServer.listEvent);
		 }		 
		 return ResponseEntity.ok(result);
	}
	 
	@RequestMapping(value={"/setLive"}, method={RequestMethod.POST})
	public ResponseEntity<Result> setLive(@RequestBody Map<String,String> dataSend) {
	       Result result = new Result();
	       UdpServer.selEvent = dataSend.get("event");
	       UdpServer.selSeason = dataSend.get("season");
	       UdpServer.selLeague = dataSend.get("league");
	       UdpServer.selGroup = dataSend.get("group");
	       UdpServer.username = dataSend.get("username");
	       UdpServer.password = dataSend.get("password");
	       // parseBoolean returns true only for "true" in any letter case. A missing or null
	       // "send" gives false.
	       UdpServer.liveEnable = Boolean.parseBoolean(dataSend.get("send"));
	       return ResponseEntity.ok(result);
    }
   
	@RequestMapping(value={"/setDataVersion"}, method={RequestMethod.POST})
	public ResponseEntity<Result> setDataVersion(@RequestBody Map<String,String> dataSend) {
	       Result result = new Result();
	       UdpServer.game = dataSend.get("game");	       	       
	       // The lobby is cleared when the game changes, so lobbyData returns no data until a
	       // lobby is assigned again.
	       lobby = null;
	       return ResponseEntity.ok(result);
    }
	
}
