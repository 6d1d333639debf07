/*
 * Implements a JDBC Driver for Freshdesk connection URLs. acceptsURL recognizes the URL forms, and
 * connect strips the recognized prefix to get a connection string, parses it and merges it with
 * the caller's Properties into one property table for ConnectionFactory. It then wraps the result
 * in a FreshDeskConnection. getPropertyInfo parses the same kind of URL and reports the settings a
 * caller can supply, either from a fixed built-in list or from a product's PropertyDefinitions
 * when the URL carries a product prefix. The static runtimeKey is shared by every instance and
 * fills the rtk setting in connect when no non-empty rtk is given.
 */
package SylaLio;

import cdata.jdbc.freshdesk.FreshDeskConnection;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * validateKey is called unqualified below and is not declared in this class, so it comes from
 * DriverBase. Instances keep no per-connection state: each call to connect or getPropertyInfo
 * builds its own tables.
 */
public class FreshDeskDriver extends DriverBase implements Driver  {

  /**
   * Holds the same array object as ProductCatalog.products. Each loop in this class starts at
   * index 1, so entry 0 is never tried as a URL prefix.
   */
  private static final String[] products = ProductCatalog.products;
  
  /**
   * Public, static and mutable, so one value serves every driver instance and every connect call.
   * connect reads it only while building the property table, and only when neither the Properties
   * nor the connection string give a non-empty rtk.
   */
  public static String runtimeKey;
  
  /**
   * Does no work of its own; the throws clause lets the declared SQLException pass through to
   * callers.
   */
  public FreshDeskDriver() throws SQLException {
    
  }

