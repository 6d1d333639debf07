/*
 * Holds the settings for an XML request and its row mapping: request type, base URL, URL, post
 * data, the transform-sink flag, repeat XPaths, sub-repeat elements, and path-to-name maps for
 * elements, aggregates and delimited columns. loadFrom fills each setting from a ParameterMap only
 * while it is still blank, false or empty. Values set earlier through setters or add methods
 * therefore win over parameters. Getters return the live collections, so callers that change them
 * change this object.
 */
package SylaLio;

import java.util.ArrayList;
import java.util.Hashtable;

public class XmlStructureConfig extends AbstractConfig
{

    /**
     * Starts empty so that loadFrom treats it as unset.
     */
    private String requestType = "";

    private String baseUrl = "";

    private String postData = "";

    //This parameter will be set by user. It means if user wants to use TransformSink or not
    private Boolean useTransformSink = false;

    // This hashtable maps row element paths to their names
    private Hashtable<String, String> elementNames = new Hashtable<String, String>();

    //This will contain all aggregate paths
    private Hashtable<String, String> aggregateNames = new Hashtable<String, String>();

    //This contains all delimited columns
    private Hashtable<String, String> delimitedNames = new Hashtable<String, String>();

    //Values of the "subrepeatelement" parameter.
    private ArrayList<String> subRepeatElements = new ArrayList<String>();

    //Values of the "repeatelementxpath" parameter.
    private ArrayList<String> repeatElementXpaths = new ArrayList<String>();

    /**
     * Starts as RAW; only setOutputMode changes it, and loadFrom never does.
     */
    protected OutputMode outputMode = OutputMode.RAW;

    private String pendingText = "";

    private Hashtable<String, String> extraParams = new Hashtable<String, String>();

    // Property Getters/Setters
    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }


    /**
     * Keys are element paths and values are names, as loadFrom fills them from elementpath and
     * elementname.
     */
    public Hashtable<String, String> getElementNames() {
        return elementNames;
    }

    public Hashtable<String, String> getAggregateNames() {
        return aggregateNames;
    }

    /**
     * The arguments come name first, but the element is the key, so a second add with the same
     * element replaces the earlier name.
     */
    public void addAggregate(String name, String element) {

        this.aggregateNames.put(element, name);
    }

    public Hashtable<String, String> getDelimitedNames() {
        return delimitedNames;
    }

    /**
     * Uses the same key order as addAggregate: the element is the key and the name is the value.
     */
    public void addDelimited(String name, String element) {
        this.delimitedNames.put(element, name);
    }

    public ArrayList<String> getSubRepeatElements()
    {
        return subRepeatElements;
    }

    public ArrayList<String> getRepeatElementXpaths()
    {
        return repeatElementXpaths;
    }

    /**
     * If any XPath is added before loadFrom runs, loadFrom skips every repeatelementxpath
     * parameter.
     */
    public void addRepeatElementXpath(String xPath)
    {
        this.repeatElementXpaths.add(xPath);
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    /**
     * The same as setPostData.
     */
    public void setData(String data) {
        setPostData(data);
    }

    public boolean isUseTransformSink() {
        return useTransformSink;
    }

    public OutputMode getOutputMode()
    {
        return this.outputMode;
    }

    public void setOutputMode(OutputMode mode)
    {
        this.outputMode = mode;
    }

    public void loadFrom(ParameterMap parameters)
        throws DriverException
    {
        // A value that is already set takes precedence, and a blank parameter leaves the field
        // unchanged.
        if (StringUtils.isBlank(requestType) && !StringUtils.isBlank(parameters.get("requesttype")))
        {
            requestType = parameters.get("requesttype");
        }

        if (StringUtils.isBlank(postData) && !StringUtils.isBlank(parameters.get("postdata")))
        {
            postData = parameters.get("postdata");
        }

        if (StringUtils.isBlank(baseUrl) && !StringUtils.isBlank(parameters.get("baseurl")))
        {
            baseUrl = parameters.get("baseurl");
        }

        // url comes from AbstractConfig and follows the same rule of filling only while blank.
        if (StringUtils.isBlank(url) && !StringUtils.isBlank(parameters.get("url")))
        {
            url = parameters.get("url");
        }

        // Once true, the flag cannot be turned off by parameters; toBoolean is given false as its
        // default.
        if (!useTransformSink && !StringUtils.isBlank(parameters.get("usetransformsink")))
        {
            useTransformSink = StringUtils.toBoolean(parameters.get("usetransformsink"), false);
        }

        // Only populate if we don't have anything set yet
        if (repeatElementXpaths.size() == 0)
        {
            // Reads the indexed values in order; for example, a count of 2 adds index 0 and then
            // index 1.
            int repeatElementCount = parameters.count("repeatelementxpath");
            for (int i = 0; i < repeatElementCount; i++)
            {
                this.repeatElementXpaths.add(parameters.get("repeatelementxpath", i));
            }
        }

        // Only populate if we don't have anything set yet
        if (this.subRepeatElements.size() == 0)
        {
            int subRepeatElementsCount = parameters.count("subrepeatelement");
            for (int i = 0; i < subRepeatElementsCount; i++)
            {
                this.subRepeatElements.add(parameters.get("subrepeatelement", i));
            }
        }

        // Only populate if we don't have anything already set
        if (this.elementNames.size() == 0)
        {
            // The count of elementname drives this loop, and the elementpath at the same index
            // becomes the key, so a duplicate path keeps the last name.
            int elementNameCount = parameters.count("elementname");
            for (int i = 0; i < elementNameCount; i++)
            {
                this.elementNames.put(
                parameters.get("elementpath", i),
                parameters.get("elementname", i));
            }
        }

        // Only populate if we don't have anything already set
        if (this.aggregateNames.size() == 0)
        {
            // Unlike the element loop, the path count drives this loop, and the name at the same
            // index becomes the value.
            int aggregateNameCount = parameters.count("aggregatepath");
            for (int i = 0; i < aggregateNameCount; i++)
            {
                this.aggregateNames.put(
                parameters.get("aggregatepath", i),
                parameters.get("aggregatename", i));
            }
        }

        // Only populate if we don't have anything already set
        if (this.delimitedNames.size() == 0)
        {
            // The delimited path count drives the loop, pairing each path with the delimitedname
            // at the same index; a duplicate path keeps the last name.
            int delimitedNameCount = parameters.count("delimitedpath");
            for (int i = 0; i < delimitedNameCount; i++)
            {
                this.delimitedNames.put(
                parameters.get("delimitedpath", i),
                parameters.get("delimitedname", i));
            }
        }
    }
}
