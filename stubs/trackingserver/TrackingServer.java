/*
 * Plain stand-in for the vendor's GPS tracking server and its web host, which can't be had here (the
 * real server commands the trackers). It speaks the TCP protocol the app's net/TCPSocketService,
 * requset/* and parser/* expect: GBK text requests "Method|a|b;" in, one compact JSON object per
 * write out, method key first (see the README's section on the stand-in tracking server). State is
 * loaded from a text file (format in tracking-data.txt), kept in memory and changed by requests;
 * nothing is written back.
 *
 * Run: java -cp <classes>:<gson jar> trackingserver.TrackingServer [port, 9002] [data file]; it keeps serving
 * after standard input ends. Tests: new TrackingServer(file), start(0) gives the port, push(line), log, stop().
 * Binds 127.0.0.1 only. The same port answers HTTP GET (first bytes "GET "), plain or proxy-style:
 *   .../serverlist.txt, .../serverlist_en.txt  {"servers":[{"servername":..,"serverip":"127.0.0.1","port":"<port>"}]}
 *   /vr/<imei>.png                             a small solid-colour PNG
 * Pushes, one per line on standard input (or push(line) in-process). Each is sent to every client:
 * to the newest connection of each logged-in user (the app leaves older ones open),
 * and to every connection that has not named a user yet.
 *   online <imei>                                    {"Online":"<imei>"}
 *   tracker <imei> <lat> <lng> [speed] [direction]   position (AlarmCode TRACKER), stored as last position and track point
 *   alarm <imei> <code>                              alarm at the last position (code may hold spaces: HELP ME), stored in the track
 *   obd <imei>                                       OBD data (AlarmCode OBD)
 *   vr <imei>                                        photo alarm (AlarmCode VR) naming http://127.0.0.1:<port>/vr/<imei>.png
 */
package trackingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class TrackingServer {
	private static final Charset GBK = Charset.forName("GBK");
	/** vo/ConsoleChildVO fields, in GPSList order */
	private static final String[] FIELDS = {"IMEI", "Name", "Type", "Model", "Group", "TEL", "Email", "Lat", "Lng",
			"Speed", "Direction", "Altitude", "Oil", "Oil2", "Temperature", "LBS", "AccStatus", "DoorStatus",
			"StockadePoint", "MoveAlarmCircle", "ExpiryDate", "DateTime", "LastOnlineTime", "GpsAddress", "IsOnline",
			"Status"};
	private static final String[] POSITION = {"Lat", "Lng", "Speed", "Direction", "Altitude", "DateTime", "AccStatus",
			"DoorStatus", "LBS", "Oil", "Oil2", "Temperature"};

	private final Map<String, String[]> users = new LinkedHashMap<>(); // name -> {password, main account or ""}
	private final List<String[]> groups = new ArrayList<>(); // {owner, id, name}
	private final Map<String, Map<String, String>> devices = new LinkedHashMap<>(); // IMEI -> fields + "owner"
	private final Map<String, String[]> rights = new HashMap<>(); // "sub|IMEI" -> {view, control}
	private final Map<String, String[]> switchs = new HashMap<>(); // IMEI -> the 8 fields after the IMEI
	// IMEI -> {time, lat, lng, speed, direction, altitude, oil, temperature, acc, door, code}
	private final Map<String, List<String[]>> tracks = new HashMap<>();
	private final List<Conn> conns = new CopyOnWriteArrayList<>();
	/** Every request received, without its ';', oldest first: what reached the server, for tests. */
	public final List<String> log = new CopyOnWriteArrayList<>();
	private ServerSocket server;
	private Thread acceptThread;
	private long requests;
	private boolean verbose;

	/** Loads the state from the data file. */
	public TrackingServer(String dataFile) throws IOException {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			if (f[0].equals("user")) {
				users.put(f[1], new String[]{f[2], f[3]});
			} else if (f[0].equals("group")) {
				groups.add(new String[]{f[1], f[2], f[3]});
			} else if (f[0].equals("device")) {
				Map<String, String> d = newDevice(f[1]);
				for (int i = 2; i < f.length; i++)
					d.put(f[i].substring(0, f[i].indexOf('=')), f[i].substring(f[i].indexOf('=') + 1));
				devices.put(d.get("IMEI"), d);
			} else if (f[0].equals("right")) {
				rights.put(f[1] + "|" + f[2], new String[]{f[3], f[4]});
			} else if (f[0].equals("switch")) {
				switchs.put(f[1], Arrays.copyOfRange(f, 2, 10));
			} else if (f[0].equals("track")) {
				f[2] = f[2].replace("today", today);
				track(f[1]).add(Arrays.copyOfRange(f, 2, 13));
			} else {
				throw new IOException("bad line in " + dataFile + ": " + line);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		TrackingServer s = new TrackingServer(args.length > 1 ? args[1] : "stubs/trackingserver/tracking-data.txt");
		s.verbose = true;
		System.out.println("tracking stand-in on 127.0.0.1:" + s.start(args.length > 0 ? Integer.parseInt(args[0]) : 9002));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; )
			if (!line.trim().isEmpty())
				System.out.println(s.push(line));
		s.acceptThread.join();
	}

	/** Listens on 127.0.0.1:port (0 for a free port) and returns the bound port. */
	public int start(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		acceptThread = new Thread(() -> {
			try {
				while (true) {
					Conn c = new Conn(server.accept());
					conns.add(c);
					Thread t = new Thread(c, "tracking-conn");
					t.setDaemon(true);
					t.start();
				}
			} catch (IOException e) {
				// closed by stop()
			}
		}, "tracking-accept");
		acceptThread.setDaemon(true);
		acceptThread.start();
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
		for (Conn c : conns)
			c.close();
	}

	/** Runs one stdin push command; returns the message sent or why nothing was sent. */
	public String push(String line) {
		String msg;
		synchronized (this) {
			String[] w = line.trim().split("\\s+");
			Map<String, String> d = w.length > 1 ? devices.get(w[1]) : null;
			if (d == null || !Arrays.asList("online", "tracker", "alarm", "obd", "vr").contains(w[0])
					|| w[0].equals("tracker") && w.length < 4 || w[0].equals("alarm") && w.length < 3)
				return "unknown IMEI or bad command: " + line;
			String now = now();
			d.put("IsOnline", "true");
			d.put("LastOnlineTime", now);
			if (w[0].equals("online")) {
				msg = json("Online", w[1]);
			} else if (w[0].equals("obd")) {
				msg = json("IMEI", w[1], "AlarmCode", "OBD", "DateTime", now, "OBDAccumulativeMileage", "12345",
						"OBDInstantFuel", "8.5", "OBDAverageFuel", "7.9", "OBDDrivingTime", "35", "OBDCarSpeed",
						d.get("Speed"), "OBDPowerLoad", "30", "OBDWaterTemperature", "88", "OBDThrottlePercentage",
						"15", "OBDEngineSpeed", "1800", "OBDBatteryVoltage", "12.6", "OBDDiagnosticTroubleCode1", "",
						"OBDDiagnosticTroubleCode2", "", "OBDDiagnosticTroubleCode3", "", "OBDDiagnosticTroubleCode4", "");
			} else if (w[0].equals("tracker")) {
				d.put("Lat", w[2]);
				d.put("Lng", w[3]);
				if (w.length > 4)
					d.put("Speed", w[4]);
				if (w.length > 5)
					d.put("Direction", w[5]);
				msg = devicePush(d, "TRACKER", now).toString();
			} else if (w[0].equals("alarm")) {
				msg = devicePush(d, line.trim().split("\\s+", 3)[2], now).toString();
			} else {
				JsonObject vr = devicePush(d, "VR", now);
				vr.addProperty("Image", imageUrl(w[1]));
				msg = vr.toString();
			}
		}
		for (Conn c : conns) {
			boolean newest = true;
			for (Conn o : conns)
				if (c.user != null && c.user.equals(o.user) && o.last > c.last)
					newest = false;
			if (newest)
				c.send(msg);
		}
		try {
			Thread.sleep(300); // the client drops a message that runs into the start of the next
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return msg;
	}

	/** Last position of the device as an IMEI push, also stored as a track point. */
	private JsonObject devicePush(Map<String, String> d, String code, String now) {
		d.put("DateTime", now);
		track(d.get("IMEI")).add(new String[]{now, d.get("Lat"), d.get("Lng"), d.get("Speed"), d.get("Direction"),
				d.get("Altitude"), d.get("Oil"), d.get("Temperature"), d.get("AccStatus"), d.get("DoorStatus"), code});
		JsonObject o = obj("IMEI", d.get("IMEI"), "AlarmCode", code);
		for (String k : POSITION)
			o.addProperty(k, d.get(k));
		return o;
	}

	private synchronized String answer(Conn c, String[] f) {
		String m = f[0];
		c.last = ++requests;
		if (m.equals("Control"))
			return control(f);
		if (m.equals("Report"))
			return report(f);
		String u = m.equals("ChangePassword") ? f[1] : f[f.length - 2];
		String[] acc = users.get(u);
		if (acc == null)
			return m.endsWith("List") ? list(m, new JsonArray()) : fail(m, "unknown user " + u);
		c.user = u;
		String main = acc[1].isEmpty() ? u : acc[1];
		switch (m) {
			case "Login":
				if (!acc[0].equals(f[2]))
					return fail(m, "wrong user name or password");
				return json(m, "OK", "MainUser", acc[1], "MSG", "");
			case "ChangePassword":
				if (!acc[0].equals(f[2]))
					return fail(m, "wrong old password");
				acc[0] = f[3];
				return json(m, "OK");
			case "GroupList": {
				JsonArray a = new JsonArray();
				for (String[] g : groups)
					if (g[0].equals(main))
						a.add(obj("GroupID", g[1], "GroupName", g[2]));
				return list(m, a);
			}
			case "GPSList": {
				JsonArray a = new JsonArray();
				for (Map<String, String> d : devices.values())
					if (d.get("owner").equals(main) && (main.equals(u) || right(u, d.get("IMEI"))[0].equals("1"))) {
						JsonObject o = new JsonObject();
						for (String k : FIELDS)
							if (k.equals("IsOnline"))
								o.addProperty(k, Boolean.parseBoolean(d.get(k)));
							else
								o.addProperty(k, d.get(k));
						a.add(o);
					}
				return list(m, a);
			}
			case "AddGroup": {
				int id = 0;
				for (String[] g : groups)
					id = Math.max(id, Integer.parseInt(g[1]));
				groups.add(new String[]{main, String.valueOf(id + 1), f[1]});
				return json(m, "OK");
			}
			case "DelGroup":
				for (String[] g : groups)
					if (g[0].equals(main) && g[1].equals(f[1])) {
						groups.remove(g);
						for (Map<String, String> d : devices.values())
							if (d.get("owner").equals(main) && d.get("Group").equals(f[1]))
								d.put("Group", "");
						return json(m, "OK", "GroupID", f[1]);
					}
				return fail(m, "no such group");
			case "AddIMEI": {
				if (devices.containsKey(f[1]))
					return fail(m, "IMEI " + f[1] + " is already registered");
				Map<String, String> d = newDevice(main);
				d.put("IMEI", f[1]);
				edit(d, f);
				devices.put(f[1], d);
				return json(m, "OK");
			}
			case "DelIMEI":
				if (device(main, f[1]) == null)
					return fail(m, "no such device");
				devices.remove(f[1]);
				switchs.remove(f[1]);
				tracks.remove(f[1]);
				rights.keySet().removeIf(k -> k.endsWith("|" + f[1]));
				return json(m, "OK", "IMEI", f[1]);
			case "EditIMEI":
				if (device(main, f[1]) == null)
					return fail(m, "no such device");
				edit(device(main, f[1]), f);
				return json(m, "OK");
			case "SubAccountList": {
				JsonArray a = new JsonArray();
				for (Map.Entry<String, String[]> e : users.entrySet())
					if (e.getValue()[1].equals(main))
						a.add(obj("AccountID", e.getKey()));
				return list(m, a);
			}
			case "AddSubAccount":
				if (users.containsKey(f[1]))
					return fail(m, "account " + f[1] + " exists");
				users.put(f[1], new String[]{f[2], main});
				return json(m, "OK");
			case "DelSubAccount":
				if (!isSub(f[1], main))
					return fail(m, "no such sub-account");
				users.remove(f[1]);
				rights.keySet().removeIf(k -> k.startsWith(f[1] + "|"));
				return json(m, "OK");
			case "SubAccountPermission": {
				if (!isSub(f[1], main) && !f[1].equals(main))
					return fail(m, "no such sub-account");
				String[] r = f[1].equals(main) ? new String[]{"1", "1"} : right(f[1], f[2]);
				return json(m, "OK", "View", r[0], "Control", r[1]);
			}
			case "EditSubAccountPermission":
				if (!isSub(f[1], main) || device(main, f[2]) == null)
					return fail(m, "no such sub-account or device");
				rights.put(f[1] + "|" + f[2], new String[]{f[3], f[4]});
				return json(m, "OK");
			default:
				return fail(m, "unknown request");
		}
	}

	private String control(String[] f) {
		String imei = f[1], ev = f[2], arg = f.length > 3 ? f[3] : "";
		String key = ev.equals("TerminalTime") ? "GPSTime" : ev.equals("RemoteStart") ? "RemoteStart1" : ev;
		Map<String, String> d = devices.get(imei);
		if (d == null)
			return fail(key, "unknown IMEI");
		// interval s, distance m, speed km/h, engine stopped, armed, save GPRS, time zone, vibration alarm
		String[] s = switchs.computeIfAbsent(imei, k -> new String[]{"30", "100", "80", "0", "0", "0", "8", "0"});
		if (ev.equals("Switchs"))
			return "{" + imei + "," + String.join(",", s) + "}";
		// switch index and value set by the on/off commands
		for (String t : "StopEngine:3:1 RestartEngine:3:0 StartARM:4:1 StopARM:4:0 SaveGPRS:5:1 CloseSaveGPRS:5:0 Vibration:7:1 CancelVibration:7:0".split(" "))
			if (t.startsWith(ev + ":"))
				s[t.charAt(ev.length() + 1) - '0'] = t.substring(t.length() - 1);
		if (ev.equals("TrackerByTime")) {
			char unit = arg.charAt(arg.length() - 1);
			int n = Integer.parseInt(arg.substring(0, arg.length() - 1));
			s[0] = String.valueOf(unit == 'h' ? n * 3600 : unit == 'm' ? n * 60 : n);
		} else if (ev.equals("TrackerByDistance")) {
			s[1] = String.valueOf(Integer.parseInt(arg.replace("m", "")));
		} else if (ev.equals("Speed")) {
			s[2] = String.valueOf(Integer.parseInt(arg));
		} else if (ev.equals("TerminalTime")) {
			s[6] = String.valueOf(Double.parseDouble(arg)).replace(".0", "");
		} else if (ev.endsWith("Move")) { // Move, CancelMove
			d.put("MoveAlarmCircle", arg);
		} else if (ev.endsWith("Stockade")) { // Stockade, CancelStockade
			d.put("StockadePoint", arg);
		} else if (ev.equals("StopARM") || ev.equals("StopAlarm")) { // the app clears both shapes on these
			d.put("StockadePoint", "");
			d.put("MoveAlarmCircle", "");
		} // the others (Tracker, CancelTrack, RequestImage, OBD1-3, UploadData, ...) change nothing here
		return json(key, "OK");
	}

	/** Report|Kind|IMEI|date|from|to[||user]: the stored track points of that day and time span. */
	private String report(String[] f) {
		String kind = f[1], imei = f[2];
		List<String[]> pts = new ArrayList<>();
		String day = LocalDate.parse(f[3], DateTimeFormatter.ofPattern("yyyy-M-d")).toString();
		for (String[] p : tracks.getOrDefault(imei, new ArrayList<>()))
			if (devices.containsKey(imei) && p[0].startsWith(day) && seconds(p[0].substring(11)) >= seconds(f[4])
					&& seconds(p[0].substring(11)) <= seconds(f[5]))
				pts.add(p);
		pts.sort((a, b) -> a[0].compareTo(b[0]));
		JsonArray data = new JsonArray();
		if (kind.equals("Replay")) {
			for (String[] p : pts)
				data.add(obj("AlarmTime", p[0], "Lat", p[1], "Lng", p[2], "Direction", p[4]));
		} else if (kind.equals("History")) {
			for (String[] p : pts)
				data.add(obj("AlarmTime", p[0], "AlarmCode", p[10], "Lat", p[1], "Lng", p[2], "Speed", p[3],
						"Direction", p[4], "Altitude", p[5], "Oil", p[6], "Oil2", "", "Tempereture", p[7], "LBS", "0",
						"AccStatus", p[8], "DoorStatus", p[9], "Image", p[10].equals("VR") ? imageUrl(imei) : "",
						"GpsAddress", "", "Name", devices.get(imei).get("Name")));
		} else {
			// one {"HH:00":value} per hour: last oil level, km driven, minutes with ACC on
			int i = Arrays.asList("Oil", "Distance", "WorkingHours").indexOf(kind);
			if (i < 0)
				return fail("Report", "unknown report " + kind);
			Map<String, double[]> hours = new LinkedHashMap<>();
			String[] prev = null;
			for (String[] p : pts) {
				double[] h = hours.computeIfAbsent(p[0].substring(11, 13) + ":00", k -> new double[3]);
				h[0] = num(p[6]);
				if (prev != null) {
					h[1] += km(prev, p);
					if (prev[8].equals("1"))
						h[2] += (seconds(p[0].substring(11)) - seconds(prev[0].substring(11))) / 60.0;
				}
				prev = p;
			}
			DecimalFormat df = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
			for (Map.Entry<String, double[]> e : hours.entrySet())
				data.add(obj(e.getKey(), df.format(e.getValue()[i])));
		}
		JsonObject o = obj("Report", kind);
		o.add("Data", data); // last: the Oil/Distance/WorkingHours parser cuts the text after "Data":
		return o.toString();
	}

	private static double km(String[] a, String[] b) {
		double la1 = Math.toRadians(num(a[1])), la2 = Math.toRadians(num(b[1]));
		double dLa = la2 - la1, dLo = Math.toRadians(num(b[2]) - num(a[2]));
		double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	private static double num(String s) {
		return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	private static int seconds(String hms) {
		String[] t = hms.split(":");
		return Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + (t.length > 2 ? Integer.parseInt(t[2]) : 0);
	}

	private void edit(Map<String, String> d, String[] f) {
		d.put("Name", f[2]);
		if (!f[3].equals("null"))
			d.put("Type", f[3]);
		d.put("Model", f[4]);
		d.put("Group", f[5]);
	}

	private static Map<String, String> newDevice(String owner) {
		Map<String, String> d = new HashMap<>();
		for (String k : FIELDS)
			d.put(k, "");
		d.put("owner", owner);
		for (String kv : "Type=1 Model=Track Lat=0 Lng=0 Speed=0 Direction=0 LBS=0 AccStatus=0 DoorStatus=0 IsOnline=false".split(" "))
			d.put(kv.split("=")[0], kv.split("=")[1]);
		return d;
	}

	private Map<String, String> device(String owner, String imei) {
		Map<String, String> d = devices.get(imei);
		return d != null && d.get("owner").equals(owner) ? d : null;
	}

	private boolean isSub(String name, String main) {
		return users.containsKey(name) && users.get(name)[1].equals(main);
	}

	private String[] right(String sub, String imei) {
		return rights.getOrDefault(sub + "|" + imei, new String[]{"0", "0"});
	}

	private List<String[]> track(String imei) {
		return tracks.computeIfAbsent(imei, k -> new ArrayList<>());
	}

	private String imageUrl(String imei) {
		return "http://127.0.0.1:" + server.getLocalPort() + "/vr/" + imei + ".png";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	private static String json(String... kv) {
		return obj(kv).toString();
	}

	private static String fail(String m, String why) {
		return json(m, "Fail", "MSG", why);
	}

	private static String list(String m, JsonArray a) {
		JsonObject o = new JsonObject();
		o.add(m, a);
		return o.toString();
	}

	private void http(OutputStream out, String head) throws IOException {
		String path = head.split(" ")[1].replaceFirst("^http://[^/]*", "");
		byte[] body = new byte[0];
		String type = "application/json";
		if (path.endsWith("/serverlist.txt") || path.endsWith("/serverlist_en.txt")) {
			JsonArray a = new JsonArray();
			a.add(obj("servername", "Local stand-in", "serverip", "127.0.0.1", "port", String.valueOf(server.getLocalPort())));
			body = list("servers", a).getBytes(StandardCharsets.UTF_8);
		} else if (path.matches("/vr/[^/]+\\.png")) {
			BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 160; x++)
				for (int y = 0; y < 120; y++)
					img.setRGB(x, y, 0x3070B0);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			body = png.toByteArray();
			type = "image/png";
		}
		String status = body.length > 0 ? "200 OK" : "404 Not Found";
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	/** One client connection: GBK requests cut at ';', or a single HTTP GET. */
	private class Conn implements Runnable {
		private final Socket socket;
		volatile String user;
		volatile long last;

		Conn(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) > 0; ) {
					buf.write(b, 0, n);
					byte[] all = buf.toByteArray();
					String text = new String(all, StandardCharsets.ISO_8859_1);
					if (text.startsWith("GET ")) {
						if (text.contains("\r\n\r\n")) {
							if (verbose)
								System.out.println("< " + text.substring(0, text.indexOf('\r')));
							http(socket.getOutputStream(), text);
							break;
						}
						continue;
					}
					int start = 0;
					for (int i = 0; i < all.length; i++)
						if (all[i] == ';') { // never a GBK trail byte
							String req = new String(all, start, i - start, GBK);
							start = i + 1;
							if (req.trim().isEmpty())
								continue;
							log.add(req);
							if (verbose)
								System.out.println("< " + req + ";");
							String ans;
							try {
								ans = answer(this, req.split("\\|", -1));
							} catch (RuntimeException e) {
								ans = fail(req.split("\\|")[0], "bad request");
							}
							send(ans);
						}
					buf.reset();
					buf.write(all, start, all.length - start);
				}
			} catch (IOException e) {
				// connection gone
			}
			close();
		}

		synchronized void send(String msg) {
			// text of {...} with exactly 8 commas is taken by the client as the Switchs line: pad others
			if (msg.startsWith("{\"") && msg.split(",").length == 9) {
				int i = msg.lastIndexOf(",\"Data\":");
				msg = i > 0 ? msg.substring(0, i) + ",\"Pad\":\"\"" + msg.substring(i)
						: msg.substring(0, msg.length() - 1) + ",\"Pad\":\"\"}";
			}
			if (verbose)
				System.out.println("> " + msg);
			try {
				OutputStream out = socket.getOutputStream();
				out.write(msg.getBytes(GBK));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			conns.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