  @Override
  public boolean acceptsURL(String url) throws SQLException {
    // The system property is read again on every call, so changing it at runtime takes effect at
    // once. Boolean.parseBoolean yields true only for the text "true" in any case, so an absent or
    // unrecognized value leaves the shorter prefix enabled.
    boolean disableShort = Boolean.parseBoolean(StringUtils.getSystemProperty("cdata.jdbc.useCDataPrefixOnly", "false"));

    if (url != null && !url.isEmpty()) {
      // Prefixes are compared against a lower-cased copy, so "JDBC:FreshDesk:Domain=x" is accepted
      // exactly like "jdbc:freshdesk:Domain=x".
      String lowurl = url.toLowerCase();

      // A URL that is exactly a prefix, with nothing after it, is still accepted here; connect
      // then works with an empty connection string.
      if (lowurl.startsWith("jdbc:cdata:freshdesk:")) {
        return true;
      } else if (!disableShort && lowurl.startsWith("jdbc:freshdesk:")) {
        return true;
      } else {
        // Product-prefixed forms are accepted here even when the system property disables the
        // shorter prefix. Each candidate is the product entry, a colon and then the URL prefix, so
        // an entry P yields "P:jdbc:freshdesk:". The entries are used as they are, against the
        // lower-cased URL.
        for (int p = 1; p < products.length; p++) {
          if (lowurl.startsWith(products[p] + ":" + "jdbc:cdata:freshdesk:")) {
            return true;
          } else if (lowurl.startsWith(products[p] + ":" + "jdbc:freshdesk:")) {
            return true;
          }
        }
      }

      return false;
    }

    // A null or empty URL is rejected without reading the products array.
    return false;
  }
 /**
  * Returns a new list on every call. connect uses it twice: each name is added to the accepted key
  * set, and each is copied from the caller's Properties into the property table only when the
  * caller supplied it, because addProperty is given a null default for these names.
  */
 private static ArrayList<String> getExtendedKeys() {
    ArrayList<String> CK = new ArrayList<String>();
    CK.add("allownormalizebitasbool");
    CK.add("allowreadonlycolumnsinupdate");
    CK.add("appendzerosuffixtodecimal");
    CK.add("booleanasbit");
    CK.add("booleancolumnsize");
    CK.add("cachecommandtimeout");
    CK.add("cachedbhaspoolingenabled");
    CK.add("cacheoptions");
    CK.add("cacheschema");
    CK.add("cachestatusconnection");
    CK.add("cachestatusprovider");
    CK.add("cachetransactionsize");
    CK.add("charset");
    CK.add("checkpromptmode");
    CK.add("class");
    CK.add("clientculture");
    CK.add("connecttimeout");
    CK.add("contentbidiformatstr");
    CK.add("convertdatetimetogmt");
    CK.add("culture");
    CK.add("customizeddefaultcatalogname");
    CK.add("customizeddefaultschemaname");
    CK.add("customizedlog");
    CK.add("database");
    CK.add("datestringformat");
    CK.add("datetimestringformat");
    CK.add("dbtable");
    CK.add("decimalroundingmode");
    CK.add("defaultbinarysize");
    CK.add("defaultcolumnsize");
    CK.add("defaultdecimalprecision");
    CK.add("defaultdecimalscale");
    CK.add("defaultlongvarcharcolumnsize");
    CK.add("defaulttimestampscale");
    CK.add("disabletelemetry");
    CK.add("driver");
    CK.add("driverconfigonly");
    CK.add("emptydatevalue");
    CK.add("enabledscripttypes");
    CK.add("enableexecspschemaonlyquery");
    CK.add("enableloosecriteriaevaluation");
    CK.add("enablemultipesyncs");
    CK.add("enablepowerbicriteriamodifier");
    CK.add("encalgo");
    CK.add("enciv");
    CK.add("enckey");
    CK.add("enckeylen");
    CK.add("excludeembeddedschemas");
    CK.add("executestoredprocforschema");
    CK.add("fetchsize");
    CK.add("hideconnectionstringinlog");
    CK.add("hidecustomerdatainexceptions");
    CK.add("hideproperties");
    CK.add("httpversion");
    CK.add("identifierquotestring");
    CK.add("ignoretypeerrors");
    CK.add("ignoretypes");
    CK.add("includespresultcolumns");
    CK.add("includesynonyms");
    CK.add("invariantdecimalstring");
    CK.add("jar");
    CK.add("javatruststorepassword");
    CK.add("javatruststorepath");
    CK.add("javatruststoreprovider");
    CK.add("javatruststoretype");
    CK.add("jdbcdriverclassname");
    CK.add("jdbcurl");
    CK.add("logprefix");
    CK.add("maxbinarysize");
    CK.add("maxkeycolumnsize");
    CK.add("maxprecision");
    CK.add("maxthreads");
    CK.add("metadatabidiformatstr");
    CK.add("metadatasources");
    CK.add("minimumdatetime");
    CK.add("oauthencryptkey");
    CK.add("odadriverclass");
    CK.add("odajndiname");
    CK.add("odapassword");
    CK.add("odapropertyconfigid");
    CK.add("odaurl");
    CK.add("odauser");
    CK.add("oemkey");
    CK.add("password");
    CK.add("platformsslvalidatormode");
    CK.add("pli");
    CK.add("preferreddateformats");
    CK.add("preferredtimeformats");
    CK.add("preloaddatalocation");
    CK.add("prompt");
    CK.add("providerpermissions");
    CK.add("pwd");
    CK.add("query");
    CK.add("querycache");
    CK.add("queryenginemode");
    CK.add("refreshmetadataonschemadiscovery");
    CK.add("remarksreporting");
    CK.add("replaceinvaliddateswithnull");
    CK.add("replaceinvalidvalueswithnull");
    CK.add("replicateignoredeletederrors");
    CK.add("replicateinterval");
    CK.add("replicatestartdate");
    CK.add("reportmetadataexceptions");
    CK.add("returncatalog");
    CK.add("returnschema");
    CK.add("returnviewsastables");
    CK.add("schemacacheduration");
    CK.add("selectmethod");
    CK.add("serialization.format");
    CK.add("setbigstringtryclob");
    CK.add("sqldbmsname");
    CK.add("sslcert");
    CK.add("supportaccesslinkedmode");
    CK.add("supportenhancedsql");
    CK.add("supportnativedatatype");
    CK.add("supportscatalogsintabledefinitions");
    CK.add("supportsschemasintabledefinitions");
    CK.add("testpooledconnection");
    CK.add("throwskeynotfound");
    CK.add("timestringformat");
    CK.add("transactionasbatch");
    CK.add("uid");
    CK.add("url");
    CK.add("usecacheinaccesslinkedmode");
    CK.add("usecolumnlabelascolumnname");
    CK.add("useinternalsecurityapi");
    CK.add("useplatformsslvalidator");
    CK.add("user");
    CK.add("useragent");
    CK.add("userid");
    CK.add("username");
    CK.add("userviewsschemaname");
    CK.add("validatestoredprocedureparameters");
    CK.add("webservertimeout");
    return CK;
  }

