/*
 * Stand-in for the servers the app calls, which can't be had here: the portal web service behind
 * WebUtils.GetLink (DVLDPortalMobileService/jersey/ServiceEndpoint/...) and the directions service
 * that MapsActivity asks for a driving route. It works on the data file given (portal-data.txt).
 * The app reaches it through the JVM's HTTP proxy setting (http.proxyHost 127.0.0.1, http.proxyPort
 * this server's port), so requests come in absolute form: GET http://host:port/path?query HTTP/1.1.
 * Run alone: java stubs/server/StandInServer.java stubs/server/portal-data.txt 8080
 * (port 0 takes a free one); it prints "listening on PORT".
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    private static final Map<String, String[]> MESSAGES = new HashMap<>();
    static {
        MESSAGES.put("welcome", new String[]{"Welcome %s", "أهلاً %s"});
        MESSAGES.put("badLogin", new String[]{"Wrong user name or password", "اسم المستخدم أو كلمة المرور غير صحيحة"});
        MESSAGES.put("found", new String[]{"Found", "تم العثور على البيانات"});
        MESSAGES.put("noVehicle", new String[]{"No vehicle matches these numbers", "لا توجد مركبة بهذه الأرقام"});
        MESSAGES.put("received", new String[]{"Received with number %s", "تم الاستلام برقم %s"});
        MESSAGES.put("badType", new String[]{"Unknown type", "نوع غير معروف"});
        MESSAGES.put("noRequests", new String[]{"You have no requests", "لا توجد لديك طلبات"});
        MESSAGES.put("noPermit", new String[]{"No permit found", "لا يوجد تصريح"});
    }

    private final List<String[]> records = new ArrayList<>();
    private int complaints = 1000;

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                server.records.add(line.split("\\|", -1));
            }
        }
        ServerSocket socket = new ServerSocket(Integer.parseInt(args[1]));
        System.out.println("listening on " + socket.getLocalPort());
        System.out.flush();
        while (true) {
            Socket client = socket.accept();
            new Thread(() -> server.serve(client)).start();
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String target = in.readLine().split(" ")[1];
            while (!in.readLine().isEmpty()) {
                // headers are not needed
            }
            target = target.replaceFirst("^https?://[^/]*", "");
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> params = new HashMap<>();
            for (String pair : (q < 0 ? "" : target.substring(q + 1)).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            String body = answer(path.substring(path.lastIndexOf('/') + 1), params);
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            OutputStream out = c.getOutputStream();
            out.write(((body == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
                    + "\r\nContent-Type: text/xml; charset=utf-8\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized String answer(String endpoint, Map<String, String> p) throws Exception {
        if (endpoint.equals("xml")) {
            // Any path whose last segment is xml counts as the directions request. Only origin and
            // destination are read, and any other parameter, such as mode, is ignored, whereas the
            // real directions service honours it.
            return directions(p.get("origin"), p.get("destination"));
        }
        int lang = "ar".equals(p.get("userLang")) ? 1 : 0;
        String[] user = find("user", 1, p.get("userName"));
        boolean valid = user != null && user[2].equals(p.get("userPswd"));
        String bad = fields("valid", "false", "message", MESSAGES.get("badLogin")[lang]);
        switch (endpoint) {
            case "verifyLogin":
                return xml(endpoint, valid ? fields("valid", "true", "message",
                        String.format(MESSAGES.get("welcome")[lang], user[4]), "userType", user[3]) : bad);
            case "vehicleInquiry": {
                if (!valid) return xml(endpoint, bad);
                for (String[] v : all("vehicle")) {
                    if (v[2].equals(p.get("platNo")) && v[3].equals(p.get("distNo")) && v[4].equals(p.get("regNo"))) {
                        return xml(endpoint, fields("valid", "true", "message", MESSAGES.get("found")[lang],
                                "registrationType", v[5], "vehicleType", v[6], "vehicleColor", v[7],
                                "manufactureYear", v[8], "licenseExpirationDate", v[9], "licenseFees", v[10],
                                "restrections", v[11], "inspection", v[12]));
                    }
                }
                return xml(endpoint, fields("valid", "false", "message", MESSAGES.get("noVehicle")[lang]));
            }
            case "userComplaints": {
                String type = p.get("complaintType");
                if (!valid) return xml(endpoint, bad);
                if (!List.of("Complaints", "Suggestion", "Inquiry").contains(type)) {
                    return xml(endpoint, fields("valid", "false", "message", MESSAGES.get("badType")[lang]));
                }
                String subject = URLDecoder.decode(p.getOrDefault("complaintSubject", ""), "UTF-8");
                String message = URLDecoder.decode(p.getOrDefault("complaintMessage", ""), "UTF-8");
                complaints++;
                records.add(new String[]{"complaint", user[1], String.valueOf(complaints), type, subject, message});
                System.out.println("complaint " + complaints + " from " + user[1] + ": " + type + " | " + subject + " | " + message);
                return xml(endpoint, fields("valid", "true", "message",
                        String.format(MESSAGES.get("received")[lang], complaints)));
            }
            case "userRequests": {
                if (!valid) return xml(endpoint, xml("request", bad));
                StringBuilder list = new StringBuilder();
                for (String[] r : all("request")) {
                    if (r[1].equals(user[1])) {
                        list.append(xml("request", fields("valid", "true", "message", "", "date", r[3],
                                "requestNo", r[2], "type", r[4], "status", r[5])));
                    }
                }
                return xml(endpoint, list.length() > 0 ? list.toString()
                        : xml("request", fields("valid", "false", "message", MESSAGES.get("noRequests")[lang])));
            }
            case "missingPersonalPermitLicense": {
                String[] permit = valid ? find("permit", 1, user[1]) : null;
                if (permit == null) {
                    return xml(endpoint, valid ? fields("valid", "false", "message", MESSAGES.get("noPermit")[lang]) : bad);
                }
                return xml(endpoint, fields("valid", "true", "message", "", "firstName", user[4], "secondName", user[5],
                        "thirdName", user[6], "familyName", user[7], "expiryDate", permit[2], "issueDate", permit[3],
                        "nationalNo", user[8], "fileNet", permit[4], "lisNo", permit[5], "issCenter", permit[6],
                        "lisCatg", permit[7], "permitDate", permit[8]));
            }
            case "getRegistrationNoList": {
                StringBuilder list = new StringBuilder(valid ? "" : xml("vehicle", bad));
                for (String[] v : valid ? all("vehicle") : new ArrayList<String[]>()) {
                    if (v[1].equals(user[1])) {
                        boolean licensed = !LocalDate.parse(v[9]).isBefore(LocalDate.now());
                        list.append(xml("vehicle", fields("valid", String.valueOf(licensed), "message", "",
                                "plateNo", v[2], "distNo", v[3], "regNo", v[4])));
                    }
                }
                return xml(endpoint, xml("getRegistrationNoListResponses", list.toString()));
            }
            case "missingVehiclePermitLicense": {
                String[] v = valid ? find("vehicle", 4, p.get("regNo")) : null;
                boolean owned = v != null && v[1].equals(user[1]);
                String[] permit = owned ? find("vpermit", 1, v[4]) : null;
                if (owned && permit == null) {
                    return xml(endpoint, "");
                }
                if (permit == null) {
                    String msg = valid ? MESSAGES.get("noVehicle")[lang] : MESSAGES.get("badLogin")[lang];
                    return xml(endpoint, xml("permit", fields("valid", "false", "message", msg, "firstName", "",
                            "secondName", "", "thirdName", "", "familyName", "", "nationalNo", "", "plateNo", "",
                            "manufactureYear", "", "registrationType", "", "vehicleType", "", "issueDate", "", "expiryDate", "")));
                }
                return xml(endpoint, xml("permit", fields("valid", "true", "message", "", "firstName", user[4],
                        "secondName", user[5], "thirdName", user[6], "familyName", user[7], "nationalNo", user[8],
                        "plateNo", v[3] + "-" + v[2], "manufactureYear", v[8], "registrationType", v[5],
                        "vehicleType", v[6], "issueDate", permit[2], "expiryDate", permit[3])));
            }
            default:
                return null;
        }
    }

    /** A driving route from origin to destination: along the origin's latitude, then its longitude. */
    private static String directions(String origin, String destination) {
        // Origin and destination must be lat,lng pairs here, unlike the real service, which also
        // takes addresses. Text without a comma throws before anything is written, so the
        // connection closes with no response.
        String[] o = origin.split(","), d = destination.split(",");
        // The route is always two straight steps meeting at one corner instead of following roads;
        // for origin 31.9,35.9 and destination 32.0,35.8 the corner is 31.9,35.8.
        String[][] points = {o, {o[0], d[1]}, d};
        StringBuilder steps = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            steps.append(xml("step", xml("start_location", fields("lat", points[i][0], "lng", points[i][1]))
                    + xml("end_location", fields("lat", points[i + 1][0], "lng", points[i + 1][1]))
                    + xml("polyline", xml("points", encode(points[i], points[i + 1])))));
        }
        // Status is always OK, and the route carries no distance, duration, instructions or
        // overview polyline, which a real directions response includes; ZERO_RESULTS or NOT_FOUND
        // never comes back.
        return xml("DirectionsResponse", fields("status", "OK") + xml("route", xml("leg", steps.toString())));
    }

    /** The encoded polyline format: each value in 1e-5 degrees, as a delta, in 5-bit groups. */
    private static String encode(String[]... points) {
        StringBuilder out = new StringBuilder();
        long[] last = {0, 0};
        for (String[] point : points) {
            for (int k = 0; k < 2; k++) {
                long value = Math.round(Double.parseDouble(point[k]) * 1e5);
                long delta = value - last[k];
                last[k] = value;
                delta = delta < 0 ? ~(delta << 1) : delta << 1;
                while (delta >= 0x20) {
                    out.append((char) ((0x20 | (delta & 0x1f)) + 63));
                    delta >>= 5;
                }
                out.append((char) (delta + 63));
            }
        }
        return out.toString();
    }

    private List<String[]> all(String kind) {
        List<String[]> found = new ArrayList<>();
        for (String[] r : records) {
            if (r[0].equals(kind)) found.add(r);
        }
        return found;
    }

    private String[] find(String kind, int field, String value) {
        for (String[] r : all(kind)) {
            if (r[field].equals(value)) return r;
        }
        return null;
    }

    private static String fields(String... namesAndValues) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            out.append(xml(namesAndValues[i], namesAndValues[i + 1].replace("&", "&amp;").replace("<", "&lt;")));
        }
        return out.toString();
    }

    private static String xml(String name, String content) {
        return "<" + name + ">" + content + "</" + name + ">";
    }
}
