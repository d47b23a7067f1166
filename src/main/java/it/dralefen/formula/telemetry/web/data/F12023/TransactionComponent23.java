/*
 * Writes session, driver, lap and stint rows through the database services and lists stored
 * sessions. Spring builds the component, and its constructor copies the injected services into
 * static fields. That lets PackageManager call the static methods without a reference, but those
 * methods need the bean to exist first. Every method returns early unless the config value
 * "database.active" is "Y". Any exception ends the method; rows saved before it remain.
 */
package it.dralefen.formula.telemetry.web.data.F12023;

import f12023.packets.lapdata.PacketLapData;
import f12023.packets.partecipants.PacketParticipantsData;
import f12023.packets.session.PacketSessionData;
import f12023.packets.sessionhistory.LapHistoryData;
import f12023.packets.sessionhistory.TyreStintHistoryData;
import f12023.util.DataValueUtilities;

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
public class TransactionComponent23 {

	public static SessionService sessionService;
	public static LapService lapService;
	public static DriverService driverService;
	public static StintService stintService;
	public static ConfigProperties configProp;
	
	/**
	 * Every construction overwrites the shared static fields with the newly injected services.
	 */
	public TransactionComponent23(SessionService sessionService, DriverService driverService, LapService lapService, StintService stintService, ConfigProperties configProp) {
		TransactionComponent23.sessionService = sessionService;
		TransactionComponent23.lapService = lapService;
		TransactionComponent23.stintService = stintService;
		TransactionComponent23.driverService = driverService;
		TransactionComponent23.configProp = configProp;
	}
	
	/**
	 * Saves one session row with the UID, track, type, current timestamp and UdpServer.game, then
	 * trims the store. At most one session is removed per call. For example, with a maximum of 10,
	 * the eleventh save removes sessions.get(0) together with its laps, drivers and stints.
	 */
	public static void replaceSession(PacketSessionData packet)  {
		if(configProp.getConfigValue("database.active").equals("Y")) {
		try {
			Date date = Calendar.getInstance().getTime(); 
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Session s = new Session();
			s.setSessionUID(packet.sessionUID.toString());
			s.setTrackId(packet.trackId);
			s.setTypeId(packet.sessionType);
			s.setCreationDate(dateFormat.format(date));
			s.setGame(UdpServer.game);
			sessionService.saveSession(s);
			// Drop the oldest session once the configured maximum is exceeded
			List<Session> sessions = sessionService.findAll();
			// If "database.max.session" is not a number, this throws after the new session is
			// already saved.
			if(sessions.size()>Integer.parseInt(configProp.getConfigValue("database.max.session"))) {
				String UID = sessions.get(0).getSessionUID();
				sessionService.deleteBySessionUID(UID);
				lapService.deleteBySessionUID(UID);
				driverService.deleteBySessionUID(UID);
				stintService.deleteBySessionUID(UID);
			}
			}catch (Exception e) {
				
			}
		}
	}	
	