  /**
   * Follows the JDBC rule that a driver returns null for a URL it does not handle, so
   * DriverManager can try other drivers. An accepted URL always leads either to a returned
   * connection or to a thrown SQLException.
   */
  @Override
  public Connection connect(String url, Properties info) throws SQLException {

    if (!acceptsURL(url)) {
      return null;
    }
    
    // Rebuilt on every call. It is consulted only while validate stays true, that is, when the
    // connection string does not start with "novalidation:".
    HashSet<String> ValidKeys = new HashSet<String>();
    ValidKeys.add("apikey");
    ValidKeys.add("autocache");
    ValidKeys.add("batchsize");
    ValidKeys.add("browsableschemas");
    ValidKeys.add("cacheconnection");
    ValidKeys.add("cachedriver");
    ValidKeys.add("cachelocation");
    ValidKeys.add("cachemetadata");
    ValidKeys.add("cachetolerance");
    ValidKeys.add("connectionlifetime");
    ValidKeys.add("connectonopen");
    ValidKeys.add("domain");
    ValidKeys.add("fetchticketsupdatedsince");
    ValidKeys.add("firewallpassword");
    ValidKeys.add("firewallport");
    ValidKeys.add("firewallserver");
    ValidKeys.add("firewalltype");
    ValidKeys.add("firewalluser");
    ValidKeys.add("ignoresurplusresults");
    ValidKeys.add("includecustomobjects");
    ValidKeys.add("location");
    ValidKeys.add("logfile");
    ValidKeys.add("logmodules");
    ValidKeys.add("maxlogfilecount");
    ValidKeys.add("maxlogfilesize");
    ValidKeys.add("maxrows");
    ValidKeys.add("offline");
    ValidKeys.add("other");
    ValidKeys.add("poolidletimeout");
    ValidKeys.add("poolmaxsize");
    ValidKeys.add("poolminsize");
    ValidKeys.add("poolwaittime");
    ValidKeys.add("proxyauthscheme");
    ValidKeys.add("proxyautodetect");
    ValidKeys.add("proxyexceptions");
    ValidKeys.add("proxypassword");
    ValidKeys.add("proxyport");
    ValidKeys.add("proxyserver");
    ValidKeys.add("proxyssltype");
    ValidKeys.add("proxyuser");
    ValidKeys.add("pseudocolumns");
    ValidKeys.add("readonly");
    ValidKeys.add("rowscandepth");
    ValidKeys.add("rtk");
    ValidKeys.add("sslservercert");
    ValidKeys.add("tables");
    ValidKeys.add("ticketpropertiesurl");
    ValidKeys.add("ticketsorderbyfield");
    ValidKeys.add("ticketsorderbytype");
    ValidKeys.add("ticketstats");
    ValidKeys.add("timeout");
    ValidKeys.add("typedetectionscheme");
    ValidKeys.add("useconnectionpooling");
    ValidKeys.add("userdefinedviews");
    ValidKeys.add("verbosity");
    ValidKeys.add("views");
    
    // The accepted set is the union of the keys listed above and the extended keys.
    ArrayList<String> extendedKeys = getExtendedKeys();
    for (String k : extendedKeys) {
      ValidKeys.add(k);
    }
    // definitions stays null unless the URL carries a product prefix. It then decides whether info values
    // are copied to pl as given and whether applicability is checked.
    PropertyDefinitions definitions = null;
    // Receives the connection string part of the URL, keeping its original case. It stays empty
    // when only a bare prefix was given.
    String server = "";
    // Only the "config:" form sets configOnly, which later forces driverconfigonly to "true".
    boolean configOnly = false;

    // The config form must be tested first because it shares the longer prefix; otherwise the next
    // branch would match and leave "config:" at the front of server. The config form exists only
    // for the longer prefix.
    if (url.toLowerCase().startsWith("jdbc:cdata:freshdesk:config:")){
      server = url.substring("jdbc:cdata:freshdesk:config:".length());
      configOnly = true;
    } else if (url.toLowerCase().startsWith("jdbc:cdata:freshdesk:") && url.length() > "jdbc:cdata:freshdesk:".length()) {
      server = url.substring("jdbc:cdata:freshdesk:".length());
    } else if (url.toLowerCase().startsWith("jdbc:freshdesk:") && url.length() > "jdbc:freshdesk:".length()) {
      server = url.substring("jdbc:freshdesk:".length());
    } else {
      String lowurl = url.toLowerCase();

      // The shorter form is tested before the longer one for each entry, and the loop stops at the
      // first match. If ProductCatalog returns null for that product, definitions stays null and
      // the generic path below is taken, as for an unprefixed URL.
      for (int p = 1; p < products.length; p++) {
        if (lowurl.startsWith(products[p] + ":" + "jdbc:freshdesk:")) {
          server = url.substring((products[p] + ":" + "jdbc:freshdesk:").length());
          definitions = ProductCatalog.getPropertyDefinitions(products[p]);
          break;
        } else if (lowurl.startsWith(products[p] + ":" + "jdbc:cdata:freshdesk:")) {
          server = url.substring((products[p] + ":" + "jdbc:cdata:freshdesk:").length());
          definitions = ProductCatalog.getPropertyDefinitions(products[p]);
          break;
        }
      }
    }

    boolean validate = true;

    String noValidation = "novalidation:";
    // The test is case-sensitive on the original text, so only the lower-case marker turns
    // validation off. For "jdbc:freshdesk:novalidation:Domain=x" server first becomes
    // "novalidation:Domain=x" and then "Domain=x", with validate false.
    if (server.startsWith(noValidation)) {
      validate = false;
      server = server.substring(noValidation.length());
    }

    // pl is what the factory builds the connection from: caller values, definition defaults and
    // connection string values. realProps holds only values the user actually supplied. normalizedInfo
    // holds the Properties values alone, under normalized keys.
    Properties normalizedInfo = new Properties();
    Hashtable<Object, Object> pl = new Hashtable<Object, Object>();
    Hashtable<Object, Object> realProps = new Hashtable<Object, Object>();
    // When the factory already has an entry for this exact server string, the caller's Properties
    // are not read at all. normalizedInfo, pl and realProps then stay empty until the connection
    // string keys are added below, and setDriverInfo receives an empty normalizedInfo.
    if (ConnectionFactory.getInstance().lookup(server) == null) {
      // The lookup key is server after the "novalidation:" marker is stripped but before
      // normalizeConnectionString runs.
      Iterator it = info.keySet().iterator();

      while (it.hasNext()) {
        String key = (String) it.next();

        // Spaces are removed before lower-casing, so "Proxy Server" becomes "proxyserver".
        String lowkey = key.replace(" ", "").toLowerCase();

        if (!lowkey.startsWith("_persist_")) {
          // Underscores are dropped only from keys outside the "_persist_" family, so "Proxy_Port"
          // becomes "proxyport" while "_persist_x" keeps its underscores and is never validated.
          lowkey = lowkey.replace("_", "");
          if (validate) {
            validateKey(ValidKeys, lowkey.toLowerCase());
          }
        }

        // If two caller keys normalize alike, such as "ProxyPort" and "proxy_port", the one the
        // iterator reaches last wins in both tables.
        normalizedInfo.put(lowkey, info.get(key));
        realProps.put(lowkey, info.get(key));
        // Only with product definitions are all caller values copied to pl as given. On the
        // generic path a caller key reaches pl only if an applicable definition or an extended key
        // names it, although it still lands in realProps and normalizedInfo.
        if (definitions != null) {
          putPropertyValue(pl, lowkey, normalizedInfo.get(lowkey));
        }
      }

      boolean allApplicable = true;

      // Without a product prefix the generic "jdbc" definitions are used. allApplicable becomes false, which
      // turns on the applicability filter below.
      if (definitions == null) {
        definitions = ProductCatalog.getPropertyDefinitions("jdbc");
        allApplicable = false;
      }

      // Thrown outside the try block below, so it reaches the caller unchanged instead of through
      // DriverUtils.toSQLException.
      if (definitions == null) {
        throw new SQLException("No property definitions found for product: " + "jdbc");
      }

      // the generic definitions only contribute the entries they mark as applicable
      while (definitions.next()) {
        // A row is skipped only when the filter is on, which happens on the generic path, and the
        // row reports itself as not applicable. With product definitions every row is used.
        if (!allApplicable & !definitions.isApplicable()) {
          continue;
        }

        // Definition rows are read by column: 0 is the property name and 3 its default value. The
        // name is lower-cased to match the normalized keys in normalizedInfo, and a supplied value
        // wins over the default.
        addProperty(pl, definitions.get(0), normalizedInfo, definitions.get(0).toLowerCase(), definitions.get(3));
      }
        
      // The null default means an extended key is added only when the caller supplied it; nothing
      // is invented for absent ones.
      for (String k : extendedKeys) {
        addProperty(pl, k, normalizedInfo, k.toLowerCase(), null);
      }
    }

    try {
      // The string is normalized before parsing, and the normalized form, not the raw URL text, is
      // what the factory receives below.
      server = DriverUtils.normalizeConnectionString(server);
      Hashtable t = ConnectionStringParser.parse(server);
      Enumeration e = t.keys();

      while (e.hasMoreElements()) {
        String rawKey = (String) e.nextElement();
        // Values are trimmed, so "Domain= x " yields "x". Keys are normalized the same way as
        // caller keys above.
        String val = ((String) t.get(rawKey)).trim();

        String lowkey = rawKey.replace(" ", "").toLowerCase();

        if (!lowkey.startsWith("_persist_")) {
          lowkey = lowkey.replace("_", "");
          if (validate) {
            validateKey(ValidKeys, lowkey.toLowerCase());
          }
        }

        // Connection string values overwrite anything from the caller, from definition defaults or
        // from extended keys, so the URL has the final word. realProps records them as
        // user-supplied too.
        pl.put(lowkey, val);
        realProps.put(lowkey, val);
      }
      // Runs after the connection string is merged, so an rtk in the URL or in the caller's
      // Properties always wins. An rtk given as an empty string is replaced by runtimeKey when one
      // is set.
      if ((runtimeKey != null) && ((pl.get("rtk") == null) || (pl.get("rtk").toString().isEmpty()))) {
        pl.put("rtk", runtimeKey);
      }
      // Placed after the connection string loop so that the config form forces "true" even if the
      // URL sets driverconfigonly to something else.
      if (configOnly) {
        pl.put("DriverConfigOnly".toLowerCase(), "true");
      }

      // server here is the normalized connection string, and pl and realProps are the two tables
      // built above. The result is cast to ProviderConnection, so the factory must return that
      // type.
      ProviderConnection provider = (ProviderConnection) ConnectionFactory.getInstance().create("JDBC Driver",server, pl, realProps);
      FreshDeskConnection c = new FreshDeskConnection(provider);
      // The wrapper is unwrapped to reach the ConnectionBase that stores driver details. It
      // receives normalizedInfo, which holds only caller Properties under normalized keys, and the
      // full original URL, prefix included.
      ConnectionBase base = (ConnectionBase) DriverUtils.unwrap(c);

      base.setDriverInfo(this, normalizedInfo);
      base.setUrl(url);

      return c;
    } catch (Exception oe) {
      throw DriverUtils.toSQLException(oe);
    }
  }

