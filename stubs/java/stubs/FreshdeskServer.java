/*
 * Stand-in for the Freshdesk REST API v2 server (https://<domain>.freshdesk.com/api/v2/...), which
 * the tests cannot reach. It is written from what the driver sends and reads, and computes every
 * answer from an in-memory store that starts from the classpath resource /freshdesk-seed.json.
 *
 * It listens on 127.0.0.1 as an HTTP proxy: "CONNECT host:443" is answered with 200 and the same
 * socket then speaks TLS (a self-signed key made with the JDK's keytool at first start) and
 * HTTP/1.1. Plain proxy requests (absolute URIs) and direct requests are served too. Paths:
 *   /api/v2/...    the API (HTTP Basic, user = the API key, any password)
 *   /reports/...   the ticket-properties export (auth; any path below /reports/)
 *   /_files/...    export files (no auth)
 *   /_control/ratelimit?retry_after=n, /_control/tickets?count=n&created_at=iso  (no auth)
 */
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.*;

import javax.net.ssl.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.*;

public final class FreshdeskServer {
    private static final ObjectMapper M = new ObjectMapper();
    private static final JsonNodeFactory F = JsonNodeFactory.instance;
    private static final String JSON = "application/json; charset=utf-8";
    private static final Pattern DAY = Pattern.compile("\\d{4}-\\d\\d-\\d\\d");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern NESTED = Pattern.compile("([^\\[]+)\\[([^\\]]+)]"); // a[b] form fields
    private static SSLContext sslContext;

    /** Collections below /api/v2/ served by the generic list/get/create/update/delete code, longest first. */
    private static final List<String> NAMES = Stream.of("tickets", "tickets/archived", "contacts", "companies", "agents",
            "groups", "roles", "products", "admin/skills", "surveys", "sla_policies", "business_hours",
            "email/mailboxes", "time_entries", "conversations", "canned_response_folders",
            "canned_responses", "ticket_fields", "admin/ticket_fields",
            "automations/1/rules", "automations/3/rules", "automations/4/rules")
            .sorted(Comparator.comparingInt(String::length).reversed()).toList();
    private static final Map<String, String> ALIASES = Map.of("admin/ticket_fields", "ticket_fields");

    /**
     * The fields each writable collection takes, by the service's own names, and their types: s string, e email, #list one of,
     * @coll id in coll, i integer, b boolean, a array, o object, d date-time, t hh:mm. Collections without one are read-only.
     */
    private static final String RULE = "name:s position:i active:b performer:o events:a conditions:a actions:a";
    private static final Map<String, Map<String, String>> SPECS = Map.ofEntries(Map.entry(
            "tickets", spec("name:s requester_id:@contacts email:e phone:s twitter_id:s facebook_id:s unique_external_id:s"
                    + " subject:s type:s status:#2,3,4,5,6,7 priority:#1,2,3,4 description:s responder_id:@agents attachments:a"
                    + " cc_emails:a custom_fields:o due_by:d email_config_id:@email/mailboxes fr_due_by:d group_id:@groups"
                    + " parent_id:@tickets product_id:@products source:#1,2,3,4,5,6,7,8,9,10,11,12 tags:a company_id:@companies spam:b")),
            Map.entry("contacts", spec("name:s email:e phone:s mobile:s twitter_id:s unique_external_id:s other_emails:a company_id:@companies"
                    + " view_all_tickets:b address:s custom_fields:o description:s job_title:s language:s tags:a time_zone:s")),
            Map.entry("companies", spec("name:s custom_fields:o description:s domains:a note:s health_score:s account_tier:s renewal_date:d industry:s")),
            Map.entry("time_entries", spec("agent_id:@agents billable:b executed_at:d note:s start_time:d time_spent:t timer_running:b")),
            Map.entry("notes", spec("body:s private:b incoming:b user_id:i notify_emails:a attachments:a")),
            Map.entry("conversations", spec("body:s attachments:a")),
            Map.entry("agents", spec("email:e ticket_scope:#1,2,3 occasional:b signature:s skill_ids:a group_ids:a role_ids:a agent_type:#1,2,3"
                    + " name:s language:s time_zone:s focus_mode:b")),
            Map.entry("groups", spec("name:s description:s agent_ids:a auto_ticket_assign:#0,1 escalate_to:i unassigned_for:s")),
            Map.entry("admin/skills", spec("name:s rank:i agents:a match_type:s conditions:a")),
            Map.entry("email/mailboxes", spec("name:s support_email:e group_id:@groups default_reply_email:b mailbox_type:s product_id:@products custom_mailbox:o")),
            Map.entry("ticket_fields", spec("label:s label_for_customers:s type:s customers_can_edit:b displayed_to_customers:b position:i"
                    + " required_for_agents:b required_for_closure:b required_for_customers:b choices:a dependent_fields:a section_mappings:a portal_cc:b portal_cc_to:s")),
            Map.entry("sla_policies", spec("name:s description:s active:b is_default:b position:i sla_target:o applicable_to:o escalation:o")),
            Map.entry("canned_response_folders", spec("name:s")),
            Map.entry("canned_responses", spec("title:s content_html:s folder_id:i visibility:i group_ids:a attachments:a")),
            Map.entry("automations/1/rules", spec(RULE)), Map.entry("automations/3/rules", spec(RULE)), Map.entry("automations/4/rules", spec(RULE)));
    private static final Map<String, String> REQUIRED = Map.of("contacts", "name", "companies", "name", "groups", "name",
            "products", "name", "admin/skills", "name", "canned_response_folders", "name",
            "canned_responses", "title content_html folder_id visibility", "email/mailboxes", "support_email mailbox_type",
            "automations/1/rules", "name conditions actions", "automations/3/rules", "name conditions actions");
    /** Defaults of new records ('NOW' and 'AGENT' are filled in). */
    private static final Map<String, String> TEMPLATES = Map.of(
            "tickets", "{'cc_emails':[],'fwd_emails':[],'reply_cc_emails':[],'fr_escalated':false,'spam':false,'email_config_id':null,"
                    + "'group_id':null,'priority':1,'requester_id':null,'responder_id':null,'source':2,'company_id':null,'status':2,"
                    + "'subject':null,'association_type':null,'to_emails':null,'product_id':null,'id':0,'type':null,'due_by':null,"
                    + "'fr_due_by':null,'is_escalated':false,'description':null,'description_text':null,'custom_fields':{},"
                    + "'created_at':'NOW','updated_at':'NOW','tags':[],'attachments':[],'deleted':false}",
            "contacts", "{'active':false,'address':null,'company_id':null,'description':null,'email':null,'id':0,'job_title':null,"
                    + "'language':'en','mobile':null,'name':null,'phone':null,'time_zone':'Eastern Time (US & Canada)','twitter_id':null,"
                    + "'unique_external_id':null,'view_all_tickets':false,'deleted':false,'other_emails':[],'tags':[],'custom_fields':{}}",
            "companies", "{'id':0,'name':null,'description':null,'note':null,'domains':[],'health_score':null,'account_tier':null,"
                    + "'renewal_date':null,'industry':null,'custom_fields':{}}",
            "agents", "{'available':false,'occasional':false,'id':0,'ticket_scope':1,'signature':null,'group_ids':[],'role_ids':[],"
                    + "'skill_ids':[],'available_since':null,'type':'support_agent','contact':{'active':false,'email':null,'job_title':null,"
                    + "'language':'en','last_login_at':null,'mobile':null,'name':null,'phone':null,'time_zone':'Eastern Time (US & Canada)',"
                    + "'created_at':'NOW','updated_at':'NOW'}}",
            "time_entries", "{'billable':true,'note':'','timer_running':false,'id':0,'time_spent':'00:00','executed_at':'NOW',"
                    + "'start_time':'NOW','agent_id':AGENT,'ticket_id':0}",
            "conversations", "{'body':null,'body_text':null,'id':0,'incoming':false,'private':true,'user_id':AGENT,'support_email':null,"
                    + "'source':2,'ticket_id':0,'from_email':null,'to_emails':[],'notify_emails':[],'cc_emails':[],'bcc_emails':[],'attachments':[]}");
    private static final String[] STATUS = {"", "", "Open", "Pending", "Resolved", "Closed", "Waiting on Customer", "Waiting on Third Party"};
    private static final String[] PRIORITY = {"", "Low", "Medium", "High", "Urgent"};
    private static final String[] SOURCE = {"", "Email", "Portal", "Phone", "Forums", "Twitter", "Facebook", "Chat", "Mobihelp",
            "Feedback widget", "Outbound email", "E-commerce", "Bot"};
    private static final String[] ASSOCIATION = {"", "Parent", "Child", "Tracker", "Related"};
    private static final Map<Integer, String> REASONS = Map.of(200, "OK", 201, "Created", 204, "No Content", 400, "Bad Request",
            401, "Unauthorized", 404, "Not Found", 405, "Method Not Allowed", 429, "Too Many Requests");

