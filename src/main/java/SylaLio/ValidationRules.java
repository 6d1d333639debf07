/*
 * Checks one container element against a rule over a list of element names and reports each
 * failure to a ValidationTracer. setRule picks the rule type and the names. The first name is the
 * key element for the conditional, list conditional and first-then-none rules. validate dispatches
 * on the type, and each check only asks the element whether a name is present. A failure goes
 * through reportError with a rule-specific code from 40 to 46 and a message listing the names
 * involved; passing checks report nothing.
 */
package SylaLio;

import java.util.Vector;

/*
 * This class is responsible for validation rule.
 */
public class ValidationRules extends ValidationRuleBase
{
   /**
    * Rule type codes accepted by setRule; a type outside 1 to 7 makes validate do nothing.
    */
   final private static int PAIRED      = 2;
   final private static int REQUIRED    = 3;
   final private static int EXCLUSIVE   = 1;
   final private static int ONEORNONE   = 4;
   final private static int CONDITIONAL = 5;
   final private static int LISTCOND    = 6;
   final private static int FIRSTTHENNONE    = 7;

   private int ruleType;
   /**
    * Element names the rule checks, in the order given; index 0 is the key element.
    */
   private Vector elementNames;

   public ValidationRules()
   {
      super();
      // Until setRule runs, the rule is paired over no names, which never reports a failure.
      ruleType     = PAIRED;
      elementNames = new Vector();
   }

   /**
    * Sets the rule (1 exclusion, 2 paired, 3 required, 4 one or none, 5 conditional, 6 list
    * conditional, 7 first then none) and the names of the elements it checks, key element first.
    */
   public void setRule(int type, String... names)
   {
      ruleType = type;
      // The names are copied into a new Vector, so later changes to the caller's array are not
      // seen.
      elementNames = new Vector(java.util.Arrays.asList(names));
   }

   public String getPrimaryElement()
   {
      // Vector.get throws ArrayIndexOutOfBoundsException when no names are set, so the key-element
      // rules need at least one name.
      return (String) (elementNames.get(0));
   }

   public void validate(ValidationElement element, int rowNumber, String filePath, int logLevel,
                        int lineNumber, int position, ValidationTracer tracer)
   {
      // Without a tracer nothing could be reported, so no check runs.
      if(tracer == null)
         return;
      // Each case calls the matching private check with the same location arguments.
      switch(ruleType)
      {
      case EXCLUSIVE:
         validateExclusion(element, rowNumber, filePath, logLevel, lineNumber, position, tracer);
         break;
      case PAIRED:
         validatePaired(element, rowNumber, filePath, logLevel, lineNumber, position, tracer);
         break;
      case REQUIRED:
         validateRequired(element, rowNumber, filePath, logLevel, lineNumber, position, tracer);
         break;
      case ONEORNONE:
         validateOneOrNone(element, rowNumber, filePath, logLevel, lineNumber, position, tracer);
         break;
      case CONDITIONAL:
         validateConditional(element, rowNumber, filePath, logLevel, lineNumber, position, tracer);
         break;
      case LISTCOND:
        validateListConditional(element, rowNumber, filePath, logLevel, lineNumber, position, tracer);
        break;
      case FIRSTTHENNONE:
        validateFirstThenNone(element, rowNumber, filePath, logLevel, lineNumber, position, tracer);
        break;
      default:
         break;
      }
   }

   private void validateOneOrNone(ValidationElement element, int rowNumber, String filePath, int logLevel,
                                  int lineNumber, int position, ValidationTracer tracer)
   {
      Vector presentNames = new Vector();
      // Collects every present name, in list order, before deciding.
      for(int i = 0; i < elementNames.size(); i++)
      {
         String name = (String) (elementNames.get(i));
         if(isElementPresent(element, name))
            presentNames.add(name);
      }

      // Fails when two or more names are present: with names A, B, C where A and C are present,
      // the error 46 message ends with A, C.
      if(presentNames.size() > 1)
      {
         // one or none validation failed
         String msg = "One or None validation failed. Only one of the elements can be present or none should be present, but the following elements are present: ";

         for(int i = 0; i < presentNames.size(); i++)
         {
            if(i > 0)
               msg += ", ";
            msg += (String) (presentNames.get(i));
         }

         tracer.reportError(46, msg, rowNumber, filePath, "000", "8", "I12",
                        logLevel, lineNumber, position);
      }
   }

   private void validateFirstThenNone(ValidationElement element, int rowNumber, String filePath, int logLevel, int lineNumber, int position, ValidationTracer tracer)
   {
     // Applies only when the key element is present; the loop starts at 1, so the key itself is
     // never listed.
     if (!isElementPresent(element, getPrimaryElement()))
       return;

     String msg = "";
     for(int i = 1; i < elementNames.size(); i++)
     {
       String name = (String) (elementNames.get(i));
       if(isElementPresent(element, name))
       {
         if (msg.length() > 0)
            msg += ", ";
         msg += name;
       }
     }

     // With key K and names A, B, where K and B are present, error 45 says that since K is present
     // none of B can be present.
     if(msg.length() > 0)
     {
       // first, then none validation failed
          String prefix = "First, then None validation failed. ";
       msg = prefix + "Since element " + getPrimaryElement() + " is present, none of these elements can be present: " + msg;

       tracer.reportError(45, msg, rowNumber, filePath,
                      "000", "8", "I12", logLevel, lineNumber, position);
     }
   }

