package SylaLio;

// Base class for RNIF header classes.
public abstract class RnifHeaderBase extends MessageHeaderBase {
	
    //*************************************************************************
    // Protected fields
    //*************************************************************************

    // The raw header text.
    protected String value = "";
    
    // True if the header has been written out, false otherwise.
    protected boolean written = false;
    
    //*************************************************************************
    // Private fields
    //*************************************************************************

    // The header type. This name is used in error messages.
    private String headerName = "";
    
    // The RNIF version number, 1 by default.
    private int version = 1;
    
    //*************************************************************************
    // Constructors
    //*************************************************************************
    
    // Constructs a RnifHeaderBase instance with the specified owner and name.
    public RnifHeaderBase(Object owner, String name) {
        super(null, owner);
        headerName = name;
    }

    //*************************************************************************
    // Methods
    //*************************************************************************
    
    //  Returns the validated RNIF version number.
    protected int getVersion() throws RnifException {
        validateVersion();
        return version;
    }
    
    // Validates the version to be between 0 and 1.
    private void validateVersion() throws RnifException {
        // Only versions 0 and 1 pass; anything else raises error 3004.
        if (version < 0 || version >= 2) {
            throw new RnifException(3004,
                "Invalid RNIF version value.");
        }
    }
    
    // Parse the header from a message and populate its properties.
    public void readHeader(String header, boolean allowRawMessage) throws RnifException {
        
        // Holds syncRoot so a parse cannot interleave with checkField on the same header.
        synchronized(syncRoot) {
            
            // Reset our state
            resetState();
            // State is reset before the new text is loaded. The body is parsed before the optional
            // raw pass.
            setParsing(true);
            
            // Save the raw header.
            value = header;
            
            // Load the header and parse its body.
            loadText(header);
            parseBody();
            

            if (allowRawMessage) {
                // Let the base class process the raw header.
                super.parseRaw();
            }
            
            // We're not written out
            written = false;
        }
    }
    
    // Utility routine to check a header field value.
    protected boolean checkField(String name, boolean isRequired) throws RnifException {
        
        synchronized(syncRoot) {
            // Present?
            if (!hasField(name)) {
                // Field is not present. That's an error if the field is required.
                if (isRequired) {
                    // A missing required field raises error 3007 naming the header and field.
                    String msg = headerName + " header is missing the required field \"" + name + "\".";
                    throw new RnifException(3007,
                        msg);
                }
                // The field isn't there.
                return false;
            }
            
            // Set it as the current field.
            selectField(name);
        }
        
        // Field is present.
        return true;
    }

    // Write a field value, or the empty field string if the value is not
    // specified. Also check if the field is present, and if required, throw
    // an exception if it's not there.
    protected void writeField(FieldWriter writer, String name, boolean isRequired) throws RnifException {
        // If the field isn't there, an empty string is written.
        boolean present = checkField(name,isRequired);
        // A missing optional field is written as an empty string.
        writer.write(present ? currentFieldValue() : "");
    }

    // Writes a field and then requires its representation field to be present.
    protected void writeFieldPair(
        FieldWriter writer,
        String fieldName,
        String representationName,
        boolean bothAreRequired
    ) throws RnifException {
        // Write out the enum value.
        writeField(writer, fieldName, bothAreRequired);
        
        // Check for the description.
        checkField(representationName, true);
    }

    // Write a text value and flag the header as having been written.
    protected void writeText(FieldWriter writer, String value) {
        
        // Write out the value.
        writer.write(value);
        // Only writeText and writeFlag set written; writeField does not.
        written = true;
    }

    // Utility overload to write a flag out. "true" is "Yes", and false is "No".
    protected void writeFlag(FieldWriter writer, boolean value) {
        writeText(writer, value ? "Yes" : "No");
    }

    //*************************************************************************
    // Protected abstract methods
    //*************************************************************************

    // Parse the body of the header as needed.
    protected abstract void parseBody() throws RnifException;
}
