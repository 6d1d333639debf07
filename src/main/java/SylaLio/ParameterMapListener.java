package SylaLio;

import java.util.ArrayList;

/**
 * Takes what a connector reports besides rows: maps parsed from an error and log messages.
 */
public interface ParameterMapListener {

    void onParameterMaps(ArrayList<ParameterMap> paramMapfromError) throws DriverException;

    void onLog(LogEvent logger) throws DriverException;
}