	/**
	 * Saves one driver per participant, keyed by session UID and list index i. The index therefore
	 * serves as the car index that matches LapKey and StintKey. The name is trimmed before saving.
	 */
	public static void replaceDriver(PacketParticipantsData packet)  {
		if(configProp.getConfigValue("database.active").equals("Y")) {
		try {
			Date date = Calendar.getInstance().getTime(); 
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			for(int i=0; i<packet.participants.size(); i++) {
				Driver d = new Driver();
				d.setCreationDate(dateFormat.format(date));
				d.setDriverId(packet.participants.get(i).driverId);
				d.setName(packet.participants.get(i).name.trim());
				d.setNumber(packet.participants.get(i).raceNumber);
				d.setTeamId(packet.participants.get(i).teamId);
				DriverKey key = new DriverKey(packet.sessionUID.toString(), i);
				d.setDriverKey(key);
				driverService.saveDriver(d);
			}
			}catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Saves one row per car, keyed by session UID, car index and currentLapNum. Repeated lap
	 * packets during the same lap therefore address the same key.
	 */
	public static void replaceLap(PacketLapData packet)  {
		if(configProp.getConfigValue("database.active").equals("Y")) {
		try {
			Date date = Calendar.getInstance().getTime(); 
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			for(int i=0; i<packet.lapData.size(); i++) {
				Lap l = new Lap();
				l.setCarPosition(packet.lapData.get(i).carPosition);
				l.setCreationDate(dateFormat.format(date));
				LapKey key = new LapKey(packet.sessionUID.toString(), i, packet.lapData.get(i).currentLapNum);
				l.setLapKey(key);
				l.setGridPosition(packet.lapData.get(i).gridPosition);
				l.setLapInvalid(packet.lapData.get(i).currentLapInvalid);
				l.setLastLap(Long.toString(packet.lapData.get(i).lastLapTime.longValue()));
				l.setNumPitStop(packet.lapData.get(i).numPitStops);
				l.setPenalties(packet.lapData.get(i).penalties);
				l.setResultStatus(packet.lapData.get(i).resultStatus);
				l.setSector1(Integer.toString(packet.lapData.get(i).sector1Time));
				l.setSector2(Integer.toString(packet.lapData.get(i).sector2Time));
				// Sector 3 is derived as the current lap time minus sectors 1 and 2, and is set
				// only when positive. For example, 65000 - 20000 - 25000 gives "20000". Early in a
				// lap both sectors are 0, so the whole current lap time is stored.
				if((packet.lapData.get(i).currentLapTime.intValue() - packet.lapData.get(i).sector1Time - packet.lapData.get(i).sector2Time)>0) {
					l.setSector3(Integer.toString(packet.lapData.get(i).currentLapTime.intValue() - packet.lapData.get(i).sector1Time - packet.lapData.get(i).sector2Time));
				}
				// Penalty, overtake and tyre fields come from the current session's DriverData.
				// They are copied only when one exists at index i.
				if(i<((TelemetryData)TelemetryController.current).driversData.size()) {
					l.setServedDt(((TelemetryData)TelemetryController.current).driversData.get(i).servedDT);
					l.setServedSeg(((TelemetryData)TelemetryController.current).driversData.get(i).servedSEG);
					l.setTotPenalty(((TelemetryData)TelemetryController.current).driversData.get(i).eventPenalty);
					l.setTyre(((TelemetryData)TelemetryController.current).driversData.get(i).carStatusData.visualTyreCompound);
					l.setOvertake(((TelemetryData)TelemetryController.current).driversData.get(i).overtake);
					l.setOvertakeInflected(((TelemetryData)TelemetryController.current).driversData.get(i).overtakeInflected);
				}
				l.setUnservedDt(packet.lapData.get(i).numUnservedDriveThroughPens);
				l.setUnservedSeg(packet.lapData.get(i).numUnservedStopGoPens);
				l.setWarnings(packet.lapData.get(i).totalWarnings);
				lapService.saveLap(l);
			}
			}catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Entry i of the history list is treated as lap number i+1. Only rows already written by
	 * replaceLap are updated, and missing laps are skipped. The history values overwrite the three
	 * sectors and the lap-invalid flag, and they add the lap time.
	 */
	public static void updateLap(int carIndex, String sessionUID, List<LapHistoryData> lapHistories)  {
		if(configProp.getConfigValue("database.active").equals("Y")) {
		try {
			for(int i=0; i<lapHistories.size(); i++) {
				Lap l = lapService.findByKey(carIndex, sessionUID, i+1);
				if(l!=null) {
				l.setSector1(Integer.toString(lapHistories.get(i).sector1TimeInMS));
				l.setSector2(Integer.toString(lapHistories.get(i).sector2TimeInMS));
				l.setSector3(Integer.toString(lapHistories.get(i).sector3TimeInMS));
				l.setLapTime(Long.toString(lapHistories.get(i).lapTimeInMS));
				// 15 = lap and all three sectors valid
				if(lapHistories.get(i).lapValidBitFlags==15) {
					l.setLapInvalid(0);
				}else {
					l.setLapInvalid(1);
				}
				lapService.saveLap(l);
				}
			}
		}catch (Exception e) {
			
		}
		}
	}
	
	/**
	 * Saves one row per stint, keyed by session UID, car index and the stint's position i in the
	 * history list. It stores the end lap and the actual and visual compounds.
	 */
	public static void replaceStint(int carIndex, String sessionUID, List<TyreStintHistoryData> stintHistory)  {
		if(configProp.getConfigValue("database.active").equals("Y")) {
		try {
			Date date = Calendar.getInstance().getTime(); 
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for(int i=0; i<stintHistory.size();i++) {
				Stint s = new Stint();
				s.setCreationDate(dateFormat.format(date));
				s.setEndLap(stintHistory.get(i).endLap);
				StintKey key = new StintKey(sessionUID, carIndex, i);
				s.setStintKey(key);
				s.setTyreActual(stintHistory.get(i).tyreActualCompound);
				s.setTyreVisual(stintHistory.get(i).tyreVisualCompound);
				stintService.saveStint(s);
			}
		}catch (Exception e) {
			
		}
		}
	}
	
	/**
	 * Returns {sessionUID, label} pairs for the stored sessions whose game equals UdpServer.game.
	 * Each label reads "creationDate -> decoded track - decoded session type". The list is empty
	 * when the database is inactive, and it is also returned as is if an error occurs.
	 */
	public static List<String[]> findAllSession() {
		List<String[]> sessionSE = new ArrayList<String[]>(); 
		if(configProp.getConfigValue("database.active").equals("Y")) {
			try {
					for(int i=0; i<sessionService.findAll().size();i++) {
						if(UdpServer.game.equals(sessionService.findAll().get(i).getGame())) {
							String name = sessionService.findAll().get(i).getCreationDate()+" -> "+DataValueUtilities.decodeTrack(sessionService.findAll().get(i).getTrackId())+" - "+DataValueUtilities.decodeSessionType(sessionService.findAll().get(i).getTypeId());
							String[] ses = new String[] {
									sessionService.findAll().get(i).getSessionUID(),
									name
							};
							sessionSE.add(ses);
						}
					}
					return sessionSE;
		}catch (Exception e) {
			
		}
		}
		return sessionSE;
	}
}
