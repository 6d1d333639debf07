package SylaLio;

/**
 * Logger for SSO messages that masks secret values before writing them
 * to the wrapped element's log.
 */
class MaskingLogger extends AbstractLogger
{
    // This is the element that we will use to write data to our log.
    private XmlElementBase element = null;

    // This is the value that we will mask out when formatting.
    private String maskValue = "";

    ////////////////////////////////////////////////////////////////////////////
    // Constructor(s)
    ////////////////////////////////////////////////////////////////////////////
    public MaskingLogger(XmlElementBase xml)
    {
        super(null, new java.lang.Object());
        this.element = xml;

        if (xml != null)
        {
            // Use the same prefix and masking flag as the element.
            setPrefix(xml.getPrefix());
            setMasking(xml.getMaskingFlag());
        }
    }

    public void setMaskValue(String value)
    {
        this.maskValue = value;
    }

    @Override
    protected String maskText(String message)
    {
        // We will only try to mask text if we have a maskValue and
        // masking is enabled.
        if (maskValue.length() > 0 && isMasking())
        {
            // An empty maskValue is skipped because replacing "" would insert the mask between
            // every character. maskValue must not be null. Every occurrence is replaced.
            return message.replace(maskValue, "******");
        }
        // If we aren't doing anything, just return the message as-is.
        return message;
    }

    //////////////////////////////////////////////////////////////////////////////
    // Log messages to the underlying element.
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public void logWithMasking(int level, String message, String prefix)
    {
        if (isMasking())
        {
            // Matching is case-sensitive, which is why two capitalisations of the AWS-style names
            // are listed.
            String identifiers[] = new String[]
                {
                    "clientSecret", "accessToken", "refreshToken", "secretAccessKey",
                    "sessionToken", "SecretAccessKey", "SessionToken"
                };

            // Mask the values of known secret identifiers in JSON or XML content.
            for (int index = 0; index < identifiers.length; index++)
            {
                // Only the first occurrence of each identifier is masked, and only when its value
                // is in quotes. The JSON form is checked first; the XML form is tried only when
                // the JSON key is absent.
                if (message.contains("\"" + identifiers[index] + "\":"))
                {
                    String jsonKey = "\"" + identifiers[index] + "\":";
                    int start = message.indexOf(jsonKey);
                    if (start >= 0)
                    {
                        start = message.indexOf("\"", start + jsonKey.length());
                        if (start >= 0)
                        {
                            int stop = message.indexOf("\"", start + 1);
                            if (stop >= 0)
                            {
                                message = message.substring(0, start + 1) + "******" + message.substring(stop);
                            }
                        }
                    }
                }
                else if (message.contains("<" + identifiers[index] + ">"))
                {
                    // Replaces the content between the first opening tag and the following closing
                    // tag. For example, <accessToken>abc</accessToken> becomes
                    // <accessToken>******</accessToken>.
                    String openTag = "<" + identifiers[index] + ">";
                    int indexStart = message.indexOf(openTag);
                    if (indexStart >= 0)
                    {
                        indexStart += openTag.length();
                        int indexStop = message.indexOf("</" + identifiers[index] + ">", indexStart + 1);
                        if (indexStop >= 0)
                        {
                            message = message.substring(0, indexStart) + "******" + message.substring(indexStop);
                        }
                    }
                }
            }

        }

        // Masking happens first. The message is then dropped when there is no element, and
        // otherwise logged with "SSO" added before the prefix.
        if (element != null)
        {
            element.log(level, message, "SSO" + prefix);
        }
    }

}
