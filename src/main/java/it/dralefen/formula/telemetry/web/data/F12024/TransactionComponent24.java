/*
 * Persists session, driver, lap and tyre stint rows through the injected services and lists the
 * stored sessions for the running game. Spring builds the component, and its constructor copies
 * the services into static fields, so the static methods that PackageManager calls directly work
 * only after that. Every method first checks the database.active setting against "Y" and does
 * nothing otherwise. That check sits outside the try, while all later failures are caught and
 * dropped without logging. Lap rows are first written from lap data packets and later refined from
 * session history packets.
 */
package it.dralefen.formula.telemetry.web.data.F12024;

import f12024.packets.lapdata.PacketLapData;
import f12024.packets.partecipants.PacketParticipantsData;
import f12024.packets.session.PacketSessionData;
import f12024.packets.sessionhistory.LapHistoryData;
import f12024.packets.sessionhistory.TyreStintHistoryData;
import f12024.util.DataValueUtilities;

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
public class TransactionComponent24 {

	public static SessionService		sessionService;
	public static LapService			lapService;
	public static DriverService			driverService;
	public static StintService			stintService;
	public static ConfigProperties		configProp;

	/**
	 * Storing the injected beans in static fields lets static callers reach them. If this
	 * constructor has not run, the database.active check throws NullPointerException out of every
	 * method.
	 */
	public TransactionComponent24(SessionService ss, DriverService ds, LapService ls, StintService sts, ConfigProperties cp) {
		sessionService = ss;
		lapService = ls;
		stintService = sts;
		driverService = ds;
		configProp = cp;
	}