  /**
   * Together with getMinorVersion this reports version 26.0 to DriverManager and tools.
   */
  @Override
  public int getMajorVersion() {
    return 26;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
    // A null Properties is replaced so that each info.getProperty call below can run; it then
    // supplies only the built-in defaults.
    if (info == null) {
      info = new Properties();
    }

    String server = "";

    if (url.toLowerCase().startsWith("jdbc:cdata:freshdesk:") && url.length() > "jdbc:cdata:freshdesk:".length()) {
      server = url.substring("jdbc:cdata:freshdesk:".length());
    } else if (url.toLowerCase().startsWith("jdbc:freshdesk:") && url.length() > "jdbc:freshdesk:".length()) {
      server = url.substring("jdbc:freshdesk:".length());
    } else {
      String lowurl = url.toLowerCase();

      // A product-prefixed URL returns at once with that product's definitions alone. The caller's
      // Properties and the connection string are not read at all in that case.
      for (int p = 1; p < products.length; p++) {
        if (lowurl.startsWith(products[p] + ":" + "jdbc:freshdesk:") || lowurl.startsWith(products[p] + ":" + "jdbc:cdata:freshdesk:")) {
          return describeProductProperties(ProductCatalog.getPropertyDefinitions(products[p]));
        }
      }
    }

    // pl maps parsed keys, with spaces removed but not lower-cased, to ConnectionProperty entries;
    // parsed stays empty unless the URL uses one of the two unprefixed forms.
    Hashtable pl = new Hashtable();
    Hashtable parsed = new Hashtable();

    // A URL that matched no form above leaves parsed empty, so every entry below falls back to the
    // caller's Properties or the built-in default.
    if (url != null && (url.toLowerCase().startsWith("jdbc:freshdesk:") || url.toLowerCase().startsWith("jdbc:cdata:freshdesk:"))) {
      try {
        parsed = ConnectionStringParser.parse(DriverUtils.normalizeConnectionString(server));
      } catch (Exception oe) {
        throw DriverUtils.toSQLException(oe);
      }
    }

    Enumeration e = parsed.keys();

    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      String val = ((String) parsed.get(key)).trim();
      key = key.replace(" ", "");
      // Entries built from the URL carry only the name and value, with required false. When such
      // an entry is chosen below, its description, name, required flag and choices are
      // overwritten.
      pl.put(key, new ConnectionProperty(key, val, false, null, null));
    }

