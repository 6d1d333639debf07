/*
 * Declares a value that can seek, report its position and test for more.
 */
package SylaLio;

interface Cursor extends Value
{
  Cursor seek(int to) ;
  int position() ;
  boolean hasNext() ;
}
