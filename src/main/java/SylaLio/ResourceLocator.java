/*
 * Names a resource by name, title, base path and alias, and matches lookup strings against them.
 */
package SylaLio;

class ResourceLocator
{
   public String name;
   public String title;
   public String basePath;
   public String alias;

   public ResourceLocator()
   {
      name = "";
      title = "";
      basePath = "";
      alias = "";
   }

   public ResourceLocator (String name)
   {
      this.name = name;
      title = "";
      basePath = "";
      alias = name;
   }

   public ResourceLocator (String title, String name, String basePath, String alias)
   {
      this.name = name;
      this.title = title;
      this.basePath = basePath;
      this.alias = alias;
   }

   public String getFullPath()
   {
      // A slash is added only between a non-empty base path and the name: base /data with name
      // x.csv gives /data/x.csv, base /data/ gives the same, and an empty base gives x.csv.
      String result = name;
      if (basePath.length() > 0 && !basePath.endsWith("/"))
         result = "/" + result;
      return basePath + result;
   }

   public boolean matches(String resource)
   {
      // Matching ignores case; the one-argument constructor sets the alias to the name, so there
      // the first two tests agree.
      return (alias.equalsIgnoreCase(resource)
              || name.equalsIgnoreCase(resource)
              || resource.equalsIgnoreCase(getFullPath()));
   }
}
