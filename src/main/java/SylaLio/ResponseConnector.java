package SylaLio;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.async.ByteArrayFeeder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.DecimalNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Reads a JSON response as it arrives and hands each row to the context's RecordListener. The rows
 * are the nodes at the settings' path ("/" = the root; an array met on the way is mapped over): an
 * object is one row, an array gives one row per element. A row holds every leaf under its dotted
 * lower-case JSON name ("stats.closed_at"), then each element path under its column name, then each
 * aggregate as JSON text. The body of a failed response (status 400 or more) gives no rows.
 */
public class ResponseConnector {

    private static final JsonFactory JSON = new JsonFactory();
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;

    /**
     * Collects a JSON syntax error; errorSource is the same collector.
     */
    public final ErrorCollector errorCollector = new ErrorCollector();
    public final ErrorCollector errorSource = errorCollector;
    /**
     * This connector under the name IdRequestConnector registers with.
     */
    public final ResponseConnector callbacks = this;
    /**
     * The output mode's kind: 0 JSON, 1 XML, 2 CSV, 3 raw. This connector reads JSON.
     */
    public int mode;

    private final RequestContext context;
    private final XmlStructureConfig settings;
    private HttpResponseHandler listener;
    private JsonParser parser;
    private ByteArrayFeeder feeder;
    private List<String> segments;
    private final ArrayList<Frame> frames = new ArrayList<Frame>();
    private final ArrayList<JsonNode> building = new ArrayList<JsonNode>();
    private String fieldName;
    private char highSurrogate;
    private boolean stopped;

    /** A container the reader is in, outside rows: whether it is an array, and its name path. */
    private static class Frame {
        final boolean array;
        final List<String> names;

        Frame(boolean array, List<String> names) {
            this.array = array;
            this.names = names;
        }
    }

    /**
     * A connector for the settings under the context's "OpSettings", in their output mode.
     */
    public ResponseConnector(RequestContext context) throws DriverException {
        this.context = context;
        this.settings = (XmlStructureConfig) context.getAttribute("OpSettings");
        this.mode = modeOf(settings.getOutputMode());
    }

    public static ResponseConnector create(OutputMode outputMode, RequestContext context) throws DriverException {
        ResponseConnector connector = new ResponseConnector(context);
        connector.mode = modeOf(outputMode);
        connector.start();
        return connector;
    }

