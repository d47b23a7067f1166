/*
 * Writes telemetry to the database through Spring-managed services: sessions, per-car drivers,
 * laps and tyre stints, all keyed by the session UID string. The constructor copies the injected
 * services into static fields so that PackageManager's static calls can reach them, which works
 * only after Spring has built this component. Every write method first checks the
 * "database.active" setting for "Y" and swallows any exception, so a failed write never reaches
 * the packet loop. Laps are created from lap packets, then completed from session history packets
 * by matching car index, session UID and lap number.
 */
package it.dralefen.formula.telemetry.web.data.F12025;

import f12025.packets.lapdata.PacketLapData;
import f12025.packets.partecipants.PacketParticipantsData;
import f12025.packets.session.PacketSessionData;
import f12025.packets.sessionhistory.LapHistoryData;
import f12025.packets.sessionhistory.TyreStintHistoryData;
import f12025.util.DataValueUtilities;

import it.dralefen.formula.telemetry.web.config.ConfigProperties;
import it.dralefen.formula.telemetry.web.config.UdpServer;
import it.dralefen.formula.telemetry.web.controller.TelemetryController;
import it.dralefen.formula.telemetry.web.db.model.Driver;
import it.dralefen.formula.telemetry.web.db.model.Lap;
import it.dralefen.formula.telemetry.web.db.model.Session;
import it.dralefen.formula.telemetry.web.db.model.Stint;
import it.dralefen.formula.telemetry.web.db.model.key.DriverKey;
import it.dralefen.formula.telemetry.web.db.model.key.LapKey;
import it.dralefen.formula.telemetry.web.db.model.key.StintKey;
import it.dralefen.formula.telemetry.web.db.service.DriverService;
import it.dralefen.formula.telemetry.web.db.service.LapService;
import it.dralefen.formula.telemetry.web.db.service.SessionService;
import it.dralefen.formula.telemetry.web.db.service.StintService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class TransactionComponent25 {
	
	/**
	 * These are static so the static persistence methods can use them, and they stay null until
	 * the constructor runs.
	 */
	public static SessionService sessionService; 
	public static LapService lapService;
	public static DriverService driverService;
	public static StintService stintService;
	public static ConfigProperties configProp;
	
	/**
	 * Spring calls this constructor with the services, and each new instance overwrites the shared
	 * statics.
	 */
	public TransactionComponent25(SessionService sessionService,DriverService driverService,LapService lapService,StintService stintService,ConfigProperties configProp) {
		TransactionComponent25.sessionService = sessionService;
		TransactionComponent25.lapService = lapService;
		TransactionComponent25.stintService = stintService;
		TransactionComponent25.driverService = driverService;
		TransactionComponent25.configProp = configProp;
	}
	
	public static void replaceSession(PacketSessionData packet) {
		// Any value other than Y skips the write.
		if(configProp.getConfigValue("database.active").equals("Y")) {
		try {
		Date date = Calendar.getInstance().getTime();  
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		
		Session session = new Session();
		session.setSessionUID(packet.sessionUID.toString());
		session.setTrackId(packet.trackId);
		session.setTypeId(packet.sessionType);
		session.setCreationDate(dateFormat.format(date));
		session.setGame(UdpServer.game);
		sessionService.saveSession(session);
		
		// drop the oldest stored session once the configured limit is exceeded
		List<Session> sessionList = sessionService.findAll();
		// Example: with database.max.session set to 10, saving the eleventh session removes the
		// first session findAll returns, together with its laps, drivers and stints. Only one
		// session is removed per call. A non-numeric limit throws into the silent catch after the
		// save has already happened.
		if(sessionList.size()>Integer.parseInt(configProp.getConfigValue("database.max.session"))) {
			String sessionId = sessionList.get(0).getSessionUID();
			sessionService.deleteBySessionUID(sessionId);
			lapService.deleteBySessionUID(sessionId);
			driverService.deleteBySessionUID(sessionId);
			stintService.deleteBySessionUID(sessionId);
		}
		
		}catch(Exception ex) {
		}
		}
	}
	
	public static void replaceDriver(PacketParticipantsData packet) {
		if(configProp.getConfigValue("database.active").equals("Y")) {
		try {
		Date date = Calendar.getInstance().getTime();  
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		
		
		// One Driver row is written per participant, keyed by session UID and list index i, so
		// repeated participant packets reuse the same keys.
		for(int i=0;i<packet.participants.size();i++) {
			Driver driver = new Driver();
			driver.setCreationDate(dateFormat.format(date));
			driver.setDriverId(packet.participants.get(i).driverId);
			driver.setName(packet.participants.get(i).name.trim());
			driver.setNumber(packet.participants.get(i).raceNumber);
			driver.setTeamId(packet.participants.get(i).teamId);
			DriverKey key = new DriverKey(packet.sessionUID.toString(),i);
			driver.setDriverKey(key);
			driverService.saveDriver(driver);
		}
		}catch(Exception ex) {
		}
		}
	}
	
	public static void replaceLap(PacketLapData packet) {
		if(configProp.getConfigValue("database.active").equals("Y")) {
		try {
		Date date = Calendar.getInstance().getTime();  
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		
		
		// Each car's row is keyed by session UID, car index and current lap number, so every lap
		// packet during a lap reuses the same key with newer values.
		for(int i=0;i<packet.lapData.size();i++) {
			Lap lap = new Lap();
			
			lap.setCarPosition(packet.lapData.get(i).carPosition);
			lap.setCreationDate(dateFormat.format(date));
			LapKey key = new LapKey(packet.sessionUID.toString(),i,packet.lapData.get(i).currentLapNum);
			lap.setLapKey(key);
			lap.setGridPosition(packet.lapData.get(i).gridPosition);
			lap.setLapInvalid(packet.lapData.get(i).currentLapInvalid);
			lap.setLastLap(Long.toString(packet.lapData.get(i).lastLapTime.longValue()));
			lap.setNumPitStop(packet.lapData.get(i).numPitStops);
			lap.setPenalties(packet.lapData.get(i).penalties);
			lap.setResultStatus(packet.lapData.get(i).resultStatus);
			lap.setSector1(Integer.toString(packet.lapData.get(i).sector1TimeMS));
			// Example for sector 3 below: a current lap time of 65000 ms with sectors of 20000 and
			// 22000 gives 23000. A result of zero or less leaves sector 3 unset.
			lap.setSector2(Integer.toString(packet.lapData.get(i).sector2TimeMS));
			// sector 3 is derived from the running lap time minus the first two sectors
			if((packet.lapData.get(i).currentLapTime.intValue()-packet.lapData.get(i).sector1TimeMS-packet.lapData.get(i).sector2TimeMS) > 0)
				lap.setSector3(Integer.toString(packet.lapData.get(i).currentLapTime.intValue()-packet.lapData.get(i).sector1TimeMS-packet.lapData.get(i).sector2TimeMS));
			
			// The counters and tyre come from the in-memory per-car data only when it has an entry
			// for this index; otherwise those fields stay unset.
			if(i<((TelemetryData)TelemetryController.current).driversData.size()) {
				lap.setServedDt(((TelemetryData)TelemetryController.current).driversData.get(i).servedDT);
				lap.setServedSeg(((TelemetryData)TelemetryController.current).driversData.get(i).servedSEG);
				lap.setTotPenalty(((TelemetryData)TelemetryController.current).driversData.get(i).eventPenalty);
				lap.setTyre(((TelemetryData)TelemetryController.current).driversData.get(i).carStatusData.visualTyreCompound);
				lap.setOvertake(((TelemetryData)TelemetryController.current).driversData.get(i).overtake);
				lap.setOvertakeInflected(((TelemetryData)TelemetryController.current).driversData.get(i).overtakeInflected);
			}
			
			
			lap.setUnservedDt(packet.lapData.get(i).numUnservedDriveThroughPens);
			lap.setUnservedSeg(packet.lapData.get(i).numUnservedStopGoPens);
			lap.setWarnings(packet.lapData.get(i).totalWarnings);
			lapService.saveLap(lap);
		}
		}catch(Exception ex) {
		}
		}
	}
	
	/**
	 * History entry i maps to lap number i+1, so entry 0 updates lap 1. Laps without an existing
	 * row are skipped rather than created.
	 */
	public static void updateLap(int carIndex,String sessionUID, List<LapHistoryData> lapDataHistory) {
		if(configProp.getConfigValue("database.active").equals("Y")) {
		try {
			
			for(int i=0;i<lapDataHistory.size();i++) {
				Lap lap = lapService.findByKey(carIndex, sessionUID, i+1);
				if(lap!=null) {
					lap.setSector1(Integer.toString(lapDataHistory.get(i).sector1TimeInMS));
					lap.setSector2(Integer.toString(lapDataHistory.get(i).sector2TimeInMS));
					lap.setSector3(Integer.toString(lapDataHistory.get(i).sector3TimeInMS));
					lap.setLapTime(Long.toString(lapDataHistory.get(i).lapTimeInMS));
					// 15 means all validity bits are set
					if(lapDataHistory.get(i).lapValidBitFlags == 15) {
						// Any other flag combination, even one with a single bit missing, marks
						// the lap invalid (1).
						lap.setLapInvalid(0);
					}else {
						lap.setLapInvalid(1);
					}
					lapService.saveLap(lap);
				}
			}
			
			}catch(Exception ex) {
			}}
	}
	
	/**
	 * Each stint is keyed by session UID, car index and its position in the history list, so every
	 * new history packet reuses the same stint keys with current data.
	 */
	public static void replaceStint(int carIndex,String sessionUID,List<TyreStintHistoryData> tyreStintHistory) {
		if(configProp.getConfigValue("database.active").equals("Y")) {
		try {
		Date date = Calendar.getInstance().getTime();  
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		
		
		for(int i=0;i<tyreStintHistory.size();i++) {
			Stint stint = new Stint();
			stint.setCreationDate(dateFormat.format(date));
			stint.setEndLap(tyreStintHistory.get(i).endLap);
			StintKey key = new StintKey(sessionUID,carIndex,i);
			stint.setStintKey(key);
			stint.setTyreActual(tyreStintHistory.get(i).tyreActualCompound);
			stint.setTyreVisual(tyreStintHistory.get(i).tyreVisualCompound);
			
			stintService.saveStint(stint);
		}
		}catch(Exception ex) {
		}}
	}
	
	/**
	 * Lists the stored sessions of the current game as pairs of session UID and label, with the
	 * label shaped "creationDate -> track - session type". With the database off the list is
	 * empty, and after an error it may be partial.
	 */
	public static List<String[]> findAllSession() {
		List<String[]> retSession = new ArrayList<String[]>();
		
		if(configProp.getConfigValue("database.active").equals("Y")) {
			try {
				
				for(int i=0;i<sessionService.findAll().size();i++) {
					if(UdpServer.game.equals(sessionService.findAll().get(i).getGame())) {
						String v = sessionService.findAll().get(i).getCreationDate()+" -> "+DataValueUtilities.decodeTrack(sessionService.findAll().get(i).getTrackId())+" - "+DataValueUtilities.decodeSessionType(sessionService.findAll().get(i).getTypeId());
						retSession.add(new String[] {sessionService.findAll().get(i).getSessionUID(),v});
					}
				} 
			}catch(Exception ex) {
			}} 
		
		return retSession;
	}
	

}