    // The blocks below add entries in a fixed order, and that order is the order of the returned
    // array.
    List list = new ArrayList();

    {
      {
        // Every block follows one pattern. The default comes from the caller's Properties under
        // the lower-case key; Properties.getProperty is case-sensitive, so a caller key "APIKey"
        // is not seen here. An empty option string splits into one empty element, and a
        // one-element array is reported as null choices. The ro flag is stored as the required
        // flag, and it is true only here and in the Domain block.
        String name = "APIKey";
        String def = info.getProperty("apikey","").toString();
        String desc = "The API key used for accessing your Freshdesk account.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = true;

        // A URL entry is used only when its parsed key, with spaces removed, equals the
        // lower-cased name exactly, for example "apikey"; its value then replaces the default.
        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // Second and last entry reported as required. Its empty default means a caller that gives
        // no domain sees an empty value.
        String name = "Domain";
        String def = info.getProperty("domain","").toString();
        String desc = "Domain is used for accessing your Freshdesk account.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = true;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // Optional entry with an empty default; nothing here checks the certificate text.
        String name = "SSLServerCert";
        String def = info.getProperty("sslservercert","").toString();
        String desc = "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // "NONE,TUNNEL,SOCKS4,SOCKS5" splits into four elements, so the four choices are reported,
        // and NONE is the default when the caller gives none.
        String name = "FirewallType";
        String def = info.getProperty("firewalltype","NONE").toString();
        String desc = "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
        String opts = "NONE,TUNNEL,SOCKS4,SOCKS5";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "FirewallServer";
        String def = info.getProperty("firewallserver","").toString();
        String desc = "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // The default "0" is reported as text; nothing here parses or range-checks the port.
        String name = "FirewallPort";
        String def = info.getProperty("firewallport","0").toString();
        String desc = "Specifies the TCP port to be used for a proxy-based firewall.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "FirewallUser";
        String def = info.getProperty("firewalluser","").toString();
        String desc = "Identifies the user ID of the account authenticating to a proxy-based firewall.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "FirewallPassword";
        String def = info.getProperty("firewallpassword","").toString();
        String desc = "Specifies the password of the user account authenticating to a proxy-based firewall.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // Boolean defaults are reported as text exactly as written, here "False" with a capital
        // letter, while some later blocks use "false".
        String name = "ProxyAutoDetect";
        String def = info.getProperty("proxyautodetect","False").toString();
        String desc = "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "ProxyServer";
        String def = info.getProperty("proxyserver","").toString();
        String desc = "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "ProxyPort";
        // Default port 80 is reported as the text "80".
        String def = info.getProperty("proxyport","80").toString();
        String desc = "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // Five choices are reported: BASIC, DIGEST, NONE, NEGOTIATE and NTLM, with BASIC as the
        // default.
        String name = "ProxyAuthScheme";
        String def = info.getProperty("proxyauthscheme","BASIC").toString();
        String desc = "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
        String opts = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "ProxyUser";
        String def = info.getProperty("proxyuser","").toString();
        String desc = "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "ProxyPassword";
        String def = info.getProperty("proxypassword","").toString();
        String desc = "Specifies the password of the user specified in the ProxyUser connection property.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // Four choices, with AUTO as the default; as elsewhere, a URL value outside the list is
        // still reported as given.
        String name = "ProxySSLType";
        String def = info.getProperty("proxyssltype","AUTO").toString();
        String desc = "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
        String opts = "AUTO,ALWAYS,NEVER,TUNNEL";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // The semicolon-separated default is reported as one text value; choices stay null since
        // the option string is empty.
        String name = "ProxyExceptions";
        String def = info.getProperty("proxyexceptions","").toString();
        String desc = "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "Logfile";
        String def = info.getProperty("logfile","").toString();
        String desc = "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // The description names the range 1 to 5, but nothing here enforces it; a URL value such
        // as 9 is reported unchanged.
        String name = "Verbosity";
        String def = info.getProperty("verbosity","1").toString();
        String desc = "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "LogModules";
        String def = info.getProperty("logmodules","").toString();
        String desc = "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // "100MB" is a text default; no size parsing happens in this method.
        String name = "MaxLogFileSize";
        String def = info.getProperty("maxlogfilesize","100MB").toString();
        String desc = "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // The default "-1" is reported as text, with no meaning attached to it here.
        String name = "MaxLogFileCount";
        String def = info.getProperty("maxlogfilecount","-1").toString();
        String desc = "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // In the Java literal each doubled backslash is a single backslash character, and
        // %APPDATA% is reported as written, not expanded.
        String name = "Location";
        String def = info.getProperty("location","%APPDATA%\\ExampleVendor\\FreshDesk Data Provider\\Schema").toString();
        String desc = "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // The comma-separated example in the description is not split into choices, because
        // choices come only from opts, which is empty.
        String name = "BrowsableSchemas";
        String def = info.getProperty("browsableschemas","").toString();
        String desc = "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "Tables";
        String def = info.getProperty("tables","").toString();
        String desc = "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "Views";
        String def = info.getProperty("views","").toString();
        String desc = "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // AutoCache and the cache blocks that follow have no required flag and no choices.
        String name = "AutoCache";
        String def = info.getProperty("autocache","False").toString();
        String desc = "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "CacheDriver";
        String def = info.getProperty("cachedriver","").toString();
        String desc = "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "CacheConnection";
        String def = info.getProperty("cacheconnection","").toString();
        String desc = "Specifies the connection string for the specified cache database.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "CacheLocation";
        String def = info.getProperty("cachelocation","%APPDATA%\\ExampleVendor\\FreshDesk Data Provider").toString();
        String desc = "Specifies the path to the cache when caching to a file.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // The default of 600 is reported as text; the dependency on AutoCache named in the
        // description is not checked here.
        String name = "CacheTolerance";
        String def = info.getProperty("cachetolerance","600").toString();
        String desc = "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "Offline";
        String def = info.getProperty("offline","False").toString();
        String desc = "Gets the data from the specified cache database instead of live Freshdesk data.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "CacheMetadata";
        String def = info.getProperty("cachemetadata","False").toString();
        String desc = "Determines whether the provider caches table metadata to a file-based cache database.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // BatchSize defaults to "0" as text; this method attaches no meaning to the value.
        String name = "BatchSize";
        String def = info.getProperty("batchsize","0").toString();
        String desc = "Specifies the maximum number of rows included in each batch submitted during batch operations.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "ConnectionLifeTime";
        String def = info.getProperty("connectionlifetime","0").toString();
        String desc = "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "ConnectOnOpen";
        String def = info.getProperty("connectonopen","False").toString();
        String desc = "Specifies whether the provider establishes a connection to Freshdesk immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // The TicketStats dependency in the description is not enforced here; each entry is built
        // on its own.
        String name = "FetchTicketsUpdatedSince";
        String def = info.getProperty("fetchticketsupdatedsince","").toString();
        String desc = "Use FetchTicketsUpdatedSince to query tickets older than 30 days. Note: TicketStats must be set to True.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // Its default is the lower-case text "false".
        String name = "IgnoreSurplusResults";
        String def = info.getProperty("ignoresurplusresults","false").toString();
        String desc = "Use IgnoreSurplusResults to ignore results beyond 300 which have same CreatedAt value.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "IncludeCustomObjects";
        String def = info.getProperty("includecustomobjects","false").toString();
        String desc = "Whether to include custom objects or not.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // MaxRows defaults to "-1", reported as given.
        String name = "MaxRows";
        String def = info.getProperty("maxrows","-1").toString();
        String desc = "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "Other";
        String def = info.getProperty("other","").toString();
        String desc = "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // The pool blocks that follow report defaults of 60, 100, 1 and 60 as text, each built
        // independently of UseConnectionPooling.
        String name = "PoolIdleTimeout";
        String def = info.getProperty("poolidletimeout","60").toString();
        String desc = "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "PoolMaxSize";
        String def = info.getProperty("poolmaxsize","100").toString();
        String desc = "Specifies the maximum number of connections allowed in the connection pool.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "PoolMinSize";
        String def = info.getProperty("poolminsize","1").toString();
        String desc = "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "PoolWaitTime";
        String def = info.getProperty("poolwaittime","60").toString();
        String desc = "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "PseudoColumns";
        String def = info.getProperty("pseudocolumns","").toString();
        String desc = "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "Readonly";
        String def = info.getProperty("readonly","false").toString();
        String desc = "Toggles read-only access to Freshdesk from the provider.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "RowScanDepth";
        String def = info.getProperty("rowscandepth","30").toString();
        String desc = "Set this property to control the number of rows scanned when TypeDetectionScheme is set to RowScan.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // Shows only the rtk from the caller's Properties or the URL; unlike connect, this method
        // never falls back to the static runtimeKey.
        String name = "RTK";
        String def = info.getProperty("rtk","").toString();
        String desc = "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "TicketPropertiesURL";
        String def = info.getProperty("ticketpropertiesurl","").toString();
        String desc = "Use TicketPropertiesURL to query ticket properties.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // Three choices, None, CreatedAt and UpdatedAt, with None as the default.
        String name = "TicketsOrderByField";
        String def = info.getProperty("ticketsorderbyfield","None").toString();
        String desc = "Determines which ticket field to order by.";
        String opts = "None,CreatedAt,UpdatedAt";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // Three choices, None, DESC and ASC, with None as the default.
        String name = "TicketsOrderByType";
        String def = info.getProperty("ticketsorderbytype","None").toString();
        String desc = "Determines which ticket field to order by.";
        String opts = "None,DESC,ASC";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "TicketStats";
        String def = info.getProperty("ticketstats","false").toString();
        String desc = "Use TicketsStats to retrieve stats attributes of a ticket, which are not normally available.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "Timeout";
        String def = info.getProperty("timeout","60").toString();
        String desc = "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // "None,RowScan" splits into two elements, so both are reported as choices, and RowScan is
        // the default.
        String name = "TypeDetectionScheme";
        String def = info.getProperty("typedetectionscheme","RowScan").toString();
        String desc = "Determines how to determine the data type of columns.";
        String opts = "None,RowScan";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        String name = "UseConnectionPooling";
        String def = info.getProperty("useconnectionpooling","False").toString();
        String desc = "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }

      {
        // Last entry of the built-in list, optional and without choices.
        String name = "UserDefinedViews";
        String def = info.getProperty("userdefinedviews","").toString();
        String desc = "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
        String opts = "";
        String[] choices = opts.split(",");
        boolean ro = false;

        ConnectionProperty prop = (pl.containsKey(name.toLowerCase())) ? (ConnectionProperty) pl.get(name.toLowerCase()) : new ConnectionProperty(name, def, ro, desc, (choices.length == 1) ? null : choices);
        prop.description = desc;
        prop.name = name;
        prop.required = ro;
        prop.choices = (choices.length == 1) ? null : choices;
        list.add(prop);

      }
    }

    // Converts each ConnectionProperty into a DriverPropertyInfo in list order, so the output
    // array has one entry per block above.
    List target = new ArrayList();
    for (int index = 0; index < list.size(); index++) {
      ConnectionProperty prop = (ConnectionProperty) list.get(index);
      String nameToPassOn = prop.name;
      // A name equal to user or password, ignoring case, is passed on with one trailing space;
      // "Password" would become "Password ". The check applies to every entry in the list.
      if (nameToPassOn.equalsIgnoreCase("user")) {
        nameToPassOn = nameToPassOn + " ";
      } else if (nameToPassOn.equalsIgnoreCase("password")) {
        nameToPassOn = nameToPassOn + " ";
      }
      target.add(createPropertyInfo(nameToPassOn, prop.value, prop.required, prop.description, prop.choices));
    }
    // A zero-length array argument lets toArray allocate an array of the right size and type.
    return (DriverPropertyInfo[]) target.toArray(new DriverPropertyInfo[0]);
  }