    private static int modeOf(OutputMode outputMode) {
        switch (outputMode) {
            case XML:
            case XML_STREAM:
            case XML_STREAM_AGGREGATES:
            case XML_STREAM_FLATTEN:
            case XML_STREAM_INDEXED:
                return 1;
            case CSV:
                return 2;
            case RAW:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Starts reading a new response at the settings' path.
     */
    public void start() throws DriverException {
        try {
            parser = JSON.createNonBlockingByteArrayParser();
        } catch (Exception e) {
            throw FunctionException.wrap(e);
        }
        feeder = (ByteArrayFeeder) parser.getNonBlockingInputFeeder();
        segments = new ArrayList<String>();
        for (String segment : settings.getPath().split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
    }

    /**
     * The handler whose executor tells the response status.
     */
    public void setListener(HttpResponseHandler listener) {
        this.listener = listener;
    }

    /**
     * The same as setListener.
     */
    public void register(HttpResponseHandler listener) {
        setListener(listener);
    }

    public String getRequestType() {
        return context.getRequestType();
    }

    /**
     * Takes the response's Content-Type; this connector reads JSON whatever it says.
     */
    public void setContentType(String contentType) {
    }

    public void write(char[] data, int offset, int length) throws Exception {
        if (failed() || stopped) {
            return;
        }
        StringBuilder text = new StringBuilder(length + 1);
        if (highSurrogate != 0) {
            text.append(highSurrogate);
            highSurrogate = 0;
        }
        text.append(data, offset, length);
        // A character split between two writes is encoded once its second half arrives.
        if (text.length() > 0 && Character.isHighSurrogate(text.charAt(text.length() - 1))) {
            highSurrogate = text.charAt(text.length() - 1);
            text.setLength(text.length() - 1);
        }
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        feeder.feedInput(bytes, 0, bytes.length);
        readTokens();
    }

    /**
     * Reads the end of the response.
     */
    public void flush() throws DriverException {
        if (failed()) {
            return;
        }
        feeder.endOfInput();
        try {
            readTokens();
        } catch (Exception e) {
            throw FunctionException.wrap(e);
        }
    }

    private boolean failed() {
        return listener != null && listener.executor != null && listener.executor.getStatusCode() >= 400;
    }

    /**
     * Reads the tokens fed so far. A JSON syntax error goes to the error collector and stops the
     * reading; an error of the RecordListener is thrown and stops it too.
     */
    private void readTokens() throws Exception {
        if (stopped) {
            return;
        }
        try {
            for (JsonToken t = parser.nextToken(); t != null && t != JsonToken.NOT_AVAILABLE; t = parser.nextToken()) {
                readToken(t);
            }
        } catch (JsonProcessingException e) {
            stopped = true;
            errorCollector.setError(new DriverException(null, "The response is not valid JSON: " + e.getOriginalMessage()));
        } catch (Exception e) {
            stopped = true;
            throw e;
        }
    }

    private void readToken(JsonToken t) throws Exception {
        if (t == JsonToken.FIELD_NAME) {
            fieldName = parser.currentName();
            return;
        }
        if (t == JsonToken.END_OBJECT || t == JsonToken.END_ARRAY) {
            if (building.isEmpty()) {
                frames.remove(frames.size() - 1);
            } else {
                JsonNode node = building.remove(building.size() - 1);
                if (building.isEmpty()) {
                    emit(node);
                }
            }
            return;
        }
        if (!building.isEmpty()) {
            JsonNode node = newNode(t);
            JsonNode parent = building.get(building.size() - 1);
            if (parent.isObject()) {
                ((ObjectNode) parent).set(fieldName, node);
            } else {
                ((ArrayNode) parent).add(node);
            }
            if (node.isContainerNode()) {
                building.add(node);
            }
            return;
        }
        // A value outside the rows: its name path skips array levels.
        Frame parent = frames.isEmpty() ? null : frames.get(frames.size() - 1);
        List<String> names = new ArrayList<String>();
        if (parent != null) {
            names.addAll(parent.names);
            if (!parent.array) {
                names.add(fieldName);
            }
        }
        boolean atPath = names.equals(segments);
        if (atPath && ((parent != null && parent.array) || t == JsonToken.START_OBJECT)) {
            JsonNode node = newNode(t);
            if (node.isContainerNode()) {
                building.add(node);
            } else {
                emit(node);
            }
        } else if (t == JsonToken.START_OBJECT || t == JsonToken.START_ARRAY) {
            frames.add(new Frame(t == JsonToken.START_ARRAY, names));
        }
    }

    private JsonNode newNode(JsonToken t) throws Exception {
        switch (t) {
            case START_OBJECT:
                return NODES.objectNode();
            case START_ARRAY:
                return NODES.arrayNode();
            case VALUE_STRING:
                return NODES.textNode(parser.getText());
            case VALUE_NUMBER_INT:
                return NODES.numberNode(parser.getBigIntegerValue());
            case VALUE_NUMBER_FLOAT:
                return DecimalNode.valueOf(parser.getDecimalValue());
            case VALUE_TRUE:
            case VALUE_FALSE:
                return NODES.booleanNode(t == JsonToken.VALUE_TRUE);
            default:
                return NODES.nullNode();
        }
    }

    private void emit(JsonNode node) throws ProviderException {
        ParameterMap row = new ParameterMap();
        flatten(node, "", row);
        for (Map.Entry<String, String> e : settings.getElementNames().entrySet()) {
            JsonNode value = at(node, e.getKey());
            if (value != null && !value.isNull()) {
                row.set(e.getValue(), text(value));
            }
        }
        String rootPath = settings.getPath();
        for (Map.Entry<String, String> e : settings.getAggregateNames().entrySet()) {
            String path = e.getKey().startsWith(rootPath) ? e.getKey().substring(rootPath.length()) : e.getKey();
            JsonNode value = at(node, path);
            if (value != null && !value.isNull()) {
                row.set(e.getValue(), text(value));
            }
        }
        context.getListener().processRecord(row);
    }

    /**
     * Sets each non-null leaf under prefix + its lower-case name; objects add "name." to the prefix.
     */
    private static void flatten(JsonNode node, String prefix, ParameterMap row) {
        for (Map.Entry<String, JsonNode> field : node.properties()) {
            String name = prefix + field.getKey().toLowerCase();
            JsonNode value = field.getValue();
            if (value.isObject()) {
                flatten(value, name + ".", row);
            } else if (!value.isNull()) {
                row.set(name, text(value));
            }
        }
    }

    /**
     * The node at a '/'-separated path below node, or null.
     */
    private static JsonNode at(JsonNode node, String path) {
        for (String segment : path.split("/")) {
            if (!segment.isEmpty() && node != null) {
                node = node.get(segment);
            }
        }
        return node;
    }

    /**
     * A string as it is, other values as their JSON text.
     */
    private static String text(JsonNode value) {
        return value.isValueNode() ? value.asText() : value.toString();
    }
}