    /** One HTTP request; base is the scheme and host it was sent to. */
    private record Req(String method, String path, String rawQuery, Map<String, String> query, Map<String, String> headers,
                       byte[] body, String base) {}

    private record Resp(int status, String type, byte[] body, String retryAfter) {}

    /** Thrown to answer with an error. */
    private static final class ApiError extends RuntimeException {
        final Resp resp;

        ApiError(int status, JsonNode body) {
            super(null, null, false, false);
            resp = json(status, body);
        }
    }

    private final String apiKey;
    private final ServerSocket front;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger rateLimit = new AtomicInteger(-1);
    private final Map<String, TreeMap<Long, ObjectNode>> store = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    private final List<ObjectNode> activities = new ArrayList<>();
    private long lastAttachmentId = 30000;

    private FreshdeskServer(int port, String apiKey) throws Exception {
        this.apiKey = apiKey;
        try (InputStream in = FreshdeskServer.class.getResourceAsStream("/freshdesk-seed.json")) {
            if (in == null) throw new FileNotFoundException("classpath resource /freshdesk-seed.json");
            for (Map.Entry<String, JsonNode> e : M.readTree(in).properties())
                for (JsonNode o : e.getValue())
                    if (e.getKey().equals("ticket_activities")) activities.add((ObjectNode) o);
                    else put(e.getKey(), merge(template(e.getKey(), ""), (ObjectNode) o));
        }
        for (ObjectNode t : coll("tickets").values())
            for (JsonNode a : t.path("attachments")) lastAttachmentId = Math.max(lastAttachmentId, a.path("id").asLong());
        ssl();
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(this::acceptLoop);
    }

    // ------------------------------------------------------------------ public API for tests

    /** Starts a stand-in on 127.0.0.1:port (0 = a free port) accepting the given API key (null = "testkey"). */
    public static FreshdeskServer start(int port, String apiKey) {
        try {
            return new FreshdeskServer(port, apiKey == null ? "testkey" : apiKey);
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the stand-in: " + e, e);
        }
    }