   private void validatePaired(ValidationElement element, int rowNumber, String filePath, int logLevel,
                               int lineNumber, int position, ValidationTracer tracer)
   {
      boolean atleastOneElementPresent = false;
      boolean allElementsPresent = true;
      String  missingElements = "";

      for(int i = 0; i < elementNames.size(); i++)
      {
         String name = (String) (elementNames.get(i));
         if(isElementPresent(element, name))
            atleastOneElementPresent = true;
         else
         {
            allElementsPresent = false;
            missingElements += (missingElements.length() > 0 ? ", " : "") + name;
         }
      }

      // All present and none present both pass; with A, B, C where only A is present, error 40
      // lists B, C as missing.
      if(atleastOneElementPresent && !allElementsPresent)
      {
         // paired validation failed
         String msg = "Paired rule validation failed.";
         msg += " The following elements are missing from this container: " +
                  missingElements;

         tracer.reportError(40, msg, rowNumber, filePath,
                        "000", "8", "1", logLevel, lineNumber, position);
      }
   }

   private void validateRequired(ValidationElement element, int rowNumber, String filePath, int logLevel,
                                 int lineNumber, int position, ValidationTracer tracer)
   {
      boolean oneElementPresent = false;

      String msg = "";
      // The loop stops at the first present name, so msg is complete only when no name is present,
      // which is the only case in which it is reported; with A, B and neither present, error 41
      // lists A, B.
      for(int i = 0; i < elementNames.size(); i++)
      {
         String name = (String) (elementNames.get(i));
         msg += name;
         if(i < elementNames.size() - 1)
            msg += ", ";

         if(isElementPresent(element, name))
         {
            oneElementPresent = true;
            break;
         }
      }

      if(!oneElementPresent)
      {
         //required validation failed
         String s = "Required rule validation failed.";
         s += " At least one of the following elements must be present in this container: " +
                  msg;
         tracer.reportError(41, s, rowNumber, filePath,
                        "000", "8", "I9", logLevel, lineNumber, position);
      }
   }

   private void validateExclusion(ValidationElement element, int rowNumber, String filePath, int logLevel,
                                  int lineNumber, int position, ValidationTracer tracer)
   {
      boolean oneElementPresent = false;
      boolean oneTooManyElements = false;

      String msg = "";
      // The loop stops at the second present name, so the error 42 message lists names only up to
      // that one: with A, B, C where A and B are present it lists A, B.
      for(int i = 0; i < elementNames.size(); i++)
      {
         String name = (String) (elementNames.get(i));
         msg += (msg.length() > 0 ? ", " : "") + name;

         if(isElementPresent(element, name))
         {
            if(oneElementPresent)
            {
               // more than one element of exclusion rules present...rules fail
               oneTooManyElements = true;
               break;
            }
            oneElementPresent = true;
         }
      }

      if(oneTooManyElements)
      {
         // exclusion validation failed
         String s = "Exclusion rule validation failed.";
         s += " Only one of the following elements can be present in this container: " +
                  msg;
         tracer.reportError(42, s, rowNumber, filePath,
                        "000", "8", "I12", logLevel, lineNumber, position);
      }
   }

   private void validateConditional(ValidationElement element, int rowNumber, String filePath, int logLevel,
                                    int lineNumber, int position, ValidationTracer tracer)
   {
      // if the first element in the list isn't present, then don't bother validating

      if(!isElementPresent(element, getPrimaryElement()))
         return;

      // Reached only with the key present; each other name that is missing is collected, so key K
      // with A, B where A is missing gives error 43 naming K and A.
      String missingElements = "";
      // found the key field.  now let's validate the remaining fields.
      for(int i = 1; i < elementNames.size(); i++)
      {
         String name = (String) (elementNames.get(i));

         if(!isElementPresent(element, name))
         {
            missingElements += (missingElements.length() > 0 ? ", " : "") + name;
         }
      }

      if(missingElements.length() > 0)
      {
         // conditional validation failed
         String msg = "Conditional rule validation failed.";
         msg += " " + getPrimaryElement() + " is present, but the following elements are missing from this container: " +
                  missingElements;

         tracer.reportError(43, msg, rowNumber, filePath,
                        "000", "8", "I12", logLevel, lineNumber, position);
      }
   }

  private void validateListConditional(ValidationElement element, int rowNumber, String filePath, int logLevel, int lineNumber, int position, ValidationTracer tracer)
  {
    // if the first element in the list isn't present, then don't bother validating

    if (!isElementPresent(element, getPrimaryElement()))
      return;

    // Counts the non-key names present, and one is enough to pass; if the list holds only the key,
    // present stays 0 and error 44 is reported with an empty list whenever the key is present.
    int present = 0;
    String missingElements = "";

    // found the key field.  now let's validate the remaining fields.
    for (int i = 1; i < elementNames.size(); i++)
    {
      String name = (String)(elementNames.get(i));

      if (isElementPresent(element, name))
        present++;
      else
      {
        missingElements += (missingElements.length() > 0 ? ", " : "") + name;
      }
    }

    if (present < 1)
    {
      // list conditional validation failed
      String msg = "List Conditional rule validation failed.";
      msg += " " + getPrimaryElement() + " is present, but none of the following elements could be found in this container: "+ missingElements;

      tracer.reportError(44, msg, rowNumber, filePath,
                     "000", "8", "I12", logLevel, lineNumber, position);
    }
  }

   private boolean isElementPresent(ValidationElement element, String name)
   {
      // Presence is decided only by the element's hasElement for that name.
      return element.hasElement(name);
   }
}