	public static void replaceSession(PacketSessionData packet) {
		if (configProp.getConfigValue("database.active").equals("Y")) {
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
				// Drop the oldest session once the configured maximum is exceeded
				List<Session> sessions = sessionService.findAll();
				// The limit is read on each call. If database.max.session is not a number,
				// parseInt throws after the new session is already saved, and the cleanup is
				// skipped.
				if (sessions.size() > Integer.parseInt(configProp.getConfigValue("database.max.session"))) {
					// Rows for the dropped UID are removed from all four tables. At most one
					// session is removed per call, so each new session can bring the count down by
					// only one.
					String id = sessions.get(0).getSessionUID();
					sessionService.deleteBySessionUID(id);
					lapService.deleteBySessionUID(id);
					driverService.deleteBySessionUID(id);
					stintService.deleteBySessionUID(id);
				}
			} catch (Exception e) {
			}
		}
	}

	public static void replaceDriver(PacketParticipantsData packet) {
		if (configProp.getConfigValue("database.active").equals("Y")) {
			try {
				Date date = Calendar.getInstance().getTime();
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Each participant is keyed by session UID and its position in the packet, and all
				// participants share the one creation time taken before the loop.
				for (int i = 0; i < packet.participants.size(); i++) {
					Driver driver = new Driver();
					driver.setCreationDate(dateFormat.format(date));
					driver.setDriverId(packet.participants.get(i).driverId);
					driver.setName(packet.participants.get(i).name.trim());
					driver.setNumber(packet.participants.get(i).raceNumber);
					driver.setTeamId(packet.participants.get(i).teamId);
					DriverKey key = new DriverKey(packet.sessionUID.toString(), i);
					driver.setDriverKey(key);
					driverService.saveDriver(driver);
				}
			} catch (Exception e) {
			}
		}
	}

	public static void replaceLap(PacketLapData packet) {
		if (configProp.getConfigValue("database.active").equals("Y")) {
			try {
				Date date = Calendar.getInstance().getTime();
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				for (int i = 0; i < packet.lapData.size(); i++) {
					Lap lap = new Lap();
					lap.setCarPosition(packet.lapData.get(i).carPosition);
					lap.setCreationDate(dateFormat.format(date));
					// The key is session UID, car index and current lap number, so every packet
					// during one lap of a car builds the same key.
					LapKey key = new LapKey(packet.sessionUID.toString(), i, packet.lapData.get(i).currentLapNum);
					lap.setLapKey(key);
					lap.setGridPosition(packet.lapData.get(i).gridPosition);
					lap.setLapInvalid(packet.lapData.get(i).currentLapInvalid);
					lap.setLastLap(Long.toString(packet.lapData.get(i).lastLapTime.longValue()));
					lap.setNumPitStop(packet.lapData.get(i).numPitStops);
					lap.setPenalties(packet.lapData.get(i).penalties);
					lap.setResultStatus(packet.lapData.get(i).resultStatus);
					lap.setSector1(Integer.toString(packet.lapData.get(i).sector1TimeMS));
					lap.setSector2(Integer.toString(packet.lapData.get(i).sector2TimeMS));
					// Sector 3 is derived as current lap time minus sectors 1 and 2, and set only
					// when positive. For example, 85000 - 28000 - 30000 = 27000. While the car is
					// still in sector 1 or 2, the unfinished sectors count as zero, so the value is
					// the time run so far on the lap past the finished sectors.
					if (packet.lapData.get(i).currentLapTime.intValue() - packet.lapData.get(i).sector1TimeMS - packet.lapData.get(i).sector2TimeMS > 0) {
						lap.setSector3(Integer.toString(packet.lapData.get(i).currentLapTime.intValue() - packet.lapData.get(i).sector1TimeMS - packet.lapData.get(i).sector2TimeMS));
					}
					// Penalty, tyre and overtake values come from the in-memory session's driver
					// list, matched by the same index, and are left unset for cars past the end of
					// that list.
					if (i < ((TelemetryData) TelemetryController.current).driversData.size()) {
						lap.setServedDt(((TelemetryData) TelemetryController.current).driversData.get(i).servedDT);
						lap.setServedSeg(((TelemetryData) TelemetryController.current).driversData.get(i).servedSEG);
						lap.setTotPenalty(((TelemetryData) TelemetryController.current).driversData.get(i).eventPenalty);
						lap.setTyre(((TelemetryData) TelemetryController.current).driversData.get(i).carStatusData.visualTyreCompound);
						lap.setOvertake(((TelemetryData) TelemetryController.current).driversData.get(i).overtake);
						lap.setOvertakeInflected(((TelemetryData) TelemetryController.current).driversData.get(i).overtakeInflected);
					}
					lap.setUnservedDt(packet.lapData.get(i).numUnservedDriveThroughPens);
					lap.setUnservedSeg(packet.lapData.get(i).numUnservedStopGoPens);
					lap.setWarnings(packet.lapData.get(i).totalWarnings);
					lapService.saveLap(lap);
				}
			} catch (Exception e) {
			}
		}
	}

	public static void updateLap(int idx, String uid, List<LapHistoryData> list) {
		if (configProp.getConfigValue("database.active").equals("Y")) {
			try {
				// Entry i of the history is lap i + 1, so the first entry updates lap 1. Laps with
				// no stored row are skipped, so the history only refines rows that are already
				// stored.
				for (int i = 0; i < list.size(); i++) {
					Lap lap = lapService.findByKey(idx, uid, i + 1);
					if (lap != null) {
						// The history sector and lap times overwrite the values taken from the lap
						// packets, including the derived sector 3.
						lap.setSector1(Integer.toString(list.get(i).sector1TimeInMS));
						lap.setSector2(Integer.toString(list.get(i).sector2TimeInMS));
						lap.setSector3(Integer.toString(list.get(i).sector3TimeInMS));
						lap.setLapTime(Long.toString(list.get(i).lapTimeInMS));
						// A lap counts as valid only when its flag value equals 15, with all four
						// low bits set. For example, 15 stores 0, while 7 or 31 stores 1.
						if (list.get(i).lapValidBitFlags == 15) {
							lap.setLapInvalid(0);
						} else {
							lap.setLapInvalid(1);
						}
						lapService.saveLap(lap);
					}

				}
			} catch (Exception e) {
			}
		}
	}

	public static void replaceStint(int idx, String uid, List<TyreStintHistoryData> list) {
		if (configProp.getConfigValue("database.active").equals("Y")) {
			try {
				Date date = Calendar.getInstance().getTime();
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				for (int i = 0; i < list.size(); i++) {
					Stint stint = new Stint();
					stint.setCreationDate(dateFormat.format(date));
					stint.setEndLap(list.get(i).endLap);
					// Stints are keyed by session UID, car index and their position in the history
					// list, so stint i of a car gets the same key on every history packet.
					StintKey key = new StintKey(uid, idx, i);
					stint.setStintKey(key);
					stint.setTyreActual(list.get(i).tyreActualCompound);
					stint.setTyreVisual(list.get(i).tyreVisualCompound);
					stintService.saveStint(stint);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns pairs of session UID and a label made of creation date, track name and session type,
	 * only for sessions whose game matches the running game. The list is empty when the database
	 * is inactive, and a failure midway returns the pairs collected so far.
	 */
	public static List<String[]> findAllSession() {
		List<String[]> list = new ArrayList<String[]>();
		if (configProp.getConfigValue("database.active").equals("Y")) {
			try {

				for (int i = 0; i < sessionService.findAll().size(); i++) {
					if (UdpServer.game.equals(sessionService.findAll().get(i).getGame())) {
						String name = sessionService.findAll().get(i).getCreationDate() + " -> " + DataValueUtilities.decodeTrack(sessionService.findAll().get(i).getTrackId())
								+ " - " + DataValueUtilities.decodeSessionType(sessionService.findAll().get(i).getTypeId());
						list.add(new String[] { sessionService.findAll().get(i).getSessionUID(), name });
					}
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

}