    public int getPort() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        for (Socket s : sockets) close(s);
        pool.shutdownNow();
    }

    /** The next request (other than a control request) is answered with 429 and Retry-After. */
    public void rateLimitNext(int retryAfterSeconds) {
        rateLimit.set(Math.max(0, retryAfterSeconds));
    }

    /** Adds count open tickets, all created (and updated) at createdAt, e.g. to pass 300 search results. */
    public synchronized void addTickets(int count, String createdAt) {
        Instant at = parseTime("created_at", createdAt);
        for (int i = 1; i <= count; i++)
            insertTicket(F.objectNode().put("requester_id", coll("contacts").firstKey()).put("subject", "Generated ticket " + i)
                    .put("description", "<div>Generated ticket " + i + "</div>"), at);
    }

    /** Each request served so far (control requests aside) as "METHOD path?query", the query URL-decoded. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    public static void main(String[] args) throws Exception {
        String key = args.length > 1 ? args[1] : "testkey";
        FreshdeskServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, key);
        System.out.println("Freshdesk stand-in listening on 127.0.0.1:" + s.getPort() + " (API key " + key + ")");
        System.out.flush();
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ connections and HTTP/1.1

    private static synchronized SSLContext ssl() throws Exception {
        if (sslContext != null) return sslContext;
        Path dir = Files.createTempDirectory("stand-in-tls"), ks = dir.resolve("key.p12");
        char[] pw = "changeit".toCharArray();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stand-in",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,dns:*.freshdesk.com,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", ks.toString(),
                "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = p.waitFor() == 0 ? Files.newInputStream(ks) : null) {
            if (in == null) throw new IOException("keytool failed: " + out);
            store.load(in, pw);
        } finally {
            Files.deleteIfExists(ks);
            Files.deleteIfExists(dir);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return sslContext = c;
    }

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket s = front.accept();
                sockets.add(s);
                pool.execute(() -> connection(s));
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /** Serves one client connection: an optional CONNECT (then TLS), then keep-alive HTTP/1.1 requests. */
    private void connection(Socket raw) {
        Socket s = raw;
        try {
            s.setSoTimeout(300_000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            boolean tls = false;
            for (String line = readLine(in); line != null; line = readLine(in)) {
                if (line.isEmpty()) continue;
                Map<String, String> h = new HashMap<>();
                for (String l = readLine(in); l != null && !l.isEmpty(); l = readLine(in))
                    if (l.indexOf(':') > 0) h.put(l.substring(0, l.indexOf(':')).trim().toLowerCase(), l.substring(l.indexOf(':') + 1).trim());
                String[] rl = line.split(" ");
                if (rl.length < 2) return;
                // A real HTTP proxy opens a tunnel to the host:port named in CONNECT and relays
                // bytes to it. This one ignores the target, performs the TLS handshake with its
                // own certificate, and answers every request itself.
                if (rl[0].equalsIgnoreCase("CONNECT") && !tls) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    SSLSocket t = (SSLSocket) ssl().getSocketFactory().createSocket(s, new ByteArrayInputStream(in.readNBytes(in.available())), true);
                    t.setUseClientMode(false);
                    t.startHandshake();
                    sockets.add(s = t);
                    in = new BufferedInputStream(t.getInputStream());
                    out = new BufferedOutputStream(t.getOutputStream());
                    tls = true;
                    continue;
                }
                if ("100-continue".equalsIgnoreCase(h.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
                byte[] body = readBody(in, h);
                String target = rl[1], host = h.getOrDefault("host", "127.0.0.1");
                Matcher abs = Pattern.compile("(?i)https?://([^/?]+)(.*)").matcher(target);
                if (abs.matches()) {
                    host = abs.group(1);
                    target = abs.group(2).isEmpty() ? "/" : abs.group(2);
                }
                int qm = target.indexOf('?');
                String path = qm < 0 ? target : target.substring(0, qm), rawQuery = qm < 0 ? null : target.substring(qm + 1);
                Resp r = respond(new Req(rl[0].toUpperCase(), decode(path.replace("+", "%2B")), rawQuery, parseQuery(rawQuery), h,
                        body, (tls ? "https://" : "http://") + host));
                boolean close = "close".equalsIgnoreCase(h.get("connection")) || (rl.length > 2 && rl[2].equals("HTTP/1.0"));
                StringBuilder sb = new StringBuilder("HTTP/1.1 " + r.status + " " + REASONS.getOrDefault(r.status, "Error") + "\r\n");
                if (r.status != 204) sb.append("Content-Type: ").append(r.type).append("\r\nContent-Length: ").append(r.body.length).append("\r\n");
                if (r.retryAfter != null) sb.append("Retry-After: ").append(r.retryAfter).append("\r\n");
                sb.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
                out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
                if (r.status != 204) out.write(r.body);
                out.flush();
                if (close) return;
            }
        } catch (Exception ignored) {
        } finally {
            close(s);
            close(raw);
        }
    }

    private void close(Socket s) {
        sockets.remove(s);
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) return b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
            if (c != '\r') b.write(c);
            if (b.size() > 65536) throw new IOException("line too long");
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    /** A Content-Length or chunked request body. */
    private static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        if (!"chunked".equalsIgnoreCase(h.get("transfer-encoding")))
            return in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0").trim()));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (String size = readLine(in); size != null; size = readLine(in)) {
            int n = Integer.parseInt(size.split(";")[0].trim(), 16);
            if (n == 0) {
                for (String l = readLine(in); l != null && !l.isEmpty(); l = readLine(in)) { /* trailers */ }
                return b.toByteArray();
            }
            b.write(in.readNBytes(n));
            readLine(in);
        }
        throw new EOFException();
    }

    // ------------------------------------------------------------------ dispatch

    private Resp respond(Req r) {
        try {
            if (r.path.startsWith("/_control/")) return control(r.path.substring(10), r.query);
            requests.add(r.method + " " + r.path + (r.rawQuery == null ? "" : "?" + decode(r.rawQuery)));
            // The service limits by how many calls an account makes per minute. Here a 429 comes
            // only for the single request that follows rateLimitNext or the ratelimit control
            // request, since getAndSet clears the setting.
            int wait = rateLimit.getAndSet(-1);
            if (wait >= 0) return new Resp(429, JSON, json(0, err("rate_limit",
                    "You have exceeded the limit of requests per minute. Retry after " + wait + " seconds.")).body, String.valueOf(wait));
            if (r.path.startsWith("/_files/")) synchronized (this) {
                return file(r.path.substring(8));
            }
            String user = null, a = r.headers.getOrDefault("authorization", "");
            if (a.regionMatches(true, 0, "Basic ", 0, 6)) try {
                user = new String(Base64.getDecoder().decode(a.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2)[0];
            } catch (IllegalArgumentException ignored) {
            }
            if (!apiKey.equals(user)) throw new ApiError(401, err("invalid_credentials", "You have to be logged in to perform this action."));
            if (r.path.startsWith("/reports/")) {
                only(r, "GET");
                return json(200, F.objectNode().set("export", F.arrayNode().add(F.objectNode()
                        .put("created_at", fmt(Instant.now())).put("url", r.base + "/_files/ticket_properties.csv"))));
            }
            if (!r.path.startsWith("/api/v2/")) throw notFound("There is no resource at " + r.path);
            synchronized (this) {
                return api(r, r.path.substring(8).replaceAll("/+$", ""));
            }
        } catch (ApiError e) {
            return e.resp;
        } catch (RuntimeException e) {
            return json(500, err("internal_error", String.valueOf(e)));
        }
    }

    private Resp control(String what, Map<String, String> q) {
        if (what.equals("ratelimit")) {
            rateLimitNext(intParam(q, "retry_after", 1));
            return json(200, F.objectNode().put("retry_after", intParam(q, "retry_after", 1)));
        }
        if (!what.equals("tickets")) throw notFound("Unknown control request " + what);
        addTickets(intParam(q, "count", 1), q.getOrDefault("created_at", fmt(Instant.now())));
        synchronized (this) {
            return json(200, F.objectNode().put("added", intParam(q, "count", 1)).put("tickets", coll("tickets").size()));
        }
    }

    private Resp api(Req r, String p) {
        Map<String, String> q = r.query;
        Matcher m;
        if (p.startsWith("search/")) {
            only(r, "GET");
            return search(p.substring(7), q);
        }
        if (p.equals("export/ticket_activities")) {
            only(r, "GET");
            String day = q.get("created_at") == null ? null : fmt(parseTime("created_at", q.get("created_at"))).substring(0, 10);
            ArrayNode ex = F.arrayNode();
            activities.stream().map(a -> a.path("performed_at").asText().substring(0, 10)).distinct().sorted()
                    .filter(d -> day == null || d.equals(day)).forEach(d -> ex.add(F.objectNode().put("created_at", d + "T00:00:00Z")
                            .put("url", r.base + "/_files/ticket_activities/" + d.replace("-", "") + ".json")));
            return json(200, F.objectNode().set("export", ex));
        }
        if ((m = match("tickets/(\\d+)/(conversations|notes|time_entries)", p)) != null) {
            ObjectNode t = find("tickets", m.group(1));
            if (m.group(2).equals("conversations")) {
                only(r, "GET");
                return json(200, page(coll("conversations").values().stream().filter(c -> c.path("ticket_id").asLong() == id(t))
                        .sorted(Comparator.comparing((ObjectNode c) -> c.path("created_at").asText()).thenComparingLong(FreshdeskServer::id))
                        .map(ObjectNode::deepCopy).toList(), q));
            }
            if (m.group(2).equals("notes")) {
                only(r, "POST");
                return json(201, addNote(t, body(r)));
            }
            if (r.method.equals("POST")) {
                List<ObjectNode> errs = new ArrayList<>();
                ObjectNode in = clean("time_entries", body(r), errs);
                fail(errs, 400);
                return json(201, put("time_entries", newRecord("time_entries", fmt(Instant.now()), in).put("ticket_id", id(t))));
            }
            only(r, "GET");
            return json(200, page(timeEntries(q, id(t)), q));
        }
        if ((m = match("canned_response_folders/(\\d+)/responses", p)) != null) {
            only(r, "GET");
            return json(200, page(responses(id(find("canned_response_folders", m.group(1)))), q));
        }
        if ((m = match("custom_objects/schemas(?:/(\\d+)(/records)?)?", p)) != null) {
            only(r, "GET");
            if (m.group(1) == null)
                return json(200, F.objectNode().set("schemas", F.arrayNode().addAll(copies(coll("custom_objects/schemas").values().stream()))));
            ObjectNode schema = find("custom_objects/schemas", m.group(1));
            if (m.group(2) == null) return json(200, schema.deepCopy());
            int size = intParam(q, "page_size", 20);
            if (size < 1 || size > 100) throw invalid("page_size", "It should be a Positive Integer less than or equal to 100");
            return json(200, F.objectNode().set("records", F.arrayNode().addAll(
                    copies(coll("custom_objects/schemas/" + id(schema) + "/records").values().stream().limit(size)))));
        }
        String name = NAMES.stream().filter(n -> p.equals(n) || p.startsWith(n + "/")).findFirst()
                .orElseThrow(() -> notFound("There is no resource at /api/v2/" + p));
        String c = ALIASES.getOrDefault(name, name), rest = p.substring(name.length()).replaceFirst("^/", "");
        boolean archived = c.equals("tickets/archived");
        if (!r.method.equals("GET") && (name.equals("ticket_fields") || !archived && !SPECS.containsKey(c))) throw notAllowed(r);
        if (rest.isEmpty()) {
            if (r.method.equals("GET") && !archived) return json(200, page(list(c, q).stream().map(o -> render(c, o, q, false)).toList(), q));
            if (r.method.equals("POST") && !archived && !c.matches("time_entries|conversations")) return json(201, render(c, create(c, body(r)), q, true));
            throw notAllowed(r);
        }
        if (!rest.matches("\\d+")) throw notFound("There is no resource at /api/v2/" + p);
        ObjectNode o = find(c, rest);
        if (r.method.equals("GET")) return json(200, render(c, o, q, true));
        if (r.method.equals("PUT") && !archived) return json(200, render(c, update(c, o, body(r)), q, true));
        if (!r.method.equals("DELETE")) throw notAllowed(r);
        if (c.equals("tickets") || c.equals("contacts")) o.put("deleted", true).put("updated_at", fmt(Instant.now()));
        else coll(c).remove(id(o));
        return new Resp(204, JSON, new byte[0], null);
    }

    // ------------------------------------------------------------------ lists, views, search

    private List<ObjectNode> list(String c, Map<String, String> q) {
        Stream<ObjectNode> s = coll(c).values().stream();
        if (c.equals("tickets")) {
            String f = q.get("filter");
            if (f != null && !f.equals("spam") && !f.equals("deleted")) throw invalid("filter", "It should be one of these values: 'spam,deleted'");
            s = since(s.filter(t -> "deleted".equals(f) ? t.path("deleted").asBoolean()
                    : !t.path("deleted").asBoolean() && t.path("spam").asBoolean() == "spam".equals(f)), q, "updated_since");
            includes(q);
            String by = q.getOrDefault("order_by", "created_at"), type = q.getOrDefault("order_type", "desc");
            if (!List.of("created_at", "updated_at", "due_by", "status", "priority").contains(by))
                throw invalid("order_by", "It should be one of these values: 'created_at,due_by,updated_at,status,priority'");
            if (!type.equals("asc") && !type.equals("desc")) throw invalid("order_type", "It should be one of these values: 'asc,desc'");
            Comparator<ObjectNode> cmp = Comparator.<ObjectNode, JsonNode>comparing(t -> t.get(by), FreshdeskServer::compare)
                    .thenComparingLong(FreshdeskServer::id);
            return s.sorted(type.equals("desc") ? cmp.reversed() : cmp).toList();
        }
        if (c.equals("time_entries")) return timeEntries(q, null);
        if (c.equals("contacts")) {
            String st = q.get("state");
            if (st != null && !List.of("blocked", "deleted", "unverified", "verified").contains(st))
                throw invalid("state", "It should be one of these values: 'blocked,deleted,unverified,verified'");
            s = s.filter(x -> st == null ? !x.path("deleted").asBoolean() : contactState(x).equals(st));
            for (String k : List.of("email", "mobile", "phone", "company_id")) {
                String v = q.get(k);
                if (v != null) s = s.filter(x -> x.path(k).asText().equalsIgnoreCase(v.trim()));
            }
            s = since(s, q, "_updated_since");
        }
        return s.toList();
    }

    private Stream<ObjectNode> since(Stream<ObjectNode> s, Map<String, String> q, String param) {
        if (q.get(param) == null) return s;
        Instant t = parseTime(param, q.get(param));
        return s.filter(x -> !parseTime("updated_at", x.path("updated_at").asText()).isBefore(t));
    }

    private List<ObjectNode> timeEntries(Map<String, String> q, Long ticket) {
        Stream<ObjectNode> s = coll("time_entries").values().stream().filter(e -> ticket == null || e.path("ticket_id").asLong() == ticket);
        String b = q.get("billable"), agent = q.get("agent_id"), company = q.get("company_id");
        if (b != null && !b.equals("true") && !b.equals("false")) throw invalid("billable", "It should be a/an Boolean");
        if (b != null) s = s.filter(e -> e.path("billable").asBoolean() == b.equals("true"));
        if (agent != null) s = s.filter(e -> e.path("agent_id").asText().equals(agent));
        if (company != null) s = s.filter(e -> coll("tickets").getOrDefault(e.path("ticket_id").asLong(), F.objectNode())
                .path("company_id").asText().equals(company));
        for (String k : List.of("executed_after", "executed_before")) {
            if (q.get(k) == null) continue;
            Instant at = parseTime(k, q.get(k));
            s = s.filter(e -> at.compareTo(parseTime("executed_at", e.path("executed_at").asText())) * (k.endsWith("after") ? 1 : -1) <= 0);
        }
        return s.toList();
    }

    private static ArrayNode page(List<? extends JsonNode> rows, Map<String, String> q) {
        int per = intParam(q, "per_page", 30), page = intParam(q, "page", 1);
        if (per < 1 || per > 100) throw invalid("per_page", "It should be a Positive Integer less than or equal to 100");
        if (page < 1) throw invalid("page", "It should be a Positive Integer");
        return F.arrayNode().addAll(rows.stream().skip((long) (page - 1) * per).limit(per).toList());
    }

    private List<ObjectNode> responses(long folder) {
        return copies(coll("canned_responses").values().stream().filter(x -> x.path("folder_id").asLong() == folder));
    }

    private ObjectNode render(String c, ObjectNode o, Map<String, String> q, boolean byId) {
        if (c.equals("tickets")) return ticketView(o, includes(q), byId);
        ObjectNode v = o.deepCopy();
        if (c.equals("canned_response_folders")) {
            List<ObjectNode> rs = responses(id(o));
            v.put("responses_count", rs.size());
            if (byId) v.putArray("canned_responses").addAll(rs);
        }
        return v;
    }

    private static Set<String> includes(Map<String, String> q) {
        Set<String> inc = new HashSet<>(Arrays.asList(q.getOrDefault("include", "").replace(" ", "").split(",")));
        inc.remove("");
        if (!Set.of("stats", "requester", "company", "description").containsAll(inc))
            throw invalid("include", "It should be one of these values: 'requester,stats,company,description'");
        return inc;
    }

    /** A ticket as the API shows it: stats, requester and company only when included, description on a get by id. */
    private ObjectNode ticketView(ObjectNode t, Set<String> inc, boolean withDescription) {
        ObjectNode v = t.deepCopy();
        v.remove("stats");
        if (!withDescription && !inc.contains("description")) v.remove(List.of("description", "description_text"));
        if (inc.contains("stats")) v.set("stats", t.path("stats").isObject() ? t.get("stats").deepCopy() : F.objectNode());
        ObjectNode c = coll("contacts").get(t.path("requester_id").asLong()), co = coll("companies").get(t.path("company_id").asLong());
        if (inc.contains("requester")) v.set("requester", c == null ? F.nullNode() : pick(c, "id", "name", "email", "mobile", "phone"));
        if (inc.contains("company")) v.set("company", co == null ? F.objectNode() : pick(co, "id", "name"));
        return v;
    }

    private Resp search(String what, Map<String, String> q) {
        if (!List.of("tickets", "contacts", "companies").contains(what)) throw notFound("There is no resource at search/" + what);
        String query = q.get("query");
        if (query == null) throw invalid("query", "It should be a/an String", "missing_field");
        int page = intParam(q, "page", 1);
        if (page > 10) throw invalid("page", "Value must be less than or equal to 10");
        if (page < 1) throw invalid("page", "Value must be greater than or equal to 1");
        query = query.trim();
        if (query.length() < 2 || !query.startsWith("\"") || !query.endsWith("\""))
            throw invalid("query", "The query should be enclosed in double quotes");
        query = query.substring(1, query.length() - 1);
        if (query.length() > 512) throw invalid("query", "Has " + query.length() + " characters, it can have maximum of 512 characters");
        Predicate<ObjectNode> pred = new QueryParser(what, query).parse();
        List<ObjectNode> hits = coll(what).values().stream().filter(o -> !o.path("deleted").asBoolean() && !o.path("spam").asBoolean())
                .filter(pred).sorted(Comparator.comparing((ObjectNode o) -> o.path("created_at").asText())
                        .thenComparingLong(FreshdeskServer::id).reversed()).toList();
        ObjectNode out = F.objectNode().put("total", hits.size());
        out.putArray("results").addAll(hits.stream().skip((page - 1) * 30L).limit(30)
                .map(o -> what.equals("tickets") ? ticketView(o, Set.of(), false) : o.deepCopy()).toList());
        return json(200, out);
    }

    /** The search query language: field:value, field:'text', field:null, field:>v and field:<v (inclusive), AND, OR, parentheses. */
    private final class QueryParser {
        private final String coll, s;
        private int i;

        QueryParser(String coll, String s) {
            this.coll = coll;
            this.s = s;
        }

        Predicate<ObjectNode> parse() {
            Predicate<ObjectNode> p = or();
            skip();
            if (i < s.length()) throw error("unexpected '" + s.charAt(i) + "' at position " + i);
            return p;
        }

        private Predicate<ObjectNode> or() {
            Predicate<ObjectNode> p = and();
            while (keyword("OR")) p = p.or(and());
            return p;
        }

        private Predicate<ObjectNode> and() {
            Predicate<ObjectNode> p = atom();
            while (keyword("AND")) p = p.and(atom());
            return p;
        }

        private Predicate<ObjectNode> atom() {
            skip();
            if (i < s.length() && s.charAt(i) == '(') {
                i++;
                Predicate<ObjectNode> p = or();
                skip();
                if (i >= s.length() || s.charAt(i++) != ')') throw error("missing ')'");
                return p;
            }
            int start = i;
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '.')) i++;
            String field = s.substring(start, i);
            if (field.isEmpty() || i >= s.length() || s.charAt(i++) != ':') throw error("expected field:value at position " + start);
            char op = i < s.length() && (s.charAt(i) == '>' || s.charAt(i) == '<') ? s.charAt(i++) : ':';
            boolean quoted = i < s.length() && s.charAt(i) == '\'';
            String value;
            if (quoted) {
                int end = s.indexOf('\'', i + 1);
                if (end < 0) throw error("unterminated quoted value");
                value = s.substring(i + 1, end);
                i = end + 1;
            } else {
                start = i;
                while (i < s.length() && !Character.isWhitespace(s.charAt(i)) && s.charAt(i) != ')') i++;
                value = s.substring(start, i);
                if (value.isEmpty()) throw error("missing value for " + field);
            }
            boolean isNull = !quoted && value.equalsIgnoreCase("null");
            return rec -> {
                JsonNode v = lookup(rec, field);
                if (isNull) return v == null || v.isNull() || (v.isArray() && v.isEmpty()) || v.asText().isEmpty();
                if (v == null || !v.isArray()) return matches(v, op, value);
                for (JsonNode e : v) if (matches(e, op, value)) return true;
                return false;
            };
        }

        private JsonNode lookup(ObjectNode rec, String field) {
            if (coll.equals("contacts") && field.equals("state")) return TextNode.valueOf(contactState(rec));
            String f = field.equals("tag") ? "tags" : field.equals("domain") ? "domains"
                    : coll.equals("tickets") && field.equals("agent_id") ? "responder_id" : field;
            return rec.has(f) ? rec.get(f) : rec.path("custom_fields").get(f);
        }

        private boolean keyword(String k) {
            skip();
            int e = i + k.length();
            if (!s.regionMatches(true, i, k, 0, k.length()) || (e < s.length() && Character.isLetterOrDigit(s.charAt(e)))) return false;
            i = e;
            return true;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private ApiError error(String msg) {
            return invalid("query", "Invalid query: " + msg);
        }
    }

    /** Compares by day for 'yyyy-MM-dd' against a date(-time), numerically for numbers, else as text ignoring case. */
    private static boolean matches(JsonNode v, char op, String val) {
        if (v == null || v.isNull()) return false;
        String text = v.asText();
        int c;
        if (DAY.matcher(val).matches() && text.length() >= 10 && DAY.matcher(text.substring(0, 10)).matches()) c = text.substring(0, 10).compareTo(val);
        else if (val.matches("-?\\d+(\\.\\d+)?") && (v.isNumber() || text.matches("-?\\d+(\\.\\d+)?"))) c = Double.compare(v.asDouble(), Double.parseDouble(val));
        else c = v.isBoolean() ? (text.equalsIgnoreCase(val) ? 0 : 1) : text.compareToIgnoreCase(val);
        return op == ':' ? c == 0 : op == '>' ? c >= 0 : c <= 0;
    }

    private static String contactState(ObjectNode c) {
        return c.path("deleted").asBoolean() ? "deleted" : c.path("blocked").asBoolean() ? "blocked"
                : c.path("active").asBoolean() ? "verified" : "unverified";
    }

    // ------------------------------------------------------------------ create and update

    private ObjectNode create(String c, ObjectNode body) {
        List<ObjectNode> errs = new ArrayList<>();
        ObjectNode in = clean(c, body, errs);
        if (c.equals("tickets")) {
            if (Stream.of("requester_id", "email", "phone", "twitter_id", "facebook_id", "unique_external_id").noneMatch(in::hasNonNull))
                err(errs, "requester_id", "Please fill at least 1 of requester_id, phone, email, twitter_id, facebook_id, unique_external_id fields", "missing_field");
            for (String k : List.of("subject", "description")) if (in.path(k).asText().isBlank()) missing(errs, k);
            if (in.hasNonNull("phone") && Stream.of("email", "requester_id", "name").noneMatch(in::hasNonNull)
                    && findBy("contacts", "phone", in.get("phone").asText()) == null) missing(errs, "name");
            fail(errs, 400);
            return insertTicket(in, Instant.now());
        }
        if (c.equals("agents")) {
            if (!liftContact(in).hasNonNull("email")) missing(errs, "email");
            if (!in.hasNonNull("ticket_scope")) err(errs, "ticket_scope", "It should be one of these values: '1,2,3'", "missing_field");
        }
        if (c.equals("contacts") && Stream.of("email", "phone", "mobile", "twitter_id", "unique_external_id").noneMatch(in::hasNonNull))
            err(errs, "email", "Please fill at least 1 of email, mobile, phone, twitter_id, unique_external_id fields", "missing_field");
        String req = c.equals("automations/4/rules") ? "name conditions actions performer events" : REQUIRED.getOrDefault(c, "");
        for (String k : req.split(" ")) if (!k.isEmpty() && !in.hasNonNull(k)) missing(errs, k);
        if (c.equals("canned_responses") && in.hasNonNull("folder_id") && !coll("canned_response_folders").containsKey(in.get("folder_id").asLong()))
            err(errs, "folder_id", "There is no folder matching the given folder_id", "invalid_value");
        fail(errs, 400);
        ObjectNode o = newRecord(c, fmt(Instant.now()), in);
        if (c.equals("canned_responses")) o.put("content", text(o.path("content_html").asText()));
        return put(c, o);
    }

    private ObjectNode update(String c, ObjectNode o, ObjectNode body) {
        List<ObjectNode> errs = new ArrayList<>();
        ObjectNode in = clean(c, body, errs);
        fail(errs, 400);
        String now = fmt(Instant.now());
        if (c.equals("tickets")) {
            applyTicket(o.put("updated_at", now), in, now, false);
            return o;
        }
        if (c.equals("agents")) liftContact(in);
        merge(o, in);
        if (c.equals("canned_responses")) o.put("content", text(o.path("content_html").asText()));
        return o.put("updated_at", now);
    }

    /** A new record: the collection's defaults, a new id, the given fields and the timestamps. */
    private ObjectNode newRecord(String c, String now, ObjectNode in) {
        return merge(template(c, now).put("id", newId(c)), in).put("created_at", now).put("updated_at", now);
    }

    private ObjectNode template(String c, String now) {
        try {
            return (ObjectNode) M.readTree(TEMPLATES.getOrDefault(c, "{}").replace('\'', '"').replace("NOW", now)
                    .replace("AGENT", String.valueOf(coll("agents").isEmpty() ? 0 : coll("agents").firstKey())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Agents: name, email, phone, ... given at the top level belong to the nested contact. */
    private static ObjectNode liftContact(ObjectNode in) {
        ObjectNode ct = obj(in, "contact");
        for (String k : List.of("name", "email", "phone", "mobile", "job_title", "language", "time_zone")) if (in.has(k)) ct.set(k, in.remove(k));
        return ct;
    }

    private ObjectNode insertTicket(ObjectNode in, Instant at) {
        String now = fmt(at);
        ObjectNode t = put("tickets", newRecord("tickets", now, F.objectNode()).put("due_by", fmt(at.plus(3, ChronoUnit.DAYS)))
                .put("fr_due_by", fmt(at.plus(1, ChronoUnit.DAYS))));
        applyTicket(t, in, now, true);
        return t;
    }

    /** Copies validated fields onto a ticket, resolving (or creating) the requester and keeping stats in step with the status. */
    private void applyTicket(ObjectNode t, ObjectNode in, String now, boolean created) {
        ObjectNode requester = in.hasNonNull("requester_id") ? coll("contacts").get(in.get("requester_id").asLong()) : null;
        for (String k : List.of("email", "phone", "twitter_id", "unique_external_id")) {
            if (requester != null || !in.hasNonNull(k)) continue;
            String v = in.get(k).asText();
            requester = findBy("contacts", k, v);
            if (requester == null && k.equals("phone")) requester = findBy("contacts", "mobile", v);
            if (requester == null) requester = put("contacts", newRecord("contacts", now, F.objectNode().put(k, v)
                    .put("name", in.hasNonNull("name") ? in.get("name").asText() : v.replaceAll("@.*", ""))));
        }
        in.remove(List.of("name", "email", "phone", "twitter_id", "facebook_id", "unique_external_id", "requester_id"));
        if (requester != null) {
            t.put("requester_id", id(requester));
            if (!in.has("company_id") && (created || t.path("company_id").isNull())) t.set("company_id", requester.path("company_id").deepCopy());
        }
        int old = t.path("status").asInt();
        if (in.path("attachments").isArray()) arr(t, "attachments").addAll((ArrayNode) in.remove("attachments"));
        merge(t, in);
        if (in.has("description")) t.put("description_text", text(t.path("description").asText()));
        ObjectNode st = obj(t, "stats");
        for (String k : List.of("agent_responded_at", "requester_responded_at", "first_responded_at", "status_updated_at",
                "reopened_at", "resolved_at", "closed_at", "pending_since")) if (!st.has(k)) st.putNull(k);
        int status = t.path("status").asInt();
        if (!created && status == old) return;
        st.put("status_updated_at", now);
        if (status == 3) st.put("pending_since", now);
        if (status == 4 || (status == 5 && st.path("resolved_at").isNull())) st.put("resolved_at", now);
        if (status == 5) st.put("closed_at", now);
        if (!created && status == 2 && old >= 4) st.put("reopened_at", now);
    }

    private ObjectNode addNote(ObjectNode t, ObjectNode body) {
        List<ObjectNode> errs = new ArrayList<>();
        ObjectNode in = clean("notes", body, errs);
        if (in.path("body").asText().isBlank()) missing(errs, "body");
        for (JsonNode e : in.path("notify_emails"))
            if (!EMAIL.matcher(e.asText()).matches()) err(errs, "notify_emails", "It should contain elements that are valid email addresses", "invalid_value");
        fail(errs, 400);
        String now = fmt(Instant.now());
        ObjectNode n = newRecord("conversations", now, in).put("ticket_id", id(t));
        n.put("body_text", text(n.path("body").asText())).set("to_emails", n.get("notify_emails").deepCopy());
        ObjectNode st = obj(t, "stats");
        if (n.path("incoming").asBoolean()) st.put("requester_responded_at", now);
        else if (!n.path("private").asBoolean()) {
            st.put("agent_responded_at", now);
            if (st.path("first_responded_at").asText("").isEmpty()) st.put("first_responded_at", now);
        }
        t.put("updated_at", now);
        return put("conversations", n).deepCopy();
    }

    /** Validates a body against the collection's field spec: its own field names only, custom fields only inside custom_fields. */
    private ObjectNode clean(String c, ObjectNode body, List<ObjectNode> errs) {
        Map<String, String> spec = SPECS.get(c);
        Set<String> cfs = new TreeSet<>();
        for (ObjectNode x : coll(c).values()) x.path("custom_fields").fieldNames().forEachRemaining(cfs::add);
        if (c.equals("tickets")) coll("ticket_fields").values().forEach(f -> {
            if (f.path("name").asText().startsWith("cf_")) cfs.add(f.path("name").asText());
        });
        ObjectNode out = F.objectNode();
        for (Map.Entry<String, JsonNode> e : body.properties()) {
            String k = e.getKey();
            JsonNode v = spec.containsKey(k) ? coerce(k, e.getValue(), spec.get(k), errs) : error(errs, k, "Unexpected/invalid field in request", "invalid_field");
            if (v != null && k.equals("custom_fields")) v.fieldNames().forEachRemaining(f -> {
                if (!cfs.contains(f)) err(errs, f, "Unexpected/invalid field in request", "invalid_field");
            });
            if (v != null) out.set(k, v);
        }
        return out;
    }

    /** The value in the spec's type (form fields arrive as text), or null after adding an error. */
    private JsonNode coerce(String k, JsonNode v, String type, List<ObjectNode> errs) {
        String text = v.isValueNode() ? v.asText().trim() : "";
        char t = type.charAt(0);
        if (v.isNull() && t != '#') return v;
        if (t == 's' && v.isValueNode()) return TextNode.valueOf(v.asText());
        if (t == 'e' && v.isValueNode() && EMAIL.matcher(text).matches()) return TextNode.valueOf(text);
        if (t == 'e') return error(errs, k, "It should be a valid email address", "invalid_value");
        if (t == 'b' && (v.isBoolean() || text.equals("true") || text.equals("false"))) return F.booleanNode(text.equals("true"));
        if (t == 't' && text.matches("\\d{1,3}:\\d\\d")) return TextNode.valueOf(text);
        if (t == 't') return error(errs, k, "It should be in the 'hh:mm' format", "invalid_value");
        if (t == 'd') try {
            return TextNode.valueOf(fmt(parseTime(k, text)));
        } catch (ApiError e) {
            return error(errs, k, "It should be in the 'valid date-time' format", "invalid_value");
        }
        if ((t == 'a' && v.isArray()) || (t == 'o' && v.isObject())) return v;
        if ((t == 'a' && text.startsWith("[")) || (t == 'o' && text.startsWith("{"))) try {
            JsonNode n = M.readTree(text);
            if (n.isContainerNode()) return n;
        } catch (IOException ignored) {
        }
        if (t == 'a') return F.arrayNode().addAll(Arrays.stream(text.split(",")).filter(x -> !x.isBlank()).map(x -> (JsonNode) TextNode.valueOf(x.trim())).toList());
        if ("i@#".indexOf(t) < 0 || !(v.isIntegralNumber() || (v.isTextual() && text.matches("-?\\d{1,18}"))))
            return error(errs, k, "It should be a/an " + Map.of('s', "String", 'b', "Boolean", 'o', "key/value pair").getOrDefault(t, "Positive Integer"), "datatype_mismatch");
        long n = v.isIntegralNumber() ? v.asLong() : Long.parseLong(text);
        if (t == '#' && !Arrays.asList(type.substring(1).split(",")).contains(String.valueOf(n)))
            return error(errs, k, "It should be one of these values: '" + type.substring(1) + "'", "invalid_value");
        String c = type.substring(1).replaceAll("^.*/", "");
        if (t == '@' && !coll(type.substring(1)).containsKey(n))
            return error(errs, k, "There is no " + c.replaceAll("ies$", "y").replaceAll("(?<=x)es$|s$", "") + " matching the given " + k, "invalid_value");
        return F.numberNode(n);
    }

    private ObjectNode body(Req r) {
        String ct = r.headers.getOrDefault("content-type", "");
        if (ct.toLowerCase().startsWith("multipart/form-data")) return multipart(r.body, ct);
        if (r.body.length == 0) return F.objectNode();
        try {
            if (M.readTree(r.body) instanceof ObjectNode o) return o;
        } catch (IOException ignored) {
        }
        throw new ApiError(400, err("invalid_json", "Request body has invalid json format"));
    }

    /** Form fields become strings, name[] fields arrays, and file parts attachment objects under "attachments". */
    private ObjectNode multipart(byte[] b, String ct) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) throw new ApiError(400, err("invalid_content_type", "multipart boundary missing"));
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        ObjectNode out = F.objectNode();
        String now = fmt(Instant.now());
        for (int pos = indexOf(b, Arrays.copyOfRange(delim, 2, delim.length), 0); pos >= 0; ) {
            int start = pos + delim.length - 2;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start + 2);
            int next = headEnd < 0 ? -1 : indexOf(b, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(b, start + 2, headEnd - start - 2, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, headEnd + 4, next);
            Matcher name = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"").matcher(head), nested;
            Matcher type = Pattern.compile("(?im)^content-type:\\s*(\\S[^\\r\\n]*)").matcher(head);
            if (file.find()) arr(out, "attachments").addObject().put("id", ++lastAttachmentId).put("name", file.group(1))
                    .put("content_type", type.find() ? type.group(1).trim() : "application/octet-stream").put("size", data.length)
                    .put("created_at", now).put("updated_at", now);
            else if (name.find() && name.group(1).endsWith("[]")) arr(out, name.group(1).replace("[]", "")).add(new String(data, StandardCharsets.UTF_8));
            else if (name.find(0) && (nested = NESTED.matcher(name.group(1))).matches()) obj(out, nested.group(1)).put(nested.group(2), new String(data, StandardCharsets.UTF_8));
            else if (name.find(0)) out.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            pos = next + 2;
        }
        return out;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ export files

    private Resp file(String name) {
        Matcher m = match("ticket_activities/(\\d{4})(\\d\\d)(\\d\\d)\\.json", name);
        if (m != null) {
            String day = m.group(1) + "-" + m.group(2) + "-" + m.group(3);
            List<ObjectNode> a = copies(activities.stream().filter(x -> x.path("performed_at").asText().startsWith(day)));
            if (a.isEmpty()) throw notFound("No export file " + name);
            return json(200, F.objectNode().set("activities_data", F.arrayNode().addAll(a)));
        }
        if (!name.equals("ticket_properties.csv")) throw notFound("No export file " + name);
        List<ObjectNode> cfs = coll("ticket_fields").values().stream().filter(f -> f.path("name").asText().startsWith("cf_")).toList();
        List<String> head = new ArrayList<>(List.of("Ticket ID", "Subject", "Status", "Priority", "Source", "Ticket type",
                "Association type", "Agent name", "Agent email", "Group name", "Product", "Created Date", "Last updated date",
                "Resolution due by", "First response due by", "Resolved date", "Closed date", "First response date",
                "Requester name", "Requester email", "Company name", "Tag name", "Is Spam", "Agent reply count", "Customer reply count"));
        cfs.forEach(f -> head.add(f.path("label").asText()));
        StringBuilder csv = new StringBuilder();
        csvRow(csv, head);
        for (ObjectNode t : coll("tickets").values()) {
            if (t.path("deleted").asBoolean()) continue;
            JsonNode agent = coll("agents").getOrDefault(t.path("responder_id").asLong(), F.objectNode()).path("contact"), st = t.path("stats");
            JsonNode req = coll("contacts").getOrDefault(t.path("requester_id").asLong(), F.objectNode());
            List<ObjectNode> conv = coll("conversations").values().stream().filter(c -> c.path("ticket_id").asLong() == id(t)).toList();
            List<String> tags = new ArrayList<>();
            t.path("tags").forEach(x -> tags.add(x.asText()));
            List<String> row = new ArrayList<>(List.of(t.path("id").asText(), t.path("subject").asText(""), label(STATUS, t.get("status")),
                    label(PRIORITY, t.get("priority")), label(SOURCE, t.get("source")), t.path("type").asText(""),
                    label(ASSOCIATION, t.get("association_type")), agent.path("name").asText(""), agent.path("email").asText(""),
                    name("groups", t), name("products", t), csvTime(t.get("created_at")), csvTime(t.get("updated_at")),
                    csvTime(t.get("due_by")), csvTime(t.get("fr_due_by")), csvTime(st.get("resolved_at")), csvTime(st.get("closed_at")),
                    csvTime(st.get("first_responded_at")), req.path("name").asText(""), req.path("email").asText(""), name("companies", t),
                    String.join(",", tags), String.valueOf(t.path("spam").asBoolean()),
                    String.valueOf(conv.stream().filter(c -> !c.path("incoming").asBoolean() && !c.path("private").asBoolean()).count()),
                    String.valueOf(conv.stream().filter(c -> c.path("incoming").asBoolean()).count())));
            cfs.forEach(f -> row.add(t.path("custom_fields").path(f.path("name").asText()).asText("")));
            csvRow(csv, row);
        }
        return new Resp(200, "text/csv; charset=utf-8", csv.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    /** The name of the group, product or company a ticket points at, or "". */
    private String name(String c, ObjectNode t) {
        String k = c.equals("groups") ? "group_id" : c.equals("products") ? "product_id" : "company_id";
        return coll(c).getOrDefault(t.path(k).asLong(), F.objectNode()).path("name").asText("");
    }

    private static String label(String[] labels, JsonNode v) {
        int i = v == null ? 0 : v.asInt();
        return i > 0 && i < labels.length ? labels[i] : v == null || v.isNull() ? "" : v.asText();
    }

    private static String csvTime(JsonNode v) {
        return v == null || v.asText().length() < 19 ? "" : v.asText().substring(0, 19).replace('T', ' ');
    }

    private static void csvRow(StringBuilder sb, List<String> cells) {
        sb.append(cells.stream().map(c -> c.matches("(?s).*[\",\r\n].*") ? "\"" + c.replace("\"", "\"\"") + "\"" : c)
                .collect(Collectors.joining(","))).append('\n');
    }

    // ------------------------------------------------------------------ store and helpers

    private TreeMap<Long, ObjectNode> coll(String c) {
        return store.computeIfAbsent(c, k -> new TreeMap<>());
    }

    private ObjectNode put(String c, ObjectNode o) {
        coll(c).put(id(o), o);
        lastIds.merge(c, id(o), Math::max);
        return o;
    }

    private long newId(String c) {
        return lastIds.merge(c, 1L, Long::sum);
    }

    private ObjectNode find(String c, String id) {
        ObjectNode o = coll(c).get(Long.parseLong(id));
        if (o == null) throw notFound("There is no record matching the given id " + id);
        return o;
    }

    private ObjectNode findBy(String c, String field, String value) {
        return coll(c).values().stream().filter(o -> o.path(field).asText().equalsIgnoreCase(value)).findFirst().orElse(null);
    }

    private static long id(ObjectNode o) {
        return o.has("id") ? o.get("id").asLong() : o.path("display_id").asLong();
    }

    private static List<ObjectNode> copies(Stream<ObjectNode> s) {
        return s.map(ObjectNode::deepCopy).toList();
    }

    private static ObjectNode pick(ObjectNode o, String... keys) {
        ObjectNode p = F.objectNode();
        for (String k : keys) p.set(k, o.get(k));
        return p;
    }

    private static ArrayNode arr(ObjectNode parent, String name) {
        return parent.get(name) instanceof ArrayNode a ? a : parent.putArray(name);
    }

    private static ObjectNode obj(ObjectNode parent, String name) {
        return parent.get(name) instanceof ObjectNode o ? o : parent.putObject(name);
    }

    /** Sets src's fields on target, merging nested objects (custom_fields, contact). */
    private static ObjectNode merge(ObjectNode target, ObjectNode src) {
        for (Map.Entry<String, JsonNode> e : src.properties())
            if (e.getValue().isObject() && target.path(e.getKey()).isObject()) merge(obj(target, e.getKey()), (ObjectNode) e.getValue());
            else target.set(e.getKey(), e.getValue().deepCopy());
        return target;
    }

    private static int compare(JsonNode a, JsonNode b) {
        boolean na = a == null || a.isNull(), nb = b == null || b.isNull();
        if (na || nb) return Boolean.compare(!na, !nb);
        return a.isNumber() && b.isNumber() ? Double.compare(a.asDouble(), b.asDouble()) : a.asText().compareTo(b.asText());
    }

    /** Plain text of an HTML body. */
    private static String text(String html) {
        return html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&amp;", "&").replaceAll("\\s+", " ").trim();
    }

    private static Map<String, String> spec(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String t : s.split(" ")) m.put(t.substring(0, t.indexOf(':')), t.substring(t.indexOf(':') + 1));
        return m;
    }

    private static Matcher match(String regex, String s) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.matches() ? m : null;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String p : raw == null ? new String[0] : raw.split("&"))
            if (!p.isEmpty()) q.put(decode(p.replaceAll("=.*", "")), p.contains("=") ? decode(p.substring(p.indexOf('=') + 1)) : "");
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static int intParam(Map<String, String> q, String name, int dflt) {
        try {
            return q.get(name) == null ? dflt : Integer.parseInt(q.get(name).trim());
        } catch (NumberFormatException e) {
            throw invalid(name, "It should be a/an Positive Integer", "datatype_mismatch");
        }
    }

    /** ISO date or date-time; "+hhmm" offsets and "yyyy-MM-dd HH:mm:ss" are accepted. */
    private static Instant parseTime(String field, String v) {
        String s = v == null ? "" : v.trim();
        if (s.length() > 10 && s.charAt(10) == ' ') s = s.substring(0, 10) + "T" + s.substring(11);
        s = s.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2");
        try {
            if (DAY.matcher(s).matches()) return LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant();
            return OffsetDateTime.parse(s.matches(".*(Z|[+-]\\d\\d:\\d\\d)$") ? s : s + "Z").toInstant();
        } catch (DateTimeException e) {
            throw invalid(field, "It should be in the 'valid date-time' format");
        }
    }

    private static String fmt(Instant i) {
        return DateTimeFormatter.ISO_INSTANT.format(i.truncatedTo(ChronoUnit.SECONDS));
    }

    private static Resp json(int status, JsonNode body) {
        try {
            return new Resp(status, JSON, M.writeValueAsBytes(body), null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static ObjectNode err(String code, String message) {
        return F.objectNode().put("code", code).put("message", message);
    }

    private static void err(List<ObjectNode> errs, String field, String message, String code) {
        errs.add(F.objectNode().put("field", field).put("message", message).put("code", code));
    }

    private static JsonNode error(List<ObjectNode> errs, String field, String message, String code) {
        err(errs, field, message, code);
        return null;
    }

    private static void missing(List<ObjectNode> errs, String field) {
        err(errs, field, "It should be a/an String", "missing_field");
    }

    private static void fail(List<ObjectNode> errs, int status) {
        if (!errs.isEmpty()) throw new ApiError(status, F.objectNode().put("description", "Validation failed").set("errors", F.arrayNode().addAll(errs)));
    }

    private static ApiError invalid(String field, String message) {
        return invalid(field, message, "invalid_value");
    }

    private static ApiError invalid(String field, String message, String code) {
        return new ApiError(400, F.objectNode().put("description", "Validation failed")
                .set("errors", F.arrayNode().add(F.objectNode().put("field", field).put("message", message).put("code", code))));
    }

    private static ApiError notFound(String message) {
        return new ApiError(404, err("not_found", message));
    }

    private static void only(Req r, String method) {
        if (!r.method.equals(method)) throw notAllowed(r);
    }

    private static ApiError notAllowed(Req r) {
        return new ApiError(405, err("method_not_allowed", r.method + " method is not allowed on " + r.path));
    }
}