  /**
   * Definition rows map by column: 0 name, 3 default value, 4 comma-separated choices, 5
   * description, 6 required flag. Reading advances definitions to its end, so the same object cannot be
   * walked again.
   */
  private DriverPropertyInfo[] describeProductProperties( PropertyDefinitions definitions){
    List info = new ArrayList();
    while (definitions.next()) {
      String possValues = definitions.get(4);
      String[] values = null;
      // Choices are split only when the text contains a comma, so "A,B" gives two choices while
      // "A" or an empty string gives null.
      if(possValues.indexOf(",") > -1){
        values = possValues.split(",");
      }
      // Column 6 counts as required only when it reads "true" in any case; any other text,
      // including "yes", means not required.
      info.add(createPropertyInfo(definitions.get(0),definitions.get(3),(definitions.get(6).equalsIgnoreCase("true")),definitions.get(5),values));
    }
    return (DriverPropertyInfo[]) info.toArray(new DriverPropertyInfo[info.size()]);
  }

  /**
   * Copies one entry from normalizedInfo into pl under key. CustomizedLog is copied as the stored
   * object, and only when present. InputStream values are also kept as objects, and other present
   * values become strings. An absent key takes defaultVal, or adds nothing when defaultVal is
   * null.
   */
  private static void addProperty(Hashtable pl, String name, Properties normalizedInfo, String key, String defaultVal) {
    Object value = normalizedInfo.get(key);

    // key arrives already lower-cased from connect, so the case-insensitive compare is what lets
    // "customizedlog" match. A stored CustomizedLog value is kept as an object and never falls
    // back to a default.
    if (StringUtils.equalsIgnoreCase("CustomizedLog", key)) {
      if (normalizedInfo.containsKey(key)) {
        pl.put(key, value);
      }
    }
    else if (value instanceof InputStream) {
      pl.put(key, value);
    } else if (normalizedInfo.containsKey(key)) {
      // Properties extends Hashtable, which rejects null values, so a present key always has a
      // non-null value here and toString cannot fail on null.
      pl.put(key, value.toString());
    } else if (defaultVal != null) {
      pl.put(key, defaultVal);
    }

  }

