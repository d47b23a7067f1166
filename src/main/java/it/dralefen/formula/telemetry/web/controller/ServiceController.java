/*
 * Backs the browser pages with one GET handler per view. Each handler makes sure an HTTP session
 * exists, copies the current static settings held in UdpServer into session attributes, and
 * returns the view name. The "page" attribute records which page is being shown. Most handlers
 * copy the same five values. The live page instead copies the live-upload selection and
 * credentials, which TelemetryController's setLive and eventList endpoints write into UdpServer.
 * The restore page also puts the list of stored sessions into the request Model.
 */
package it.dralefen.formula.telemetry.web.controller;

import it.dralefen.formula.telemetry.web.config.UdpServer;
import it.dralefen.formula.telemetry.web.data.F12025.TransactionComponent25;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class ServiceController {
	 
	/**
	 * Spring injects a proxy that resolves to the current request. Only live and restore use it;
	 * the other handlers receive the request as a parameter, which shadows this field.
	 */
	@Autowired
	HttpServletRequest request;
	
	@GetMapping(value = "/")
	public String main(HttpServletRequest request) {
		// Creates a session if none exists, so the following getSession() calls all write into the
		// same session.
		request.getSession(true);	
		// The root path stores "raw" as its page id even though it renders the "index" view.
		request.getSession().setAttribute("page", "raw");
		// Each attribute holds whatever the UdpServer field referenced at this moment. Reassigning
		// the field later leaves the session unchanged until the next page request copies it
		// again.
		request.getSession().setAttribute("game", UdpServer.game);
		request.getSession().setAttribute("live", UdpServer.liveEnable);
		request.getSession().setAttribute("liveConfigActive", UdpServer.liveConfigActive);
		request.getSession().setAttribute("showEventActive", UdpServer.showEventActive);							
		return "index";
	}
	
	@GetMapping(value = "/race")
	public String race(HttpServletRequest request) {
		// Same pattern as main: ensure a session, tag the page, copy the UdpServer flags, then
		// return the view whose name matches the page id.
		request.getSession(true);	
		request.getSession().setAttribute("page", "race");
		request.getSession().setAttribute("game", UdpServer.game);
		request.getSession().setAttribute("live", UdpServer.liveEnable);
		request.getSession().setAttribute("liveConfigActive", UdpServer.liveConfigActive);
		request.getSession().setAttribute("showEventActive", UdpServer.showEventActive);							
		return "race";
	}
	
	@GetMapping(value = "/race_event")
	public String race_event(HttpServletRequest request) {
		// Same session setup as the other views, with "race_event" as both the page id and the
		// view name.
		request.getSession(true);	
		request.getSession().setAttribute("page", "race_event");
		request.getSession().setAttribute("game", UdpServer.game);
		request.getSession().setAttribute("live", UdpServer.liveEnable);
		request.getSession().setAttribute("liveConfigActive", UdpServer.liveConfigActive);
		request.getSession().setAttribute("showEventActive", UdpServer.showEventActive);							
		return "race_event";
	}
			
	@GetMapping(value = "/lobby")
	public String lobby(HttpServletRequest request) {	
		request.getSession(true);	
		request.getSession().setAttribute("page", "lobby");
		request.getSession().setAttribute("game", UdpServer.game);
		request.getSession().setAttribute("live", UdpServer.liveEnable);
		request.getSession().setAttribute("liveConfigActive", UdpServer.liveConfigActive);
		request.getSession().setAttribute("showEventActive", UdpServer.showEventActive);							
		return "lobby";
	}
	
	@GetMapping(value = "/qualify")
	public String qualify(HttpServletRequest request) {	
		request.getSession(true);	
		request.getSession().setAttribute("page", "qualify");
		request.getSession().setAttribute("game", UdpServer.game);
		request.getSession().setAttribute("live", UdpServer.liveEnable);
		request.getSession().setAttribute("liveConfigActive", UdpServer.liveConfigActive);
		request.getSession().setAttribute("showEventActive", UdpServer.showEventActive);							
		return "qualify";
	}

	@GetMapping(value = "/qualify_strategy")
	public String qualifyStrategy(HttpServletRequest request) {	
		request.getSession(true);	
		request.getSession().setAttribute("page", "qualify_strategy");
		request.getSession().setAttribute("game", UdpServer.game);
		request.getSession().setAttribute("live", UdpServer.liveEnable);
		request.getSession().setAttribute("liveConfigActive", UdpServer.liveConfigActive);
		request.getSession().setAttribute("showEventActive", UdpServer.showEventActive);							
		return "qualify_strategy";
	}

	@GetMapping(value = "/race_strategy")
	public String raceStrategy(HttpServletRequest request) {	
		request.getSession(true);	
		request.getSession().setAttribute("page", "race_strategy");
		request.getSession().setAttribute("game", UdpServer.game);
		request.getSession().setAttribute("live", UdpServer.liveEnable);
		request.getSession().setAttribute("liveConfigActive", UdpServer.liveConfigActive);
		request.getSession().setAttribute("showEventActive", UdpServer.showEventActive);							
		return "race_strategy";
	}
	
	@GetMapping(value = "/logger")
	public String logger(HttpServletRequest request) {	
		request.getSession(true);	
		request.getSession().setAttribute("page", "logger");
		request.getSession().setAttribute("game", UdpServer.game);
		request.getSession().setAttribute("live", UdpServer.liveEnable);
		request.getSession().setAttribute("liveConfigActive", UdpServer.liveConfigActive);
		request.getSession().setAttribute("showEventActive", UdpServer.showEventActive);							
		return "logger";
	}
	
	@GetMapping(value = "/live")
	public String live(Model model) {	
		// Uses the injected request field, because this handler's parameter is a Model rather than
		// the request.
		request.getSession(true);	
		request.getSession().setAttribute("page", "live");
		request.getSession().setAttribute("game", UdpServer.game);
		// Stores liveEnable under "send" rather than "live", the same key that setLive reads back
		// to set liveEnable.
		request.getSession().setAttribute("send", UdpServer.liveEnable);
		// These selection values are the ones last written by setLive or, for listEvent and the
		// credentials, by a successful eventList call.
		request.getSession().setAttribute("event", UdpServer.selEvent);
		request.getSession().setAttribute("season", UdpServer.selSeason);
		request.getSession().setAttribute("league", UdpServer.selLeague);
		request.getSession().setAttribute("group", UdpServer.selGroup);
		request.getSession().setAttribute("listEvent", UdpServer.listEvent);
		request.getSession().setAttribute("username", UdpServer.username);
		request.getSession().setAttribute("password", UdpServer.password);
		request.getSession().setAttribute("liveConfigActive", UdpServer.liveConfigActive);
		request.getSession().setAttribute("showEventActive", UdpServer.showEventActive);							
		return "live";
	}
		
	@GetMapping(value = "/restore")
	public String restore(Model model) {	
		 // Session setup matches the other pages. The extra work for this view is the session list
		 // below.
		 request.getSession(true);	
		 request.getSession().setAttribute("page", "restore");		
		 request.getSession().setAttribute("game", UdpServer.game);		
		 request.getSession().setAttribute("live", UdpServer.liveEnable);		
		 request.getSession().setAttribute("liveConfigActive", UdpServer.liveConfigActive);
		 request.getSession().setAttribute("showEventActive", UdpServer.showEventActive);		
		 // The list goes into the Model, not the session, so it is loaded again on every request
		 // and lives only for this render.
		 List<String[]> sessionList = TransactionComponent25.findAllSession();
		 model.addAttribute("sessionList", sessionList);
		 return "restore";
	}
}
