/*
 * Feeds character data through a CsvParser built from connection properties. configure creates the
 * parser once, setting delimiter, quote trimming, space trimming, row delimiter, quote, escape and
 * comment handling. writeChars hands each chunk to the parser and close calls finish on it. The
 * constructor, setOption, writeChars and close all use the parser, so configure has to run first.
 */
package SylaLio;

public class CsvDataSource extends DataConnector
{
   private CsvParser parser;

   public CsvDataSource(ConnectionProperties properties, RowHandler rowHandler) throws DriverException
   {
      super(properties);
      if(rowHandler != null) parser.setRowHandler(rowHandler);
   }

   @Override
   public void noOp(String data)
   {

   }

   @Override
   public void configure(ConnectionProperties vars) throws DriverException
   {
      // Unset properties fall back to a comma delimiter, a double-quote quote character, a NUL
      // escape character, no quoted-value trimming and skipping comments at the start of the file.
      String delimiter = TextUtil.orDefault(vars.getProperty("Delimiter"), ",");
      boolean trim = TextUtil.toBoolean(vars.getProperty("TrimQuotedValues"), false);
      TrimOptions.Mode trimStyle = TrimOptions.fromString(vars.getProperty("TrimSpaces"));
      String rowDelimiter = vars.getProperty("RowDelimiter");
      String quoteChar = TextUtil.orDefault(vars.getProperty("QuoteChar"), "\"");
      String escapeChar = TextUtil.orDefault(vars.getProperty("QuoteEscapeChar"), "\0");
      boolean ignoreComments = TextUtil.toBoolean(vars.getProperty("IgnoreCommentsAtStartOfFile"), true);

      // A QuoteChar of NONE, in any letter case, turns quoting off by using NUL.
      if(TextUtil.equalsIgnoreCase(TextUtil.orDefault(vars.getProperty("QuoteChar"), "\""), "NONE"))
         quoteChar = "\0";

      // Later configure calls leave an existing parser untouched, so changed properties are not
      // applied to it.
      if(parser == null)
      {
         parser = new CsvParser(new CsvContext(vars), delimiter, trim, trimStyle, rowDelimiter);
         parser.setIgnoreComments(ignoreComments);

         // Only the first character of the quote and escape settings is used.
         parser.setQuoteChar(quoteChar.charAt(0));
         parser.setEscapeChar(escapeChar.charAt(0));
      }
   }

   @Override
   public void setOption(Object option)
   {
      if(option instanceof RowHandler)
         parser.setRowHandler((RowHandler) option);
   }

   @Override
   public void start() throws DriverException
   {

   }

   @Override
   public void writeChars(char[] buffer, int offset, int len) throws Exception
   {
      parser.write(buffer, offset, len);
   }

   @Override
   public void close() throws DriverException
   {
      try
      {
         parser.finish();
      }
      catch(Exception e)
      {
         throw FunctionException.wrap(e);
      }
   }
}