  /**
   * Keeps InputStream values as objects so the stream itself reaches the factory; every other
   * value is stored as its string form, so a number becomes its text.
   */
  private static void putPropertyValue(Hashtable pl, String key, Object value) {
    if (value instanceof InputStream) {
      pl.put(key, value);
    } else {
      pl.put(key, value.toString());
    }
  }

  /**
   * Inner, non-static class, so each instance holds a reference to the driver that made it. Its
   * fields are public because getPropertyInfo overwrites them after construction.
   */
  class ConnectionProperty {

    public String name;
    public String value;
    public boolean required;
    public String description;
    public String[] choices;

    public ConnectionProperty(String name, String value, boolean req, String desc, String[] choices) {
      this.name = name;
      this.value = value;
      this.required = req;
      this.description = desc;
      this.choices = choices;
    }
  }

  /**
   * Wraps the five values in a DriverPropertyInfo, a plain data holder whose public fields callers
   * read directly.
   */
  private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String description, String[] choices) {
    DriverPropertyInfo p = new DriverPropertyInfo(name, null);
    // A null value stays null rather than becoming the text "null".
    p.value = (value != null) ? value.toString() : null;
    p.required = required;
    p.description = description;
    p.choices = choices;
    return p;
  }

  /**
   * Reports false, so callers may not assume full JDBC compliance from this driver.
   */
  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    // Always throws, so callers that use the parent logger must handle
    // SQLFeatureNotSupportedException.
    throw new SQLFeatureNotSupportedException("Not supported yet.");
  }
}
