/*
 * Receives game telemetry over UDP through Spring Integration and passes each datagram to the
 * packet manager for the configured game. The flow bean reads the port, game version, export dir,
 * redirect target and feature flags into static fields. It then binds an inbound adapter on
 * telemetry.port that feeds udpChannel. consume is the service activator on that channel, so it
 * depends on integrationFlow having filled those fields first.
 */
package it.dralefen.formula.telemetry.web.config;

import f12023.packets.Packet;
import f12023.packets.PacketFactory;

import it.dralefen.formula.telemetry.web.data.F12023.PackageManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.integration.annotation.ServiceActivator;
import org.springframework.integration.config.EnableIntegration;
import org.springframework.integration.dsl.IntegrationFlow;
import org.springframework.integration.dsl.IntegrationFlows;
import org.springframework.integration.ip.dsl.Udp;
import org.springframework.messaging.handler.annotation.Headers;
import org.springframework.messaging.handler.annotation.Payload;

@Configuration
@EnableIntegration
public class UdpServer {

	private static final Logger LOG = LoggerFactory.getLogger(UdpServer.class);

	@Autowired
	ConfigProperties configProp;

	private static String udpPort;
	private static String udpRedirectPort;
	private static String udpRedirectAddr;
	/**
	 * Stays "N" unless telemetry.liveActive is set; the null check below keeps this default when
	 * the key is absent.
	 */
	public static String liveConfigActive = "N";
	public static String showEventActive = "N";
	public static String game = null;
	public static String exportDir;

	public static boolean liveEnable = false;
	public static String username = "";
	public static String password = "";
	public static List<String[]> listEvent = null;
	public static String selEvent = null;
	public static String selSeason = null;
	public static String selLeague = null;
	public static String selGroup = null;
	@Bean
	public IntegrationFlow integrationFlow() {

		// Runs once when Spring creates the bean, after configProp is injected, so the static
		// fields are set before the adapter receives anything.
		udpPort = configProp.getConfigValue("telemetry.port");
		game = configProp.getConfigValue("telemetry.version");
		exportDir = configProp.getConfigValue("telemetry.export");
		udpRedirectPort = configProp.getConfigValue("telemetry.redirect.port");
		udpRedirectAddr = configProp.getConfigValue("telemetry.redirect.address");
		if(configProp.getConfigValue("telemetry.liveActive") != null){
			liveConfigActive = configProp.getConfigValue("telemetry.liveActive");
		}

		if(configProp.getConfigValue("telemetry.showEvent") != null){
			showEventActive= configProp.getConfigValue("telemetry.showEvent");
		}

		LOG.info("UDP Service started successfully");
		LOG.info("The port number is : {}", udpPort);
		LOG.info("The Game is : {}", game);
		LOG.info("The Dir File Export is : {}", exportDir);

		// A missing or non-numeric telemetry.port makes parseInt throw here, and the context then
		// fails to start.
		return IntegrationFlows
			.from(Udp.inboundAdapter(Integer.parseInt(udpPort)))
			.channel("udpChannel")
			.get();
	}

	@ServiceActivator(inputChannel = "udpChannel")
	public String consume(@Payload byte[] payload, @Headers Map<String, Object> headers) {
		// game is matched exactly against F12023, F12024 and F12025. Any other value, or null,
		// skips parsing, but the redirect below still runs.
		if (game != null && game.equals("F12023")) {
			Packet packet = PacketFactory.getPacket(payload);
			PackageManager.process(packet);
		}
		if (game != null && game.equals("F12024")) {
			f12024.packets.Packet packet = f12024.packets.PacketFactory.getPacket(payload);
			it.dralefen.formula.telemetry.web.data.F12024.PackageManager.process(packet);
		}
		if (game != null && game.equals("F12025")) {
			f12025.packets.Packet packet = f12025.packets.PacketFactory.getPacket(payload);
			it.dralefen.formula.telemetry.web.data.F12025.PackageManager.process(packet);
		}

		// Forward the raw packet to the configured redirect target
		if(udpRedirectPort != null && !udpRedirectPort.equals("") && !udpRedirectPort.equals("0")
			&& udpRedirectAddr != null && !udpRedirectAddr.equals("") && !udpRedirectAddr.equals("0") ){
			// Opens a new socket for each packet and closes it through try-with-resources. The
			// payload is sent unchanged, so the target gets the same bytes the game sent. A bad
			// address or port only prints a stack trace and does not stop processing.
			try (DatagramSocket clientSocket = new DatagramSocket()) {
				DatagramPacket sendPacket = new DatagramPacket(payload, payload.length,
					InetAddress.getByName(udpRedirectAddr), Integer.parseInt(udpRedirectPort));
				clientSocket.send(sendPacket);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// Returning null produces no reply message, so the flow ends here for each datagram.
		return null;
	}
}
