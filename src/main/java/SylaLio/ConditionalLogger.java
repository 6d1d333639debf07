/*
 * Returns a formatted log message from LogFormatter when the LOGGING setting is enabled, and an
 * empty string otherwise, checking the setting on every call.
 */
package SylaLio;

class ConditionalLogger
{    
   public static String logMessage(String source, String message)
   {
        return logMessageAt(-2147483647, source, message);
   }
   
   private static String logMessageAt(int stackDepth, String source, String message)
   {
        if(!Settings.isEnabled(SettingKeys.LOGGING))
        {
            return "";
        }
        
        return LogFormatter.format(stackDepth, source, message);
   }
}
