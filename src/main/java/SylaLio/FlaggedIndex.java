/*
 * Pairs an int index with a boolean flag that starts false and can be changed later.
 */
package SylaLio;

class FlaggedIndex
{
  int index;
  boolean flag = false;
  
  FlaggedIndex(int index)
  {
    this.index = index;
  }

  public int getIndex()
  {
    return index;
  }
  
  public boolean isFlagged()
  {
    return flag;
  }

  public void setFlagged(boolean flag)
  {
    this.flag = flag;
  }
}
